/*
 * Presenter base that owns a network manager made by createNetworkManager. It cancels that
 * manager's requests when the view detaches, when the window becomes GONE, and on destroy.
 * Subclasses supply the manager and the result views through the show methods.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

import android.view.View;

import com.fenvolin.net.handler.ResponseError;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.shop.network.BaseNetworkManager;

/**
 * 包含网络请求的Presenter基类
 */
public abstract class NetworkDefaultPresenter<V, N extends BaseNetworkManager, M> extends SimpleDefaultPresenter<V, N>
    implements IBaseNetworkPresenter<M> {
    protected N networkManager;

    public abstract void showError();
    public abstract void showError(ResponseError error);
    /**
     * Has an empty default, so subclasses need to override it only if they handle this error type.
     */
    public void showError(ThorException error) { }
    public abstract void showNoData();
    public abstract void showSuccess();

    @Override
    public void onInitializer() {
        // The manager is created before super.onInitializer, so it is already set during the
        // parent's initialization.
        networkManager = createNetworkManager();
        super.onInitializer();
    }

    @Override
    public void onRestoreInstanceState() {
        // Creates a manager only if none exists, so an existing one and its requests are kept.
        if (null == networkManager) {
            networkManager = createNetworkManager();
        }
        super.onRestoreInstanceState();
    }

    @Override
    public void onDetachFromWindow() {
        super.onDetachFromWindow();
        if (null != networkManager) {
            networkManager.cancelRequest();
        }
    }

    @Override
    public void onWindowVisibilityChange(int visibility) {
        super.onWindowVisibilityChange(visibility);
        // INVISIBLE keeps the request running; only GONE cancels it.
        if(visibility == View.GONE && null != networkManager){
            networkManager.cancelRequest();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy, so the parent's teardown runs after requests are
        // stopped.
        if (null != networkManager) {
            networkManager.cancelRequest();
        }
        super.onDestroy();
    }

    protected abstract N createNetworkManager();
}
