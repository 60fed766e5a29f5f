package com.jalnelix.android.wdb.shop.thor;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.shop.model.WeiShopUpdateAndDiscountVapModel;
import com.jalnelix.android.wdb.shop.request.WeiShopUpdateAndDiscountRequest;

/**
 * Sends the old screens' requests to the Ares service of {@link ShopService}.
 */
public class ThorRequestManager {

    private static final ThorRequestManager INSTANCE = new ThorRequestManager();

    public static ThorRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 店铺上新：shop.getShopUpdates
     */
    public void execute(WeiShopUpdateAndDiscountRequest request, ThorCallback<WeiShopUpdateAndDiscountVapModel> callback) {
        ShopService.getShopAresServer().getShopUpdates(request, callback);
    }
}
