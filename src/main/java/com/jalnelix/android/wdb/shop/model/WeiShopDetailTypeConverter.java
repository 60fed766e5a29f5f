/*
 * Maps shop template codes to TEMPLATE_TYPE values and back. The string codes "1000", "1001",
 * "1007" and "999" pair with NORMAL, CONVENIENCE_STORE, COFFEE and FAST_FOOD. Any other string
 * maps to NONE, and NONE maps to an empty string.
 */
package com.jalnelix.android.wdb.shop.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 微小店 工具类
 */
public class WeiShopDetailTypeConverter implements Serializable {
    
    //普通微小店
    public static final String NORMAL_WEI_SHOP = "1000";
    //便利店微小店
    public static final String CONVENIENCE_STORE = "1001";
    // 快餐店微小店
    public static final String FAST_FOOD_SHOP = "999";
    //咖啡店微小店
    public static final String COFFEE_WEI_SHOP = "1007";

    /**
     * 将String类型templateType 转换为 TEMPLATE_TYPE
     * @param templateType
     * @return
     */
    public static TEMPLATE_TYPE convert(String templateType){
        //普通微小店
        if(TextUtils.equals(templateType ,NORMAL_WEI_SHOP)){
            // TextUtils.equals treats null safely, so a null code falls through every branch to
            // NONE instead of throwing.
            return TEMPLATE_TYPE.NORMAL;
        }
        //便利店微小店
        else if(TextUtils.equals(templateType ,CONVENIENCE_STORE)){
            return TEMPLATE_TYPE.CONVENIENCE_STORE;
        }
        //咖啡店微小店
        else if(TextUtils.equals(templateType ,COFFEE_WEI_SHOP)){
            return TEMPLATE_TYPE.COFFEE;
        }
        //快餐店微小店
        else if(TextUtils.equals(templateType ,FAST_FOOD_SHOP)){
            return  TEMPLATE_TYPE.FAST_FOOD;
        }else{
            // Reached for null, "" or any unknown code, so callers cannot tell an unknown code
            // apart from an empty one.
            return TEMPLATE_TYPE.NONE;
        }
    }

    /**
     * 将TEMPLATE_TYPE 转换为 String 类型
     * @param t
     * @return String 类型
     */
    public static String convert(TEMPLATE_TYPE t){
        String templateType = "";
        // Switching on a null enum throws NullPointerException, unlike the String overload, which
        // accepts null.
        switch (t){
            //普通微小店
            case NORMAL:
                templateType = NORMAL_WEI_SHOP;
                break;
            //便利店微小店
            case CONVENIENCE_STORE:
                templateType = CONVENIENCE_STORE;
                break;
            //咖啡店微小店
            case COFFEE:
                templateType = COFFEE_WEI_SHOP;
                break;
            //快餐店微小店
            case FAST_FOOD:
                templateType = FAST_FOOD_SHOP;
                break;
            // NONE
            case NONE:
                // For example, convert(convert("42")) gives "", not "42", because unknown codes go
                // through NONE.
                templateType = "";
                break;
            default:
                templateType = "";
                break;
        }

        return templateType;
    }

    /**
     * 模板类型
     */
    public enum TEMPLATE_TYPE {
        NONE, //默认类型
        NORMAL, //普通微小店
        CONVENIENCE_STORE, //便利店类型
        COFFEE,//咖啡店微小店
        FAST_FOOD // 快餐店类型
    }
}
