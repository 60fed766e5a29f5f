/*
 * Gives static access to the ares request interface by fetching its implementation from the
 * ThorManager singleton on each call.
 */
package com.jalnelix.android.wdb.shop.thor;

import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.shop.thor.ares.ShopAresService;

/**
 * 大店服务
 */
public class ShopService {

    /**
     * ares服务
     * @return ares服务
     */
    public static ShopAresService getShopAresServer() {
        return ThorManager.getInstance().getService(ShopAresService.class);
    }
}
