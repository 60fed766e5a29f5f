/*
 * Serializable promotion data for an item, with helpers that render the discount and the
 * spend-and-reduce tiers. Both divide the stored amounts by 100 through NumberParser.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.List;

public class ItemPreferenceBean implements Serializable {
    public int type;
    public String name;
    public int discount;
    public String itemPromotionPrice;
    public String itemPromotionHighPrice;
    public String itemPromotionLowPrice;
    public Long startTime;
    public Long endTime;
    public String limitCount;
    public int isNoLimit;
    public boolean orderChannel;
    public Long startTstartTimeLeft;
    public Long endTimeLeft;
    public List<PromotionBean> mjPromotionList;

    /**
     * Each tier adds 满¥, full divided by 100, 减¥ and reduce divided by 100, and tiers are joined
     * by a comma and a space. A null or empty list gives an empty string.
     */
    public String getReduceMsg() { // 满减策略描述
        StringBuilder builder = new StringBuilder("");
        if (mjPromotionList == null || mjPromotionList.size() == 0)
            return "";
        for (int i = 0; i < mjPromotionList.size(); i++) {
            PromotionBean item = mjPromotionList.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            builder.append("满¥");
            builder.append(NumberParser.parseDivision(item.full, 100.0));
            builder.append("减¥");
            builder.append(NumberParser.parseDivision(item.reduce, 100.0));
        }
        return builder.toString();
    }

    /**
     * The stored discount is divided by 100.0 before it is formatted.
     */
    public String getDiscountFormat() {
        return NumberParser.parseDivision(discount, 100.0);
    }
}
