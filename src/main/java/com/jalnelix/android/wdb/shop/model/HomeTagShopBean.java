/*
 * Builds a shop summary by copying id, name, logo, cover image and collect count from a
 * RelateShopBean, and formats the count for display.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.tool.StringUtil;

public class HomeTagShopBean {

    public String shopId;

    public String collectCount;

    public String shopBgImgUrl;

    public String shopLogo;

    public String shopName;

    public String getFormatNum() {
        // Falls back to the raw collectCount text whenever StringUtil throws.
        try {
            return StringUtil.getSoldNumString(collectCount);
        } catch (Exception e) {
            return collectCount;
        }
    }

    public HomeTagShopBean(RelateShopBean relateShopBean){
        // A null source leaves every field null.
        if (relateShopBean != null){
            shopId = relateShopBean.shopId;
            collectCount = relateShopBean.collectNum;
            shopBgImgUrl = relateShopBean.frontCover;
            shopLogo = relateShopBean.logo;
            shopName = relateShopBean.shopName;
        }
    }
}
