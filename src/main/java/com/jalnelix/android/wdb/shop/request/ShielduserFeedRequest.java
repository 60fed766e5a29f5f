/*
 * Carries one shop id as the only request parameter.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class ShielduserFeedRequest implements Serializable {

    /**
     * 当前店铺ID
     */
    public String shopId;
}
