/*
 * Header view that binds a shop detail to the name, avatar, grade, last-active text, certification
 * icons, feed button and seller tags. setShopInfo stores the detail and sets the visibility of
 * each child. visibilityForIcons picks an icon's visibility and also sets the shared
 * hasFoodAptitude flag, which setShopInfo resets before the icon steps and reads afterwards to
 * decide the divider. A tap on the feed button opens the seller's profile and a tap on the avatar
 * opens shop information, each after logging a click event.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import com.jalnelix.android.wdb.shop.util.ShopUtil;

/**
 * 展台详情展台信息View
 */
public class ShopDetailInfoView extends RelativeLayout implements View.OnClickListener {

    private WdImageView avatarView;
    private TextView nameView;
    private TextView tvLastLoginTime;
    private LinearLayout gradeLayout;
    // 授权图标
    private ImageView shouquanIcon;
    // 官方图标
    private ImageView guanfangIcon;
    // 企业图标
    private ImageView qiyeIcon;
    // 诚信/金鼎图标
    private ImageView chengxinIcon;
    //个人认证
    private ImageView gerenIcon;
    //实体认证
    private ImageView shitiIcon;
    //食品实物认证
    private ImageView shipinIcon;
    private TextView feedBtn;
    private WeiShopDetailBean detail;
    private View divider;
    private FeedGoodShopTags shopTags;
    /**
     * Becomes true when any certification icon or the food icon is shown during setShopInfo;
     * together with hasGrade it decides the divider.
     */
    private boolean hasFoodAptitude = false;
    /**
     * True only for a parsed grade other than 0.
     */
    private boolean hasGrade = false;

    public ShopDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the avatar listener is set here; the feed button gets its listener in setShopInfo, once
     * a detail is stored.
     */
    private void initViews() {
        inflate(getContext(), R.layout.wdb_shop_detail_shopheader_test_d, this);
        avatarView = findViewById(R.id.wdb_shop_avatar);
        nameView = findViewById(R.id.wdb_shop_name);
        gradeLayout = findViewById(R.id.wdb_shop_grade);
        feedBtn = findViewById(R.id.shop_detail_hisfeed_btn);
        shouquanIcon = findViewById(R.id.commodity_shouquan_icon);
        guanfangIcon = findViewById(R.id.commodity_guanfang_icon);
        qiyeIcon = findViewById(R.id.commodity_qiye_icon);
        chengxinIcon = findViewById(R.id.commodity_chengxin_icon);
        gerenIcon = findViewById(R.id.commodity_geren_icon);
        shitiIcon = findViewById(R.id.commodity_shiti_icon);
        shipinIcon = findViewById(R.id.commodity_shipin_icon);
        divider = findViewById(R.id.shopinfo_divider);
        shopTags = findViewById(R.id.shop_tags);
        tvLastLoginTime = findViewById(R.id.tv_last_login_time);
        avatarView.setOnClickListener(this);

    }

    /**
     * A null detail is ignored, and the previous detail and views stay as they are. A shopGrade
     * that does not parse as an integer throws NumberFormatException, which is caught, so for that
     * call every step after the parse is skipped.
     */
    public void setShopInfo(WeiShopDetailBean detail) {
        if (detail != null) {
            this.detail = detail;
        } else {
            return;
        }
        try {
            nameView.setText(TextUtils.isEmpty(detail.shop.shopName) ? "未命名" : detail.shop.shopName);
            avatarView.load(detail.shop.shopLogo);

            if (!TextUtils.isEmpty(detail.shop.shopGrade)) {
                gradeLayout.setVisibility(View.VISIBLE);
                int grade = Integer.parseInt(detail.shop.shopGrade);
                ShopUtil.setShopLevel(grade, gradeLayout);
                // A grade of 0 still leaves the grade layout visible, but it counts as no grade
                // for the divider.
                hasGrade = grade != 0;
            } else {
                gradeLayout.setVisibility(View.GONE);
                hasGrade = false;
            }
            if (!TextUtils.isEmpty(detail.shop.lastActiveTitle)) {
                tvLastLoginTime.setVisibility(View.VISIBLE);
                tvLastLoginTime.setText(detail.shop.lastActiveTitle);
            } else {
                tvLastLoginTime.setVisibility(View.GONE);
            }

            // Reset before the icon steps because visibilityForIcons sets it to true for every
            // icon it makes visible.
            hasFoodAptitude = false;
            guanfangIcon.setVisibility(visibilityForIcon(detail.shop.officiaIcon));
            // With licensingIcon 1 and officiaIcon 1 the call is (1, 1), which gives GONE, so the
            // licensing icon never shows next to the official one.
            shouquanIcon.setVisibility(visibilityForIcons(detail.shop.licensingIcon, detail.shop.officiaIcon));
            qiyeIcon.setVisibility(visibilityForIcon(detail.shop.authEnterprise));
            chengxinIcon.setVisibility(visibilityForIcon(detail.shop.goldenFlag));
            gerenIcon.setVisibility(visibilityForIcon(detail.shop.authRealname));
            shitiIcon.setVisibility(visibilityForIcon(detail.shop.authRealshop));

            if (detail.shop.shopFoodAptitude != null && (detail.shop.shopFoodAptitude.isPackage == 1 || detail.shop.shopFoodAptitude.isFarm == 1)) {
                shipinIcon.setVisibility(View.VISIBLE);
                hasFoodAptitude = true;
            } else {
                shipinIcon.setVisibility(View.GONE);
            }
            // For example, grade 3 with only the enterprise icon shown gives VISIBLE, while grade
            // 0 gives GONE whatever icons show.
            divider.setVisibility(hasFoodAptitude && hasGrade ? View.VISIBLE : View.GONE);
            // The listener is attached only here, so openPersonalProfile runs only after a detail
            // has been stored.
            if (detail.user != null && !TextUtils.isEmpty(detail.user.userId) && detail.user.feedAvailable) {
                feedBtn.setVisibility(View.VISIBLE);
                feedBtn.setOnClickListener(this);
            } else {
                feedBtn.setVisibility(View.GONE);
            }
            if (detail.shopTags != null
                    && detail.shopTags.sellerTags != null
                    && detail.shopTags.sellerTags.size() > 0) {
                shopTags.setTags(detail.shopTags.sellerTags);
                shopTags.setTvBackground(R.drawable.wdb_shop_bg_shop_detail_tags);
                shopTags.setTextColor(getResources().getColor(R.color.wdb_shop_white));// 文字颜色
                shopTags.setVisibility(VISIBLE);
            } else {
                // Uses INVISIBLE rather than GONE, so the tag row keeps its space when there are
                // no tags.
                shopTags.setVisibility(INVISIBLE);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void openPersonalProfile() {
        if (detail.user != null && !TextUtils.isEmpty(detail.user.userId)) {
            WDBRoute.personalProfile(getContext(), detail.user.userId, "1");
        }
    }

    /**
     * 判断图标的显示状态.
     */
    public int visibilityForIcon(int status) {
        // Passes 0 as the conflicting status, so only a status of exactly 1 shows the icon.
        return visibilityForIcons(status, 0);
    }

    /**
     * Returns VISIBLE only when firstStatus is exactly 1 and conflictStatus is 0: (1, 0) gives
     * VISIBLE, while (1, 1) and (2, 0) give GONE. A VISIBLE result also sets hasFoodAptitude, so
     * the order of the calls in setShopInfo matters.
     */
    public int visibilityForIcons(int firstStatus, int conflictStatus) {
        int result = View.GONE;
        if ((firstStatus == 1) && (conflictStatus == 0)) {
            hasFoodAptitude = true;
            result = View.VISIBLE;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each branch logs its click event before it navigates.
        int id = v.getId();
        if (id == R.id.shop_detail_hisfeed_btn) {
            WDUT.commitClickEvent("shop_feed");
            openPersonalProfile();
        } else if (id == R.id.wdb_shop_avatar) {
            WDUT.commitClickEvent("shop_icon");
            // Takes the shop id from detail.user, not from detail.shop; does nothing until a
            // detail with a user part is set.
            if (detail != null && detail.user != null) {
                ShopUtil.showShopInfo(getContext(), detail.user.shopId,"店铺信息");
            }
        }
    }
}
