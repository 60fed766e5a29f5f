package com.jalnelix.android.wdb.shop.mvp.presenter;

/**
 * 包含网络请求的Presenter接口定义
 *
 */
public interface IBaseNetworkPresenter<M> {

    /**
     * 发起网络请求
     * @param requestParam
     */
    public void sendNetworkData(M requestParam);
}
