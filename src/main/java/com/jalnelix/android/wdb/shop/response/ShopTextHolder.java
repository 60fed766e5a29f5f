/*
 * Mutable holder for one text string; unlike the other classes here, it is not Serializable.
 */
package com.jalnelix.android.wdb.shop.response;

public class ShopTextHolder {

    public String text;
}
