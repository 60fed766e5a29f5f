/*
 * Carries one shop id; serialVersionUID keeps its serialized form stable.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class SpecialAttentionRequest implements Serializable {

    private static final long serialVersionUID = -8220822303701727904L;

    public String shopId;
}
