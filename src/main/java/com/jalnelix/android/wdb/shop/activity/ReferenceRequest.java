/*
 * Fetches a shop's template info through the Thor WeexService and forwards the result to a
 * ReferenceCallback. The request starts as soon as the object is constructed. The callback is held
 * weakly and cancel() drops it, so results for a collected or cancelled caller are discarded.
 */
package com.jalnelix.android.wdb.shop.activity;

import com.fenvolin.env.EnvController;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;
import com.jalnelix.android.wdb.weex.vap.GetShopTemplateInfoRequest;
import com.jalnelix.android.wdb.weex.vap.TemplateInfo;
import com.jalnelix.android.wdb.weex.vap.WeexService;

import java.lang.ref.WeakReference;

class ReferenceRequest {

    private WeakReference<ReferenceCallback> mReference;

    public ReferenceRequest(ReferenceCallback callback, String shopId) {
        // A weak reference does not keep the calling activity reachable while the request is
        // pending.
        mReference = new WeakReference<>(callback);

        GetShopTemplateInfoRequest request = new GetShopTemplateInfoRequest();
        request.shopId = shopId;
        request.env = envToString(EnvController.getInstance().getCurrentEnv());

        ThorManager thorManager = ThorManager.getInstance();
        WeexService service = (WeexService) thorManager.getService(WeexService.class);
        service.getShopTemplateInfoThor(request, new BaseShopThorCallback<TemplateInfo>() {
            @Override
            public void onThorSuccess(ThorStatus status, TemplateInfo response) {
                // mReference is null after cancel(), and get() returns null once the callback is
                // collected; in either case the response is ignored.
                ReferenceCallback callback = mReference == null ? null : mReference.get();
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onThorFailure(ThorException exception) {
                ReferenceCallback callback = mReference == null ? null : mReference.get();
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Maps Daily to "daily" and Pre to "pre". Any other environment, including null, becomes
     * "online".
     */
    private String envToString(EnvController.Env env) {
        if (env == EnvController.Env.Daily) {
            return "daily";
        } else if (env == EnvController.Env.Pre) {
            return "pre";
        } else {
            return "online";
        }
    }

    /**
     * This only detaches the callback; the service call already in flight keeps running.
     */
    public void cancel() {
        mReference = null;
    }

    public interface ReferenceCallback {
        void onSuccess(TemplateInfo templateInfo);

        void onFailed();
    }
}
