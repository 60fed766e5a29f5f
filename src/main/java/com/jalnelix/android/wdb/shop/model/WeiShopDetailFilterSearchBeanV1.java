/*
 * Holds a ShopCommodityBeanV1 list, starting empty rather than null, plus shopLogo and h5ShareUrl
 * strings.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiShopDetailFilterSearchBeanV1 implements Serializable {
    public List<ShopCommodityBeanV1> itemList = new ArrayList<>();
    public String shopLogo;
    public String h5ShareUrl;
}
