/*
 * Result of a shop filter search: a share URL, a shop logo and an item list that starts empty
 * rather than null.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiShopDetailFilterSearchBean implements Serializable {
    public String h5ShareUrl;
    public String shopLogo;
    public List<WeiShopCommodityBean> itemList = new ArrayList<>();

}
