/*
 * Carries the parameters for a paged listing within one shop: the shop, the tab, the page number
 * and size, an optional time bound, a sort order and adsk. Callers fill it through setters. The
 * TAB_ID values are 1, 3, 5, 6 and 7, with gaps between them, so tabId should come from those
 * constants and not from a running index.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class AllCategoryRequest implements Serializable {

    /**
     * Fixed so that the serialized form keeps the same class version when compatible fields
     * change.
     */
    private static final long serialVersionUID = 3565762440599066955L;

    public static final int TAB_ID_HOT = 1;

    public static final int TAB_ID_NEW = 3;

    public static final int TAB_ID_PRICE = 5;

    public static final int TAB_ID_NEW_ALL = 6;

    public static final int TAB_ID_REPUTATION = 7;

    private String shopId;

    private int tabId;

    private int page;

    private int limit;

    /**
     * Boxed Long, so it can stay null when no time bound is set, unlike the int fields, which
     * default to 0.
     */
    private Long maxTime;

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(Long maxTime) {
        this.maxTime = maxTime;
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
