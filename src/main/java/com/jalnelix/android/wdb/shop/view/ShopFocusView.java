/*
 * A follow button for a shop's owner that shows one of three exclusive states: followed or
 * specially followed, plain follow, or follow with gift. The state comes from a ShopFlagResponse
 * supplied through setData. Tapping either unfollowed state checks login and, once a shopper id
 * has been set through setShopperId, sends a follow request via ShopFollowManager; a successful
 * response marks the shared flag object as followed and redraws. Tapping the followed state opens
 * FollowListDialog with that same flag object. Message-bus events on the shop_special_collect and
 * user_collect routes keep the flags and the display in step, and bus registration follows attach
 * and detach.
 */
package com.jalnelix.android.wdb.shop.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.dialog.FollowListDialog;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;

import java.util.HashMap;

import shop.follow.ShopFollowManager;
import shop.util.AppContextHolder;
import shop.util.CollectGuideHelper;

/**
 * 店铺：用户是否关注（展示和处理）
 */
public class ShopFocusView extends RelativeLayout {
    /**
     * 有关注礼包
     */
    private TextView giftUnfocusedText;
    /**
     * 未关注
     */
    private TextView unfocusedText;
    /**
     * 已关注
     */
    private TextView focusedText;
    /**
     * Starts as an empty response so the event handlers and updateFollowState can read it before
     * setData; the same object is passed to FollowListDialog.
     */
    private ShopFlagResponse flagResponse;
    /**
     * Passed to LoginHelper.checkLogin on each follow tap; null until setData is called.
     */
    private Handler handler;
    private String shopId, shopperId;
    /**
     * True from the start because both constructors register with the bus; the attach and detach
     * hooks flip it so register and unregister calls stay paired.
     */
    private boolean messagerRegistered = true;

    public ShopFocusView(Context context) {
        super(context, null);
        try {
            flagResponse = new ShopFlagResponse();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    public ShopFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The finally block registers with the bus even when inflation or listener setup throws;
        // the exception still propagates to the caller.
        try {
            flagResponse = new ShopFlagResponse();
            initViews();
            bindClickListeners();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    private void bindClickListeners() {
        // Both unfollowed states follow the same way and differ only in the newCollect analytics
        // value, 2 for the gift state and 0 for the plain one. The click event is committed even
        // when follow returns early for a failed login check or a missing shopper id.
        giftUnfocusedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                follow(view);
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("newCollect", "2");
                utParams.put("actionName", "go_follow");
                utParams.put("followType", "1");
                utParams.put("userId", shopperId);
                WDUT.commitClickEvent("shop_collect", utParams);
            }
        });
        unfocusedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                follow(view);
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("newCollect", "0");
                utParams.put("actionName", "go_follow");
                utParams.put("followType", "1");
                utParams.put("userId", shopperId);
                WDUT.commitClickEvent("shop_collect", utParams);
            }
        });

        focusedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the view's context is an Activity; it receives the
                // current flagResponse and the stored shop and shopper ids.
                if (getContext() instanceof Activity) {
                    FollowListDialog listDialog = new FollowListDialog();
                    listDialog.setData((Activity) getContext(), shopId, shopperId, flagResponse);
                    listDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "listDialog");
                }
            }
        });
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_focus_btn_layout, this);
        focusedText = findViewById(R.id.tv_focused);
        unfocusedText = findViewById(R.id.tv_unfocused);
        giftUnfocusedText = findViewById(R.id.tv_gift_unfocused);
    }

    /**
     * Returns without a request when the login check fails or no shopper id is set; the callbacks
     * below run later and update this view's state.
     */
    private void follow(final View view) {
        if (!LoginHelper.checkLogin(view.getContext(), handler)) {
            return;
        }
        if (TextUtils.isEmpty(shopperId)) {
            return;
        }
        FollowUserInfoRequest request = new FollowUserInfoRequest();
        request.setFollowedUser(shopperId);
        ShopFollowManager.getInstance().followUser(request, new ShopThorCallback() {

            @Override
            public void onThorSuccess(ThorStatus thorStatus, Object data) {
                // The success data is cast to FollowUserResponse; data.success still decides
                // whether the follow took effect.
                onFollowResult(thorStatus, (FollowUserResponse) data);
            }

            // On success, gift shops get the manager's toast. Other shops get a generic toast
            // unless a follow-tab popup is due. Then, on success only, the popup flag picks between
            // the guide dialog and recommended shops, the local state is marked followed and the
            // view shows the plain followed state.
            public void onFollowResult(ThorStatus thorStatus, FollowUserResponse data) {
                if (data.success) {
                    if (!TextUtils.isEmpty(flagResponse.collectGiftIcon)) {
                        ShopFollowManager.getInstance().showFollowSuccessToast(shopId);
                    } else if (!data.showFollowTabPopup) {
                        AppContextHolder.showToast("关注成功！\n可在 「首页-关注」 看上新动态哦");
                    }
                } else {
                    ToastManager.appDefaultToast(getContext(), "收藏失败");
                }
                if (data.success && data.showFollowTabPopup) {
                    CollectGuideHelper.startCollectGuideDialog();
                } else if (data.success) {
                    ShopFollowManager.getInstance().showRecommendedShops(shopId, getContext(),
                            flagResponse.isSpecialCollect, shopperId);
                }
                if (data.success) {
                    flagResponse.isCollect = true;
                    updateFollowState(false, true);
                }
            }

            @Override
            public void onThorFailure(ThorException exception) {
                // Re-enables the plain follow button and shows the server's error description as a
                // toast.
                unfocusedText.setEnabled(true);
                ToastManager.appDefaultToast(view.getContext(), exception.getDescription());
            }
        });
    }

    /**
     * Picks the first matching state in priority order: specially followed, followed, gift
     * available, plain. For example, isSpecialCollect true with isCollect false still shows the
     * special-follow text. The gift check reads flagResponse.collectGiftIcon rather than a
     * parameter, so it depends on the current flag object.
     */
    public void updateFollowState(boolean isSpecialCollect, boolean isCollect) {
        if (isSpecialCollect) {
            focusedText.setVisibility(VISIBLE);
            unfocusedText.setVisibility(GONE);
            giftUnfocusedText.setVisibility(GONE);
            focusedText.setText("已设特关");
        } else if (isCollect) {
            focusedText.setVisibility(VISIBLE);
            unfocusedText.setVisibility(GONE);
            giftUnfocusedText.setVisibility(GONE);
            focusedText.setText("已关注");
        } else if (!TextUtils.isEmpty(flagResponse.collectGiftIcon)) {
            focusedText.setVisibility(GONE);
            unfocusedText.setVisibility(GONE);
            giftUnfocusedText.setVisibility(VISIBLE);
            giftUnfocusedText.setText("关注有礼");
        } else {
            focusedText.setVisibility(GONE);
            unfocusedText.setVisibility(VISIBLE);
            giftUnfocusedText.setVisibility(GONE);
        }
    }

    @WDSubscribe(route = "shop_special_collect")
    public void onShopSpecialCollectEvent(WDMessage message) {
        // Turning special follow on also marks the shop followed; turning it off clears only the
        // special flag, so the view drops back to the plain followed state.
        SpecialCollectEvent event = (SpecialCollectEvent) message.getValue();
        if (flagResponse != null) {
            if (event.specialCollected) {
                flagResponse.isSpecialCollect = true;
                flagResponse.isCollect = true;
            } else {
                flagResponse.isSpecialCollect = false;
            }
        }
        updateFollowState(flagResponse.isSpecialCollect, flagResponse.isCollect);
    }

    @WDSubscribe(route = "user_collect")
    public void onFocusEvent(WDMessage message) {
        final UserCollectEvent userCollectEvent = (UserCollectEvent) message.getValue();
        // Unfollowing clears both flags, since a special follow is also a follow; following sets
        // only isCollect and leaves isSpecialCollect as it was.
        if (userCollectEvent.collected) {
            flagResponse.isCollect = true;
        } else {
            flagResponse.isCollect = false;
            flagResponse.isSpecialCollect = false;
        }
        updateFollowState(flagResponse.isSpecialCollect, flagResponse.isCollect);
    }

    /**
     * A null flagResponse keeps the previous object and leaves the display unchanged, while shopId
     * and handler are always replaced, null included.
     */
    public void setData(ShopFlagResponse flagResponse, String shopId, Handler handler) {
        if (null != flagResponse) {
            this.flagResponse = flagResponse;
            updateFollowState(flagResponse.isSpecialCollect, flagResponse.isCollect);
        }
        this.shopId = shopId;
        this.handler = handler;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    /**
     * Styles only the followed state; the two unfollowed texts keep their layout styling.
     */
    public void setFocusedStyle(Drawable background, int txtColor) {
        focusedText.setBackground(background);
        focusedText.setTextColor(txtColor);
    }

    /**
     * Registered with ShopFollowManager and the message bus only while attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        // Registers with the bus again only after a detach has unregistered it, so the
        // constructor's registration is not repeated; the view is added to ShopFollowManager on
        // every attach.
        super.onAttachedToWindow();
        if (!messagerRegistered) {
            WDMessager.getInstance().register(this);
            messagerRegistered = true;
        }
        ShopFollowManager.getInstance().registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes both registrations made while attached; clearing the flag lets the next attach
        // register with the bus again.
        super.onDetachedFromWindow();
        ShopFollowManager.getInstance().unregisterView(this);
        if (messagerRegistered) {
            WDMessager.getInstance().unregister(this);
            messagerRegistered = false;
        }
    }
}
