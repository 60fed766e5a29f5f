/*
 * A single shared instance wraps two shop service calls about a collected shop. collectShop moves
 * a shop into a group and reacts with a toast or a navigation. cancelSyveVan sends a group-shop
 * update with type "1". Both forward the service outcome to an optional caller callback after any
 * handling of their own.
 */
package com.jalnelix.android.wdb.shop.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.model.MoveClassifyResponse;
import com.jalnelix.android.wdb.shop.model.SimpleResponse;
import com.jalnelix.android.wdb.shop.request.UpdateCGShopRequest;
import com.jalnelix.android.wdb.shop.request.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;

/**
 * 收藏店铺控制中心
 */
public class SyveVanControlCenter {

    private static final SyveVanControlCenter controlCenter = new SyveVanControlCenter();

    private SyveVanControlCenter() {
    }

    public static SyveVanControlCenter getInstance() {
        return controlCenter;
    }

    /**
     * On success: an already collected shop gets a toast, a successful move opens group selection
     * with originalClassifyId "0", and anything else shows a failure toast. The callback receives
     * success in all three cases, while a failure only forwards the exception.
     */
    public void collectShop(final UpdateShopToClassifyRequest request, final BaseShopThorCallback<MoveClassifyResponse> callback) {
        ShopService.getShopAresServer().moveShopClassify(request, new BaseShopThorCallback<MoveClassifyResponse>() {
            @Override
            public void onThorSuccess(@NonNull ThorStatus status, @NonNull MoveClassifyResponse result) {
                if (result.hasCollect) {
                    ToastManager.appDefaultToast(AppUtil.getAppContext(), "已收藏该店铺~");
                } else {
                    if (result.success) {
                        SyveVanControlCenter.this.show(AppUtil.getAppContext(), request.shopId, "0");
                    } else {
                        ToastManager.appDefaultToast(Globals.getApplication(), "收藏失败");
                    }
                }
                if (callback != null) {
                    callback.onThorSuccess(status, result);
                }
            }

            @Override
            public void onThorFailure(@NonNull ThorException e) {
                if (callback != null) {
                    callback.onThorFailure(e);
                }
            }
        });
    }

    /**
     * Builds the query from the non-empty values. For example, shopId "12" with "0" gives
     * "shopId=12&originalClassifyId=0".
     */
    private void show(Context context, String shopId, String originalClassifyId){
        StringBuilder sb=new StringBuilder();
        if (!TextUtils.isEmpty(shopId)){
            sb.append("shopId=").append(shopId);
        }
        if (!TextUtils.isEmpty(originalClassifyId)){
            sb.append("&originalClassifyId=").append(originalClassifyId);
        }
        Nav.from(context).toUri("http://wdb/follow_group_select?"+sb.toString());
    }

    /**
     * Forwards both outcomes unchanged and shows no toast of its own.
     */
    public void cancelSyveVan(String shopId, final BaseShopThorCallback<SimpleResponse> callback) {
        UpdateCGShopRequest request = new UpdateCGShopRequest();
        request.shopId = shopId;
        request.type = "1";
        ShopService.getShopAresServer().updateCollectGroupShop(request,
                new BaseShopThorCallback<SimpleResponse>() {
                    @Override
                    public void onThorSuccess(@Nullable ThorStatus status, @Nullable SimpleResponse result) {
                        if (callback != null) {
                            callback.onThorSuccess(status, result);
                        }
                    }

                    @Override
                    public void onThorFailure(@NonNull ThorException e) {
                        if (callback != null) {
                            callback.onThorFailure(e);
                        }
                    }
                });
    }
}
