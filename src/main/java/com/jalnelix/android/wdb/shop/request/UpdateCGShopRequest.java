/*
 * Serializable request that carries a type, a shop id and a note text for a shop update.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class UpdateCGShopRequest implements Serializable {
    private static final long serialVersionUID = -2457953195186257059L;

    /**
     * 类型
     */
    public String type;

    /**
     * 店铺Id
     */
    public String shopId;
    /**
     * 备注内容
     */
    public String shopNote;
}
