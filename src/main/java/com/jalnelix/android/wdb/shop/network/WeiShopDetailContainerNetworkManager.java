/*
 * Loads a shop's full detail through the shop service and hands the outcome to the container
 * presenter. loadWeiShopInfo fills a request with the shop id, the current page and zero offsets,
 * then sends it; on success the presenter gets the parsed bean before it is told to show success,
 * and on failure it gets the exception through showError.
 */
package com.jalnelix.android.wdb.shop.network;

import android.support.annotation.NonNull;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.base.BaseMVPActivity;
import com.jalnelix.android.wdb.shop.model.IWeiShopDetailProtocol;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.mvp.presenter.WeiShopContainerPresenter;
import com.jalnelix.android.wdb.shop.request.AbstractResponseJsonObjectCallback;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;

public class WeiShopDetailContainerNetworkManager extends BaseNetworkManager<IWeiShopDetailProtocol, WeiShopContainerPresenter> {

    /**
     * Page number sent with every detail load; nothing in this class changes it, so each load asks
     * for page 1.
     */
    private int page = 1;

    public WeiShopDetailContainerNetworkManager(WeiShopContainerPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onResponse(IWeiShopDetailProtocol response) {

    }

    @Override
    public void onFailure(AbstractResponseJsonObjectCallback.ErrorEntity error) {

    }

    @Override
    public void internalCancelRequest() {

    }


    /**
     * A null cpcRequest gets a fresh request. A supplied one is reused, and its shop id, page and
     * both offsets are overwritten, so values the caller set there do not survive.
     */
    public void loadWeiShopInfo(String shopId, BaseMVPActivity activity, NormalWeiShopDetailRequest cpcRequest) {
        final NormalWeiShopDetailRequest paramInput;
        if(cpcRequest == null){
            paramInput = new NormalWeiShopDetailRequest();
        } else {
            paramInput = cpcRequest;
        }
        paramInput.setShopId(shopId);
        paramInput.setPage(page);
        paramInput.setWdOffset(0);
        paramInput.setFxOffset(0);
        // The callback is built with the activity, and its results go straight to the presenter
        // field inherited from the base manager.
        ShopService.getShopAresServer().getShopEntireInfo(paramInput, new BaseShopThorLifecycleCallback<WeiShopDetailBean>(activity) {
            @Override
            public void onThorSuccessWithLifecycle(@NonNull ThorStatus status, @NonNull WeiShopDetailBean result) {
                // Data is handed over before showSuccess, so the presenter already holds the
                // result when it switches to the success state.
                presenter.sendNetworkData(result);
                presenter.showSuccess();
            }

            @Override
            public void onThorFailureWithLifecycle(@NonNull ThorException e) {
                presenter.showError(e);
            }

        });
    }
}
