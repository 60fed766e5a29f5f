/*
 * Request bean for one tab of a shop's item list: shop id, tab id, offset, limit, sort order and
 * adsk. Unset ints are 0 and unset strings are null.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * Paging request for one tab of a shop's item list, by offset and limit. tabId takes the
 * AllCategoryRequest.TAB_ID_* values.
 */
public class AllCategoryRequestV1 implements Serializable {

    private String shopId;

    private int tabId;

    /**
     * Under offset paging, offset counts items already fetched. With limit 20, the third page
     * starts at offset 40.
     */
    private int offset;

    private int limit;

    private String sortOrder;

    private String adsk;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }
}
