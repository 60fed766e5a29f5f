/*
 * Serializable request carrying only a shop id, with a fixed serialVersionUID.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class GetIMIDRequest implements Serializable {
    private static final long serialVersionUID = -358530927527959738L;
    public String shopId;
}
