/*
 * Request fields for related shops: anonymous and user ids, shop id, page size, tag filter and
 * duration. The fields are public and each setter only assigns, so pageSize stays 0 and the
 * strings stay null until they are set.
 */
package com.jalnelix.android.wdb.shop.request;

public class RelateShopsRequestChild {
    public String anonymousId;
    public String userId;
    public String shopId;
    public int pageSize;
    public String tagFilter;
    public String duration;

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
