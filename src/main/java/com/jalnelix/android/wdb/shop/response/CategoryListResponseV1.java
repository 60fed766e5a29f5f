/*
 * Category tree. Each CateBean holds ids, a name, an item count and its own list of children, so
 * categories nest to any depth.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.List;

public class CategoryListResponseV1 implements Serializable {

    public List<CateBean> cateList;

    public static class CateBean implements Serializable {
        public Long cateId;
        public Long parentCateId;
        public String cateName;
        public Long speCateItemNum;

        public List<CateBean> childCateList;
    }
}
