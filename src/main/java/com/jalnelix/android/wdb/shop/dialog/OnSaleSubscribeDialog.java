/*
 * setData must run before the dialog is shown, storing the shop id and the start time taken from
 * the base info. Those two values are saved and restored across recreation, but baseInfo is not.
 * onCreateView shows the formatted start time. The notify button calls subscribe, which sends the
 * request and on success shows a toast and closes. On failure it shows the error text and stays
 * open.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.OnSaleSubscribeReq;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;
import com.jalnelix.android.wdb.shop.response.OnSaleSubscribeResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;

import shop.util.AppContextHolder;

/**
 * Shows when the shop starts selling (onSaleTime); "开售提醒我" subscribes the buyer to the start
 * (shop.onSale.subscribe), "不用了" closes.
 */
public class OnSaleSubscribeDialog extends DialogFragment {
    private String shopId;
    private BaseInfoResponse baseInfo;
    private long onSaleTime;

    /**
     * baseInfo must be non-null, because its onSaleTime is read right away.
     */
    public void setData(String shopId, ShopFlagResponse flagResponse, BaseInfoResponse baseInfo) {
        this.shopId = shopId;
        this.baseInfo = baseInfo;
        this.onSaleTime = baseInfo.onSaleTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.wdb_shop_dialog);
        // A recreated instance never gets setData, so shopId and onSaleTime come from the saved
        // bundle while baseInfo stays null.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getString("shopId");
            onSaleTime = savedInstanceState.getLong("onSaleTime");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("shopId", shopId);
        outState.putLong("onSaleTime", onSaleTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The time text below is built from onSaleTime in milliseconds, in the device's default
        // time zone. For example, 5 March at 09:30 local time becomes "3月5日 09:30 开售".
        View view = inflater.inflate(R.layout.wdb_shop_on_sale_subscribe_window_layout, container, false);
        ((TextView) view.findViewById(R.id.sale_time_tv)).setText(
                new SimpleDateFormat("M月d日 HH:mm 开售").format(new Date(onSaleTime)));
        view.findViewById(R.id.notify_me_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });
        view.findViewById(R.id.no_notify_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    private void subscribe() {
        OnSaleSubscribeReq request = new OnSaleSubscribeReq();
        request.setShopId(shopId);
        ShopThorServiceLocator.getShopService().subscribeOnSale(request, new ShopThorCallback<OnSaleSubscribeResponse>() {
            @Override
            public void onThorSuccess(ThorStatus status, OnSaleSubscribeResponse response) {
                // response.success true means a new booking; false gives the already-booked
                // message. Either way the dialog closes.
                AppContextHolder.showToast(response.success ? "预约成功，开售时提醒你" : "你已预约过开售提醒");
                dismissAllowingStateLoss();
            }

            @Override
            public void onThorFailure(ThorException e) {
                // On failure the dialog stays open, so the buyer can tap the button again.
                AppContextHolder.showToast(e.getDescription());
            }
        });
    }
}
