/*
 * Thor callback without lifecycle binding that passes only non-null responses to onThorSuccess. A
 * null body becomes a ThorException with the default error code and goes to onThorFailure.
 */
package com.jalnelix.android.wdb.shop.thor;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

/**
 * Thor 回调，response 为 null 时按失败处理。
 *
 * @see ThorCallback
 */
public abstract class ShopThorCallback<T> extends ThorCallback<T> {

    /**
     * The null check gives onThorSuccess implementations a non-null response and routes a missing
     * body through the same failure path as a transport error.
     */
    @Override
    public void onSuccess(ThorStatus status, T response) {
        if (response == null) {
            onThorFailure(new ThorException(ThorCode.DEFAULT_ERROR));
        } else {
            onThorSuccess(status, response);
        }
    }

    @Override
    public void onFailure(ThorException e) {
        onThorFailure(e);
    }

    /**
     * Deliberately empty, and subclasses have no separate finished hook here.
     */
    @Override
    public void onFinished() {
    }

    public abstract void onThorSuccess(ThorStatus status, T response);

    public abstract void onThorFailure(ThorException e);
}
