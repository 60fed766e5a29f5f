/*
 * Pairs two SearchItemDO entries, one on the left and one on the right, in one serializable
 * object.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class SearchTwoSideItemDO implements Serializable {

    public SearchItemDO leftItemDO;
    public SearchItemDO rightItemDO;
}
