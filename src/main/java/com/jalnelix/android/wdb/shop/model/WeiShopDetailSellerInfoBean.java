/*
 * Seller info for a shop page: ids, a favorite count kept as a string, flags for favorited, IM,
 * selling and feed, and gender.
 */
package com.jalnelix.android.wdb.shop.model;

//卖家信息
public class WeiShopDetailSellerInfoBean {

    public String qualatorId;//微店id
    public String adviserName;
    public String favoriteCount;//收藏数
    public String userId;//用户id
    public String shopLogo;//店铺logo
    public String shopId;//店铺id
    public boolean favorite;//是否已收藏
    public boolean supportIM;
    public boolean sell;
    public boolean feedAvailable;
    public int gender;
}
