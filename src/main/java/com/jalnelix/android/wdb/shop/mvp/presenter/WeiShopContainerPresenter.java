/*
 * Works out which shop to open, its cpc tracking values and a downgrade flag from an Intent and an
 * optional parameter map, then loads the shop detail through its network manager and tells the
 * view which template to show. The constructor fills the fields, and onInitializer then shows
 * loading and calls loadWeiShopInfo, which uses the manager kept by createNetworkManager. The
 * manager is expected to call sendNetworkData before showSuccess, because showSuccess reads the
 * weishopDetail that sendNetworkData stores. passDataToTemplate later hands that same stored
 * detail to another presenter.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.net.handler.ResponseError;
import com.jalnelix.android.wdb.business.common.base.BaseMVPActivity;
import com.jalnelix.android.wdb.shop.model.IWeiShopDetailProtocol;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailTypeConverter;
import com.jalnelix.android.wdb.shop.network.WeiShopDetailContainerNetworkManager;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.util.ShopAppConfUtil;
import com.jalnelix.android.wdb.shop.view.IBaseView;
import com.qualator.configcenter.ConfigCenter;

/**
 * 输入数据：shopId(店铺Id)
 * cpc参数：adsk(adsk)，cpc(cpc)，sk(sk)，actionId(actionId)
 * 原生判断：downgrade(降级)
 * <p/>
 * UI操作：回调接口，定义了UI如何显示 见IWeiShopContainerView
 */

public class WeiShopContainerPresenter extends NetworkDefaultPresenter<WeiShopContainerPresenter.IWeiShopContainerView, WeiShopDetailContainerNetworkManager, IWeiShopDetailProtocol> {

    private WeiShopDetailContainerNetworkManager myNetworkManager;
    private ArrayMap<String, String> mParams;

    private IWeiShopDetailProtocol weishopDetail;

    private String shopId;
    private String adsk;
    private String cpc;
    private String sk;
    private String actionId;
    private Boolean hasDownGrade;

    /**
     * Intent extras are read first. When a map is given, shopId is overwritten by the map's
     * "shopId" even if that is null, then by a non-empty "shop_id", and finally by "id" if still
     * empty. For example, an intent shop_id of "7" with map {id:"9"} ends as "9". The cpc values
     * keep their intent values unless empty. The map's downgrade value is used only when the
     * intent lacks the extra, and a missing value parses to false. A null intent leaves every
     * field null.
     */
    public WeiShopContainerPresenter(Intent intent, ArrayMap<String, String> params) {
        if (intent != null) {
            mParams = params;
            shopId = intent.getStringExtra("shop_id");
            adsk = intent.getStringExtra("adsk");
            cpc = intent.getStringExtra("cpc");
            sk = intent.getStringExtra("sk");
            actionId = intent.getStringExtra("actionId");
            hasDownGrade = intent.getBooleanExtra("weex_shop_down_grade", false);
            if (mParams != null) {
                shopId = mParams.get("shopId");
                if (!TextUtils.isEmpty(mParams.get("shop_id"))) {
                    shopId = mParams.get("shop_id");
                }
                if (TextUtils.isEmpty(shopId)) {
                    shopId = mParams.get("id");
                }
                if (TextUtils.isEmpty(adsk)) {
                    adsk = mParams.get("adsk");
                }
                if (TextUtils.isEmpty(cpc)) {
                    cpc = mParams.get("cpc");
                }
                if (TextUtils.isEmpty(sk)) {
                    sk = mParams.get("sk");
                }
                if (TextUtils.isEmpty(actionId)) {
                    actionId = mParams.get("actionId");
                }
                if (!intent.hasExtra("weex_shop_down_grade")) {
                    hasDownGrade = Boolean.valueOf(mParams.get("weex_shop_down_grade"));
                }
            }
        }
    }

    /**
     * A null hasDownGrade counts as false, so the result depends on the config center alone in
     * that case.
     */
    public boolean isDownGrade() {
        return Boolean.TRUE.equals(hasDownGrade) || isConfigDownGrade();
    }

    /**
     * Native rendering applies only when a downgrade is active and the H5 downgrade switch is off.
     */
    public boolean isDownGradeNative() {
        return isDownGrade() && !ShopAppConfUtil.getShopDownGradeH5();
    }

    /**
     * Only the exact, case-sensitive string "true" enables it. A missing or empty config value
     * gives false.
     */
    private boolean isConfigDownGrade() {
        ConfigCenter configCenter = ConfigCenter.getInstance();
        String isDownGrade = configCenter.getConfigSync("weex_shop_down_grade", String.class);
        if (TextUtils.isEmpty(isDownGrade)) {
            return false;
        } else {
            return TextUtils.equals(isDownGrade, "true");
        }
    }

    /**
     * The loading state is shown on every call, but the request is sent only on the native
     * downgrade path. The cpc request carries adsk, sk and actionId.
     */
    public void loadWeiShopInfo(BaseMVPActivity activity) {
        view.showLoadingProxy();
        if (isDownGradeNative()) {
            myNetworkManager.loadWeiShopInfo(shopId, activity, NormalWeiShopDetailRequest.createCpcRequest(adsk, sk, actionId));
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Passes whatever detail is stored, which is null until sendNetworkData has received data.
     */
    public void passDataToTemplate(IPassShopDetailData presenter) {
        if (presenter != null) {
            presenter.passWeiShopDetailData(weishopDetail);
        }
    }

    public View getView() {
        return view.getRelateView();
    }

    @Override
    protected WeiShopDetailContainerNetworkManager createNetworkManager() {
        // Keeps a typed reference so loadWeiShopInfo can call the manager's own load method.
        myNetworkManager = new WeiShopDetailContainerNetworkManager(this);
        return myNetworkManager;
    }

    @Override
    public void onInitializer() {
        super.onInitializer();
        loadWeiShopInfo(view.getActivity());
    }

    @Override
    public void showNoData() {
        if (view != null) {
            view.showNoDataProxy();
        }
    }

    @Override
    public void showError(ResponseError error) {
    }

    @Override
    public void showSuccess() {
        // With stored detail, the template type from the response is converted to the view's enum.
        // Without it, the view shows a non-clickable error instead.
        if (view != null) {
            view.finishLoadingProxy();
            if (weishopDetail != null) {
                view.loadWeiShopTemplate(WeiShopDetailTypeConverter.convert(weishopDetail.getWeiShopTemplateType()));
            } else {
                view.showErrorUnClickableProxy();
            }
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void sendNetworkData(IWeiShopDetailProtocol networkData) {
        // Null data leaves any earlier detail in place and shows the no-data state instead.
        if (networkData != null) {
            weishopDetail = networkData;
        } else {
            if (view != null) {
                view.showNoDataProxy();
            }
        }
    }

    /**
     * Callbacks the presenter drives. getActivity supplies the activity that the initial load is
     * bound to.
     */
    public interface IWeiShopContainerView extends IBaseView {

        void finishLoadingProxy();

        void showLoadingProxy();

        void showNoDataProxy();

        void showErrorUnClickableProxy();

        void loadWeiShopTemplate(WeiShopDetailTypeConverter.TEMPLATE_TYPE type);

        BaseMVPActivity getActivity();

    }
}
