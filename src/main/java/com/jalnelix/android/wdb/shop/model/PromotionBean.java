/*
 * Holds one spend-and-reduce tier: a full threshold and a reduce amount, both as strings.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class PromotionBean implements Serializable {
    public String full;
    public String reduce;
}
