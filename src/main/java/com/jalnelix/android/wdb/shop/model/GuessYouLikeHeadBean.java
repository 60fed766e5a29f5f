/*
 * A ShopCommodityBean that adds one picture URL string, picUrl.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class GuessYouLikeHeadBean extends ShopCommodityBean implements Serializable{
    public String picUrl;
}
