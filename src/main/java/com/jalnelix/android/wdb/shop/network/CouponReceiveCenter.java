/*
 * A single shared instance submits a buyer coupon claim to the shop service, shows a toast for the
 * outcome and notifies an optional listener. Each call checks the network, then requires a
 * non-empty coupon id and shop id before building a request. A successful reply is mapped from its
 * receive status to a message taken from a string array. A failed call shows a generic failure
 * toast. The request object sits in an instance field that every call replaces.
 */
package com.jalnelix.android.wdb.shop.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.ReceiveCouponInfo;
import com.jalnelix.android.wdb.shop.request.CouponReceiveRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.android.wdb.shop.util.ShopUtil;

public class CouponReceiveCenter {

    /**
     * Receive status codes read from ReceiveCouponInfo. Their numeric order does not match the
     * order of the toast message array used below.
     */
    public static final int STATUE_DELETE = 4;//已删除
    public static final int STATUE_LIMITED = 3;//兑换上限
    public static final int STATUE_OVERDUE = 2;//已过期
    public static final int STATUE_RECEIVED = 1;//已领过
    public static final int STATUE_SUCCESS = 0;//成功
    public static final int STATUE_SYSTEM_ERROR = 5;//系统异常

    /**
     * Created eagerly when the class loads, and returned by every getInstance call.
     */
    private static CouponReceiveCenter couponReceiveCenter = new CouponReceiveCenter();

    /**
     * Replaced on each valid call, so it only ever holds the most recent request.
     */
    private CouponReceiveRequest paramInput;

    private CouponReceiveCenter() {

    }

    public interface onReceiveCouponListener {
        void onReceiveFail(ThorException e);

        void onReceiveSuccess(ReceiveCouponInfo receiveCouponInfo);
    }

    public static CouponReceiveCenter getInstance() {
        return couponReceiveCenter;
    }

    public boolean receiveCoupon(String couponId, String shopId, String couponType, String supplyShopId, onReceiveCouponListener listener) {
        // Defaults showToast to true.
        return receiveCoupon(couponId, shopId, couponType, supplyShopId, listener, true);
    }

    public boolean receiveCoupon(String couponId, String shopId, String couponType, String supplyShopId,
                                 final onReceiveCouponListener listener, final boolean showToast) {
        // Stays false on every path, so callers learn the outcome only through the listener. With
        // no network only a toast appears, and with an empty coupon id or shop id nothing happens
        // and the listener is not called.
        boolean couponStatus = false;
        if (!ShopUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_network_disable);
        } else if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(shopId)) {
            paramInput = new CouponReceiveRequest();
            paramInput.retailShopId = shopId;
            paramInput.couponId = couponId;
            paramInput.supplyShopId = supplyShopId;
            paramInput.couponType = couponType;
            ShopService.getShopAresServer().
                    receiveBuyerCoupons(paramInput, new BaseShopThorCallback<ReceiveCouponInfo>() {
                        @Override
                        public void onThorSuccess(@Nullable ThorStatus status, @Nullable ReceiveCouponInfo result) {
                            // Status-to-message indexes: received uses 1, overdue 2, limited 4,
                            // deleted 0, and any other code, including system error 5, uses 3. The
                            // array therefore needs at least five entries.
                            String[] statusList = AppUtil.getAppContext().getResources().getStringArray(R.array.wdb_shop_wei_shop_coupon_toast_status);
                            switch (result.getReceiveStatus()) {
                                case STATUE_SUCCESS:
                                    // showToast silences only the success message. Every other
                                    // status still shows its toast.
                                    if (showToast) {
                                        ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_coupon_activity_success);
                                    }
                                    break;

                                case STATUE_RECEIVED:
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), statusList[1]);
                                    break;

                                case STATUE_OVERDUE:
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), statusList[2]);
                                    break;
                                case STATUE_LIMITED:
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), statusList[4]);
                                    break;
                                case STATUE_DELETE:
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), statusList[0]);
                                    break;
                                default:
                                    ToastManager.appDefaultToast(AppUtil.getAppContext(), statusList[3]);
                                    break;
                            }
                            // The listener receives onReceiveSuccess for every status, including
                            // received, overdue and limited, so it must check getReceiveStatus
                            // itself.
                            if (listener != null) {
                                listener.onReceiveSuccess(result);
                            }
                        }

                        @Override
                        public void onThorFailure(@NonNull ThorException e) {
                            // Shown regardless of showToast.
                            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_shop_get_coupon_fail_alert);
                            if (listener != null) {
                                listener.onReceiveFail(e);
                            }
                        }
                    });
        }
        return couponStatus;
    }

    /**
     * Accepts 0 through 6 inclusive, one above the system error code. So 6 gives true, while 7 and
     * -1 give false.
     */
    public boolean isInNomalStatues(int statues) {
        return statues >= STATUE_SUCCESS && statues <= STATUE_SYSTEM_ERROR + 1;
    }


}
