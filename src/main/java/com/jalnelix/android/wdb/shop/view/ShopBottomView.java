/*
 * Bottom bar of a shop page with category, shopper profile and contact buttons. Each button builds
 * a route from the shop id or user id, posts it through WebViewRouteHelper, and logs a click
 * event. The ids come from setShopId and setUid and are read at click time.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.shop.R;

import shop.util.WebViewRouteHelper;

public class ShopBottomView extends FrameLayout {
    private TextView sortView;
    private TextView shopperStateView;
    private TextView contactView;

    private String shopId;
    private String uid;

    /**
     * Read when a button is clicked, so setting it after construction is enough.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ShopBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ShopBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_view_bottom, this);
        sortView = findViewById(R.id.tv_shop_sort);
        shopperStateView = findViewById(R.id.tv_shopper_state);
        contactView = findViewById(R.id.tv_contact_shopper);
    }

    private void bindClickListeners() {
        // Opens the shop's category list for the current shopId.
        sortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到APP内的分类页
                String action = String.format("http://wdb/shop_category_list?shopId=%1$s", shopId);
                // String.format writes an unset id as the text "null", so the route still fires
                // but carries no usable id.
                WebViewRouteHelper.postUrl(v.getContext(), action);
                WDUT.commitClickEvent("shop_cate");
            }
        });
        // Opens the seller profile for uid, which comes from setUid rather than the shop id.
        shopperStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = String.format("weidianbuyer://wdb/seller_profile?userId=%1$s", uid);
                WebViewRouteHelper.postUrl(v.getContext(), action);
                WDUT.commitClickEvent("person_feedlist");
            }
        });
        // Opens a chat with the shop for the current shopId.
        contactView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat route takes the shop id as its sid parameter.
                String action = String.format("http://wdb/chat_view?sid=%1$s", shopId);
                WebViewRouteHelper.postUrl(v.getContext(), action);
                WDUT.commitClickEvent("shop_lianximaijia");
            }
        });
    }
}
