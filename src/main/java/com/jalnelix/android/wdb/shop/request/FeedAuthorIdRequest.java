/*
 * Carries one shop id as the only request parameter.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class FeedAuthorIdRequest implements Serializable {

    /**
     * 作为主播Id
     */
    public String shopId;
}
