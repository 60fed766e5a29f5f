/*
 * Adds a list of search items to the shop commodity bean, and exposes the list through a getter
 * and a setter.
 */
package com.jalnelix.android.wdb.shop.request;

import com.jalnelix.android.wdb.shop.model.SearchItemDO;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemInShopResult extends ShopCommodityBean implements Serializable  {
    /**
     * Typed as ArrayList rather than List, so the setter needs an ArrayList instance.
     */
    private ArrayList<SearchItemDO> itemList;

    private boolean hasData;

    public ArrayList<SearchItemDO> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<SearchItemDO> itemList) {
        this.itemList = itemList;
    }
}
