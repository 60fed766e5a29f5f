/*
 * Adapts request callbacks into subclass hooks, dropping results once cancelled, while subclasses
 * drive the UI through the presenter they hold.
 */
package com.jalnelix.android.wdb.shop.network;

import com.jalnelix.android.wdb.shop.mvp.presenter.NetworkDefaultPresenter;
import com.jalnelix.android.wdb.shop.request.AbstractBusinessJsonObjectRequest;
import com.jalnelix.android.wdb.shop.request.AbstractResponseJsonObjectCallback;

/**
 * 网络回调处理：请求取消后不再分发回调，结果交由子类处理，
 * 子类通过持有的Presenter处理UI展现。
 */
public abstract class BaseNetworkManager<T, R extends NetworkDefaultPresenter> implements AbstractBusinessJsonObjectRequest.ResponseCallback<T> {

    protected R presenter;
    /**
     * Only cancelRequest sets this and nothing clears it, so after cancelling, every later result
     * on this manager is discarded.
     */
    private boolean isCancel = false;

    public BaseNetworkManager(R presenter) {
        this.presenter = presenter;
    }

    /**
     * 内部操作取消请求
     */
    protected abstract void internalCancelRequest();

    /**
     * 请求成功
     */
    protected abstract void onResponse(T response);

    /**
     * 返回请求的错误数据
     */
    protected abstract void onFailure(AbstractResponseJsonObjectCallback.ErrorEntity error);

    /**
     * 需要取消请求
     */
    public void cancelRequest() {
        // The flag is set before the subclass hook, so results are discarded even when the
        // subclass cancel does nothing.
        isCancel = true;
        internalCancelRequest();
    }

    /**
     * 请求成功，未取消时交给onResponse
     */
    @Override
    public void onSuccess(T response) {
        if (!isCancel) {
            onResponse(response);
        }
    }

    /**
     * 请求失败，未取消时交给onFailure
     */
    @Override
    public void onFail(AbstractResponseJsonObjectCallback.ErrorEntity error) {
        if (!isCancel) {
            onFailure(error);
        }
    }

}
