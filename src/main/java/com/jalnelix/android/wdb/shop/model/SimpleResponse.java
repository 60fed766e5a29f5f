/*
 * Serializable result that holds a single success flag.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    /**
     * 能否移动
     */
    public boolean success;


}
