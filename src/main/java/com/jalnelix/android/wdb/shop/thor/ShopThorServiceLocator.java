/*
 * Fetches the shop API service from the shared ThorManager instance and casts it to ShopThorApi.
 */
package com.jalnelix.android.wdb.shop.thor;

import com.jalnelix.android.lib.protocol.thor.ThorManager;

import shop.api.ShopThorApi;

public class ShopThorServiceLocator {

    public static ShopThorApi getShopService() {
        return (ShopThorApi) ThorManager.getInstance().getService(ShopThorApi.class);
    }

}
