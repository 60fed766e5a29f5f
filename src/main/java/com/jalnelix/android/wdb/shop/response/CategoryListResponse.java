/*
 * Category tree: each CategoryBean has a boxed id, a name and child categories of the same type,
 * nested to any depth.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponse implements Serializable {

    public List<CategoryBean> categories;

    public static class CategoryBean implements Serializable {
        public Long id;
        public String name;
        public List<CategoryBean> childCates;
    }
}
