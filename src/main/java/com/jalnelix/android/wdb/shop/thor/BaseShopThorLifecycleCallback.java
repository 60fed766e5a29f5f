/*
 * Two Thor callback variants bound to an Activity, framework Fragment, androidx Fragment or View,
 * which the matching constructor hands to the parent class. A null response is rerouted to the
 * failure hook with a default error code. Subclasses therefore handle only a non-null result or a
 * ThorException, plus an optional finished hook.
 */
package com.jalnelix.android.wdb.shop.thor;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * 带生命周期的 Thor 回调，response 为 null 时按失败处理。
 *
 * @see ThorLifecycleCallback
 */
public abstract class BaseShopThorLifecycleCallback<T> extends ThorLifecycleCallback<T> {

    public BaseShopThorLifecycleCallback(Activity object) {
        super(object);
    }

    public BaseShopThorLifecycleCallback(Fragment fragment) {
        super(fragment);
    }

    public BaseShopThorLifecycleCallback(androidx.fragment.app.Fragment fragment) {
        super(fragment);
    }

    public BaseShopThorLifecycleCallback(View view) {
        super(view);
    }

    /**
     * Turns a successful call with no body into a failure, so onThorSuccessWithLifecycle can rely
     * on response being non-null.
     */
    @Override
    public void onSuccessWithLifecycle(ThorStatus status, T response) {
        if (response == null) {
            onThorFailureWithLifecycle(new ThorException(ThorCode.DEFAULT_ERROR));
        } else {
            onThorSuccessWithLifecycle(status, response);
        }
    }

    @Override
    public void onFailureWithLifecycle(ThorException e) {
        onThorFailureWithLifecycle(e);
    }

    @Override
    public void onFinishedWithLifecycle() {
        onThorFinishedWithLifecycle();
    }

    public abstract void onThorSuccessWithLifecycle(ThorStatus status, T response);

    public abstract void onThorFailureWithLifecycle(ThorException e);

    /**
     * Empty by default; override only when cleanup is needed after success or failure.
     */
    public void onThorFinishedWithLifecycle() {

    }
}
