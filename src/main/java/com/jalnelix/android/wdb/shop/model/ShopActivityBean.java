/*
 * Plain holder of a shop's background image, link, name and logo strings.
 */
package com.jalnelix.android.wdb.shop.model;

public class ShopActivityBean {

    public String bgImgUrl;

    public String shopUrl;

    public String shopName;

    public String shopLogo;

}
