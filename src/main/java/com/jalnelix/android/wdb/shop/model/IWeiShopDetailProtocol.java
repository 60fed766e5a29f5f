/*
 * Declares one method that reports a shop's template type as a string.
 */
package com.jalnelix.android.wdb.shop.model;

/**
 * 其他类型微店店铺协议
 */

public interface IWeiShopDetailProtocol {

    public String getWeiShopTemplateType();
}
