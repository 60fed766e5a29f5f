/*
 * Holds a left and a right commodity; either stays null until set.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class WeiShopTwoCommoditiesBean implements Serializable {

    public WeiShopCommodityBean leftCommodityBean;
    public WeiShopCommodityBean rightCommodityBean;

}
