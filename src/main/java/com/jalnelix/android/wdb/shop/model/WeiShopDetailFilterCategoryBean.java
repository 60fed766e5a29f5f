/*
 * Serializable category node with an id, a name and child categories, compared by id and name
 * only.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.List;

public class WeiShopDetailFilterCategoryBean implements Serializable {
    /**
     * 种类ID
     */
    public String id;
    /**
     * 种类名
     */
    public String name;
    public List<WeiShopDetailFilterCategoryBean> childCates;

    /**
     * Two nodes are equal when id and name each match, with null matching null; childCates is
     * ignored, so nodes with different children still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeiShopDetailFilterCategoryBean that = (WeiShopDetailFilterCategoryBean) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        // Agrees with equals, and a null field adds 0: id null and name "a" give 31 * 0 +
        // "a".hashCode().
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
