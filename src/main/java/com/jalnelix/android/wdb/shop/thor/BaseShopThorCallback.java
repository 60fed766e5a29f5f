/*
 * Adapts ThorCallback so subclasses implement two hooks: onThorSuccess, which always gets a
 * non-null result, and onThorFailure, which handles both request errors and null results.
 */
package com.jalnelix.android.wdb.shop.thor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.util.ThorUtil;

/**
 * 大店后台thor请求基类（统一处理空结果请求的异常，子类无需处理）
 */

public abstract class BaseShopThorCallback<T> extends ThorCallback<T> {

    @Override
    public void onSuccess(@NonNull ThorStatus status, @Nullable T result) {
        // A null result is turned into the default exception from ThorUtil, so onThorSuccess never
        // receives null.
        if (result == null) {
            onThorFailure(ThorUtil.genDefaultThorException());
        } else {
            onThorSuccess(status, result);
        }
    }

    @Override
    public void onFailure(@NonNull ThorException e) {
        onThorFailure(e);
    }

    /**
     * Left empty so subclasses do not need to implement it.
     */
    @Override
    public void onFinished() {

    }

    public abstract void onThorSuccess(@NonNull ThorStatus status, @NonNull T result);

    public abstract void onThorFailure(@NonNull ThorException e);
}
