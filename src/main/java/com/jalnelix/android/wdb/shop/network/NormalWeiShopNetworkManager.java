/*
 * Loads paged shop detail and related shops for NormalWeiShopDetailPresenter through the shop
 * service. Each callback is bound to a Fragment's lifecycle. The inherited response, failure and
 * cancel hooks are empty, so results reach the presenter only through these lifecycle callbacks. A
 * page counter is sent with every detail request, rises after each success and is set back to 1 by
 * resetPage.
 */
package com.jalnelix.android.wdb.shop.network;

import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.model.RelateShopsBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.mvp.presenter.NormalWeiShopDetailPresenter;
import com.jalnelix.android.wdb.shop.request.AbstractResponseJsonObjectCallback;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.request.RelateShopsInfoRequest;
import com.jalnelix.android.wdb.shop.request.RelateShopsRequestChild;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;

public class NormalWeiShopNetworkManager extends
        BaseNetworkManager<WeiShopDetailBean, NormalWeiShopDetailPresenter> {

    /**
     * Business id attached to every related-shops request.
     */
    private static final int REQUEST_BUSINESS_ID = 132;
    /**
     * Holds the next page to request. It starts at 2, so the first detail load asks for page 2
     * unless resetPage ran before it.
     */
    private int page = 2;

    public NormalWeiShopNetworkManager(NormalWeiShopDetailPresenter presenter) {
        super(presenter);
    }

    @Override
    public void internalCancelRequest() {
    }

    @Override
    public void onResponse(WeiShopDetailBean response) {
    }

    @Override
    public void onFailure(AbstractResponseJsonObjectCallback.ErrorEntity error) {
    }

    public void loadNormalWeiShopInfo(
            String shopId, String sortType, int wd_offset, int fx_offset, Fragment fragment, final NormalWeiShopDetailRequest cpcRequest) {

        NormalWeiShopDetailRequest paramInput;

        // A passed cpc request is reused, and its shop id, page, offsets and sort type are
        // overwritten here.
        if (cpcRequest == null) {
            paramInput = new NormalWeiShopDetailRequest();
        } else {
            paramInput = cpcRequest;
        }
        paramInput.setShopId(shopId);
        paramInput.setPage(page);
        paramInput.setWdOffset(wd_offset);
        paramInput.setFxOffset(fx_offset);
        paramInput.setSortType(sortType);

        ShopService.getShopAresServer().
                getShopEntireInfo(paramInput, new BaseShopThorLifecycleCallback<WeiShopDetailBean>(fragment) {
                    @Override
                    public void onThorSuccessWithLifecycle(@NonNull ThorStatus status, @NonNull WeiShopDetailBean result) {
                        // Data is delivered before showSuccess so the presenter has it when it
                        // updates the view.
                        presenter.sendNetworkData(result);
                        presenter.showSuccess();
                        // Increments only on success. After resetPage, one success moves the page
                        // to 2, and a following failure leaves it at 2, so a retry asks for page 2
                        // again.
                        page++;
                    }

                    @Override
                    public void onThorFailureWithLifecycle(@NonNull ThorException e) {
                        // Failures go to the presenter unchanged, and the page stays as it was.
                        presenter.showError(e);
                    }
                });
    }

    public void loadRelateShopsInfo(String shopId, Fragment fragment) {
        final RelateShopsRequestChild param;
        param = new RelateShopsRequestChild();
        param.setShopId(shopId);
        RelateShopsInfoRequest paramInput = new RelateShopsInfoRequest();
        paramInput.setRequestParams(param);
        paramInput.setBusinessId(REQUEST_BUSINESS_ID);

        ShopService.getShopAresServer().
                getRelateShops(paramInput, new BaseShopThorLifecycleCallback<RelateShopsBean>(fragment) {
                    @Override
                    public void onThorSuccessWithLifecycle(@NonNull ThorStatus status, @NonNull RelateShopsBean result) {
                        // A null result tells the presenter nothing, so the load-success flag is
                        // left unset.
                        if (result != null) {
                            // The related shops are stored before the load-success flag is set.
                            presenter.setRelateShopsInfo(result.result);
                            presenter.setLoadSuccess(true);
                        }
                    }

                    @Override
                    public void onThorFailureWithLifecycle(@NonNull ThorException e) {
                        presenter.showError(e);
                    }
                });
    }

    /*
    * 把下一页变为第一页
    * */
    public void resetPage() {
        page = 1;
    }

    public int getPage() {
        return page;
    }
}
