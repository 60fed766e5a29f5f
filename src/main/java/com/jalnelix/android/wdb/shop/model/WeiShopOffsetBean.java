/*
 * Two int offsets, wdOffset and fxOffset, both 0 until assigned.
 */
package com.jalnelix.android.wdb.shop.model;

public class WeiShopOffsetBean {

    public int wdOffset;
    public int fxOffset;
}
