/* Stand-in for the maker's follow-group library: a shop's special follow (上新提醒), set and cancelled through the Thor client (ares collect.specialCollectShop / collect.cancelSpecialCollectShop). */
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;

import java.util.Collections;
import java.util.Map;

public class SyveVanControlCenter {
    private static final SyveVanControlCenter INSTANCE = new SyveVanControlCenter();

    public static SyveVanControlCenter getInstance() {
        return INSTANCE;
    }

    public void specialFollowShop(String shopId, ThorCallback<Boolean> callback) {
        ThorManager.getInstance().getService(Service.class).specialCollectShop(Collections.singletonMap("shopId", shopId), callback);
    }

    public void cancelSpecialFollowShop(String shopId, ThorCallback<Boolean> callback) {
        ThorManager.getInstance().getService(Service.class).cancelSpecialCollectShop(Collections.singletonMap("shopId", shopId), callback);
    }

    interface Service {
        @ThorApi(name = "collect.specialCollectShop", scope = "ares", version = "1.0")
        void specialCollectShop(Map<String, String> request, ThorCallback<Boolean> callback);

        @ThorApi(name = "collect.cancelSpecialCollectShop", scope = "ares", version = "1.0")
        void cancelSpecialCollectShop(Map<String, String> request, ThorCallback<Boolean> callback);
    }
}
