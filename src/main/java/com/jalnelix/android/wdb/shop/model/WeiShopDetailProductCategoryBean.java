/*
 * One product category in a shop: its items (starting as an empty list), whether more exist, a
 * name and an id. equals and hashCode use only id and name, each compared null-safely, so two
 * categories with the same id and name are equal whatever items they hold.
 */
package com.jalnelix.android.wdb.shop.model;

import java.util.ArrayList;
import java.util.List;

public class WeiShopDetailProductCategoryBean {

    public List<WeiShopCommodityBean> items = new ArrayList<>();
    public boolean hasMore;
    public String name;
    public String id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeiShopDetailProductCategoryBean that = (WeiShopDetailProductCategoryBean) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
