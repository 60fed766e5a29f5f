/*
 * Floating banner that invites the user to follow a shop and hides itself after the follow
 * finishes or on close. Callers supply shop flags, a handler and the shop id through setShopInfo,
 * the shopper id through setShopperId, and logo and name through setBaseInfo. Attaching logs an
 * exposure event, and the follow button logs a click before sending a follow request through
 * ShopFollowManager. The response chooses the success toast, guide dialog or recommended shops,
 * and marks the shop as collected.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;

import shop.follow.ShopFollowManager;
import shop.util.AppContextHolder;
import shop.util.CollectGuideHelper;

public class FocusShopFloatingLayer extends RelativeLayout {

    private WdImageView shopLogoView;

    private TextView shopNameView;

    private LinearLayout focusButton;

    private ImageView closeButton;

    private Handler handler;

    /**
     * Starts as an empty response so the success path can read its fields even if setShopInfo was
     * never called.
     */
    private ShopFlagResponse shopFlag = new ShopFlagResponse();

    private String shopperId;

    private String shopId;

    public FocusShopFloatingLayer(Context context) {
        this(context, null);
    }

    public FocusShopFloatingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Exposure parameters are read at attach time, so shopId and shopperId must be set before the
     * layer is added to a window, or the event records nulls.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            params.put("userId", shopperId);
            params.put("arg1", "follow_attention");
            UTUtil.commitItemExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, params);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_focus_floating_layer, this, true);
        shopLogoView = findViewById(R.id.shopper_logo_img);
        shopNameView = findViewById(R.id.shopper_name_tv);
        focusButton = findViewById(R.id.focus_tv);
        focusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("shopId", shopId);
                map1.put("userId", shopperId);
                map1.put("actionName", "go_follow");
                map1.put("followType", "1");
                WDUT.commitClickEvent("attention_follow", map1);
                followShop();
            }
        });

        closeButton = findViewById(R.id.close_img_btn);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("attention_close");
                setVisibility(GONE);
            }
        });
    }


    private void followShop() {
        // Stops the follow when the user is not logged in; the handler from setShopInfo is passed
        // along to the login check.
        if (!LoginHelper.checkLogin(getContext(), handler)) {
            return;
        }
        // Without a shopper id there is no user to follow, so the request is skipped silently and
        // the layer stays visible.
        if (TextUtils.isEmpty(shopperId)) {
            return;
        }
        FollowUserInfoRequest followUserRequest = new FollowUserInfoRequest();
        followUserRequest.setFollowedUser(shopperId);
        ShopFollowManager.getInstance().followUser(followUserRequest, new ShopThorCallback() {
            @Override
            public void onThorSuccess(ThorStatus thorStatus, Object response) {
                // ShopThorCallback has already turned a null body into a failure, so the cast
                // value here is never null.
                handleFollowResponse(thorStatus, (FollowUserResponse)response);
            }

            public void handleFollowResponse(ThorStatus thorStatus, FollowUserResponse response) {
                // When the shop flags carry a collect gift icon, ShopFollowManager shows the
                // success toast for the shop; otherwise a plain toast is shown.
                if (response.success) {
                    if (!TextUtils.isEmpty(shopFlag.collectGiftIcon)) {
                        ShopFollowManager.getInstance().showFollowSuccessToast(shopId);
                    } else {
                        // The generic toast is skipped when the follow-tab guide dialog is about
                        // to appear, to avoid two messages at once.
                        if(!response.showFollowTabPopup){
                            AppContextHolder.showToast("关注成功！\n可在 「首页-关注」 看上新动态哦");
                        }
                    }
                } else {
                    ToastManager.appDefaultToast(Globals.getApplication(), "收藏失败");
                }
                // Only a follow that succeeded shows either the guide dialog or the recommended
                // shops.
                if(response.success && response.showFollowTabPopup){
                    CollectGuideHelper.startCollectGuideDialog();
                }else if(response.success){
                    ShopFollowManager.getInstance().showRecommendedShops(shopId, getContext(), shopFlag.isSpecialCollect, shopperId);
                }

                // Updates the shared shopFlag object in place, so whoever passed it to setShopInfo
                // sees the shop as collected.
                if (response.success) {
                    shopFlag.isCollect = true;
                }

                // The layer hides after every response, success or not.
                setVisibility(View.GONE);
            }

            @Override
            public void onThorFailure(ThorException e) {
                ToastManager.appDefaultToast(getContext(), e.getDescription());
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the caller's ShopFlagResponse by reference rather than copying it.
     */
    public void setShopInfo(ShopFlagResponse shopFlag, Handler handler, String shopId) {
        this.shopFlag = shopFlag;
        this.handler = handler;
        this.shopId = shopId;
    }

    public void setBaseInfo(BaseInfoResponse info) {
        shopLogoView.load(info.userLogo);
        shopNameView.setText(info.userName);
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    // 消耗触摸事件，防止点击穿透
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
