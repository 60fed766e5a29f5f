/*
 * Result holding one public long field, imId.
 */
package com.jalnelix.android.wdb.shop.request;

public class IMResult {
    public long imId;
}
