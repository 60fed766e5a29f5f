/*
 * Response holding one string result, null until it is parsed or assigned.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class ShopIdSwitchResponse implements Serializable {

    public String result;
}
