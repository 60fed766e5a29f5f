/*
 * Starts a shop template request as soon as it is constructed, sending the shop id and the name of
 * the current environment. The result or failure goes to a callback that is held only weakly, so a
 * pending request doesn't keep its caller alive. After cancel, or once the callback has been
 * collected, any response is ignored.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.support.annotation.NonNull;

import com.fenvolin.env.EnvController;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;

import java.lang.ref.WeakReference;

import com.jalnelix.android.wdb.weex.vap.GetShopTemplateInfoRequest;
import com.jalnelix.android.wdb.weex.vap.TemplateInfo;
import com.jalnelix.android.wdb.weex.vap.WeexService;

class FragmentTemplateRequest {
    /**
     * Weak reference to the caller. It is null after cancel.
     */
    private WeakReference<TemplateCallback> mReference;

    public FragmentTemplateRequest(TemplateCallback callback, String shopId) {
        mReference = new WeakReference<>(callback);
        final GetShopTemplateInfoRequest request = new GetShopTemplateInfoRequest();
        request.shopId = shopId;
        request.env = envToString(EnvController.getInstance().getCurrentEnv());
        ThorManager.getInstance().getService(WeexService.class).getShopTemplateInfoThor(request, new BaseShopThorCallback<TemplateInfo>() {
            @Override
            public void onThorSuccess(@NonNull ThorStatus status, @NonNull TemplateInfo result) {
                // Skips delivery both after cancel and when the callback has been
                // garbage-collected.
                TemplateCallback callback = mReference == null ? null : mReference.get();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onThorFailure(@NonNull ThorException e) {
                TemplateCallback callback = mReference == null ? null : mReference.get();
                if (callback != null) {
                    callback.onFailed();
                }
            }

        });
    }

    /**
     * Daily maps to "daily" and Pre to "pre"; any other value, null included, maps to "online".
     */
    private String envToString(EnvController.Env env) {
        if (env == EnvController.Env.Daily) {
            return "daily";
        } else if(env == EnvController.Env.Pre){
            return "pre";
        } else {
            return "online";
        }
    }

    /**
     * Only drops the callback. The request already sent keeps running, and its result is
     * discarded.
     */
    public void cancel() {
        mReference = null;
    }


    public interface  TemplateCallback{
        /**
         * onSuccess receives the returned template info; onFailed carries no error detail.
         */
        void onSuccess(TemplateInfo info);
        void onFailed();
    }
}
