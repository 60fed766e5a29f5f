/*
 * Header view for official shops that shows the shop logo and name and opens shop information when
 * the logo is tapped. setShopInfo stores the detail that onClick reads later.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.shop.util.ShopUtil;

public class ShopDetailOfficialView extends RelativeLayout implements View.OnClickListener{

    private WdImageView avatarView;
    private AutoSizeTextView nameView;
    private TextView collectButton;

    private WeiShopDetailBean shopDetail;

    /**
     * Inflates its layout as soon as it is built, so the child views exist before setShopInfo is
     * called.
     */
    public ShopDetailOfficialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.wdb_shop_detail_officalheader, this);
        avatarView = findViewById(R.id.shop_offical_pic);
        nameView = findViewById(R.id.shop_offical_name);
        collectButton = findViewById(R.id.shop_offical_collectBtn);

        avatarView.setOnClickListener(this);
        collectButton.setOnClickListener(this);

        // The name view is given 17 as its big size and 14 as its small size.
        nameView.setBigSize(17);
        nameView.setSmallSize(14);
    }

    /**
     * A null detail is ignored and the previous one is kept; the name is trimmed, and an empty
     * name shows the placeholder text.
     */
    public void setShopInfo(final WeiShopDetailBean shopInfo) {
        if (shopInfo != null) {
            this.shopDetail = shopInfo;
            avatarView.load(shopInfo.shop.shopLogo);
            nameView.setText(TextUtils.isEmpty(shopInfo.shop.shopName) ? "未命名" : shopInfo.shop.shopName.trim());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the avatar id is handled here; it does nothing until a detail with a user part is
        // set by setShopInfo.
        if (v.getId() == R.id.shop_offical_pic) {
            WDUT.commitClickEvent("shop_icon");
            if (shopDetail != null && shopDetail.user != null) {
                ShopUtil.showShopInfo(getContext(), shopDetail.user.shopId,"店铺信息");
            }
        }
    }
}
