/*
 * Carries one boolean success flag for the subscribe call.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class OnSaleSubscribeResponse implements Serializable {
    public boolean success;
}
