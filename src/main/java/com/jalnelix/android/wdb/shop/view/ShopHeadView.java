/*
 * Builds the header at the top of a shop page: the constructor inflates the layout and adjusts it
 * for the status bar. bindShopInfo then fills it from a BaseInfoResponse with the note, name,
 * branch switch, blurred background, logo, last-login line, menu listener, fan count, and a row of
 * tags, credit icons and label images. bindFocus passes the follow flags to the embedded
 * ShopFocusView and decides whether to flash the follow tip. setFocusViewShopperId supplies the
 * owner id that ShopFocusView needs before it will send a follow request. Most taps route URLs
 * through WebViewRouteHelper.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.dialog.ShopNoteDialog;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.view.blur.FetchImgForAllBitmapBlurLoad;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.List;

import shop.util.AppContextHolder;
import shop.util.CenteredImageSpan;
import shop.util.FollowTipFloatCache;
import shop.util.WebViewRouteHelper;

public class ShopHeadView extends RelativeLayout {
    RelativeLayout shopperInfoLayout, shopperContentLayout;
    WdImageView shopperLogo, shopperBgImg;
    ShopMenuView menuView;
    ShopFocusView focusView;
    LinearLayout loginTimeLayout;
    WdImageView loginTimeIcon;
    TextView loginTimeText;
    TextView fansNumText;
    TextView shopNoteText, shopNameText;
    ImageView shopSwitchIcon;
    LinearLayout shopInfoContainer;
    RightPartPriorityLayout rightPartLayout;
    LinearLayout shopNameLayout;
    ImageView followTipIcon;

    public ShopHeadView(Context context) {
        this(context, null);
    }

    public ShopHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_head_view, this);
        shopNoteText = findViewById(R.id.shop_note_tv);
        shopperBgImg = findViewById(R.id.shopper_bg_img);
        shopperInfoLayout = findViewById(R.id.shopper_info_layout);
        shopperContentLayout = findViewById(R.id.shopper_content_info_layout);
        shopperLogo = findViewById(R.id.shopper_logo_img);

        menuView = findViewById(R.id.menu_view);
        focusView = findViewById(R.id.focus_view);
        loginTimeLayout = findViewById(R.id.login_time_ll);
        loginTimeIcon = findViewById(R.id.login_time_img);
        loginTimeText = findViewById(R.id.login_time_tv);
        fansNumText = findViewById(R.id.fans_num_tv);
        shopNameLayout = findViewById(R.id.shop_name_ll);
        shopNameText = findViewById(R.id.shop_name_tv);
        shopInfoContainer = findViewById(R.id.shop_info_layout);
        rightPartLayout = findViewById(R.id.shop_extra_info_layout);
        shopSwitchIcon = findViewById(R.id.shop_switch_icon);
        followTipIcon = findViewById(R.id.follow_tip_icon);
        // From API 21 the info area grows by the status bar height and the content's top margin
        // grows by the same amount, so the content keeps its height and sits below the status bar.
        // Example: a 200px area with a 60px status bar becomes 260px, and the content moves down
        // 60px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams infoLayoutParams = shopperInfoLayout.getLayoutParams();
            infoLayoutParams.height = infoLayoutParams.height + AppUtil.getStatusHeight(getContext());
            shopperInfoLayout.setLayoutParams(infoLayoutParams);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) shopperContentLayout.getLayoutParams();
            contentLayoutParams.topMargin = contentLayoutParams.topMargin + AppUtil.getStatusHeight(getContext());
            shopperContentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * Builds one grey, 11sp, single-line tag that ellipsizes at the end, used for the repurRate
     * and location entries.
     */
    private TextView createTagView(String tagName) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.wdb_shop_bg_shop_tv);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        textView.setTextColor(Color.parseColor("#FF666666"));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(tagName);
        return textView;
    }

    private void openUrl(String url) {
        WebViewRouteHelper.postUrl(getContext(), url);
    }

    public void bindShopInfo(final BaseInfoResponse info, ShopMenuView.MenuItemClickListener listener) {
        if (!TextUtils.isEmpty(info.shopNote)) {
            shopNoteText.setVisibility(VISIBLE);
            // Line breaks are stripped so the note stays on one line; the leading 图 is a
            // placeholder that the image span over range 0 to 1 replaces with the note icon, and
            // the space separates it from the text.
            String noteStr = info.shopNote.replaceAll("(\r\n|\r|\n|\n\r)", "");
            SpannableString ss = new SpannableString("图 " + noteStr);
            Drawable tipDrawable = getContext().getResources().getDrawable(R.drawable.wdb_shop_note_icon);
            tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(), tipDrawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(tipDrawable);
            ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            shopNoteText.setText(ss);
            shopNoteText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog activity receives the original note, line breaks included.
                    WDUT.commitClickEvent("notice");
                    Intent intent = new Intent(getContext(), ShopNoteDialog.class);
                    intent.putExtra("note", info.shopNote);
                    getContext().startActivity(intent);
                }
            });
        } else {
            shopNoteText.setVisibility(GONE);
        }
        // Tapping the shop name or the right-hand info row opens certDetailUrl.
        shopNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(info.certDetailUrl);
            }
        });

        // The branch switch icon appears only when a change URL is provided.
        if (!TextUtils.isEmpty(info.branchShopChangeUrl)) {
            shopSwitchIcon.setVisibility(VISIBLE);
            shopSwitchIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewRouteHelper.postUrl(v.getContext(), info.branchShopChangeUrl);
                }
            });
        } else {
            shopSwitchIcon.setVisibility(GONE);
        }


        rightPartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(info.certDetailUrl);
            }
        });

        // The user's background image takes precedence and the shop's image is the fallback;
        // loadBgImage does nothing when that is empty too.
        if (!TextUtils.isEmpty(info.userBgImgUrl)) {
            loadBgImage(info.userBgImgUrl, shopperBgImg);
        } else {
            loadBgImage(info.shopBgImgUrl, shopperBgImg);
        }
        shopperLogo.load(info.userLogo);
        shopperLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an app route to the seller profile by placing info.userId into the query.
                String url = String.format("weidianbuyer://wdb/seller_profile?userId=%1$s", info.userId);
                WebViewRouteHelper.postUrl(v.getContext(), url);
            }
        });

        // The login line is hidden only when both text and icon are empty; if either is present,
        // both are set.
        if (TextUtils.isEmpty(info.lastLoginTime) && TextUtils.isEmpty(info.lastLoginIcon)) {
            loginTimeLayout.setVisibility(GONE);
        } else {
            loginTimeLayout.setVisibility(VISIBLE);
            loginTimeText.setText(info.lastLoginTime);
            loginTimeIcon.load(info.lastLoginIcon);
        }

        menuView.applyStateTheme(ShopMenuView.StateType.WHITE);
        menuView.setOnMenuItemClickListener(listener);

        // The text is built before the null check, and a null shopFansCount then hides the view.
        StringBuilder shopFansNum = new StringBuilder().append(AppContextHolder.formatCount(info.shopFansCount)).append(" 粉丝");
        fansNumText.setText(shopFansNum);
        if (info.shopFansCount == null) {
            fansNumText.setVisibility(GONE);
        } else {
            fansNumText.setVisibility(VISIBLE);
        }
        rightPartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.postUrl(getContext(), info.certDetailUrl);
            }
        });
        shopNameText.setText(info.shopName);
        // Clears the previous tags and gives the row its current width before new ones are added,
        // so repeated binds do not stack tags.
        rightPartLayout.removeAllViews();
        rightPartLayout.setAreaLeft(rightPartLayout.getWidth());

        if (!TextUtils.isEmpty(info.repurRate)) {
            TextView repurRateView = createTagView(info.repurRate + " 回头率");
            // Text tags use addViewWithMargin with a 9dp margin; credit icons and labels go
            // through addViewIfFits, and addPendingViews is called once after all of them are
            // offered.
            rightPartLayout.addViewWithMargin(repurRateView, AppUtil.DensityUtil.dip2px(getContext(), 9.0f));
        }
        if (!TextUtils.isEmpty(info.shopLocation)) {
            TextView shopLocationView = createTagView(info.shopLocation);
            rightPartLayout.addViewWithMargin(shopLocationView, AppUtil.DensityUtil.dip2px(getContext(), 9.0f));
        }

        LinearLayout creditLayout = new LinearLayout(AppUtil.getAppContext());
        // Each credit icon is 12dp square, computed from the system display density.
        LinearLayout.LayoutParams creditLayoutParams = new LinearLayout.LayoutParams((int)(12.0f * Resources.getSystem().getDisplayMetrics().density), (int)(12.0f * Resources.getSystem().getDisplayMetrics().density));
        int creditType = info.creditType;
        int creditNum = info.creditNum;
        // Credit icons appear only for a positive creditType; creditNum copies of that icon are
        // laid in a row with 4px between them and none after the last. For creditNum 3, the first
        // two get the margin; creditNum 0 offers an empty layout.
        if (creditType > 0) {
            int drawableRes = AppContextHolder.getCreditIconRes(creditType);
            for (int i = 0; i < creditNum; i++) {
                ImageView creditImg = new ImageView(getContext());
                creditImg.setImageResource(drawableRes);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(creditLayoutParams.width, creditLayoutParams.height);
                if (i != creditNum - 1) {
                    iconParams.rightMargin = 4;
                }
                creditLayout.addView(creditImg, iconParams);
            }
            LinearLayout.LayoutParams creditParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            creditParams.leftMargin = 0;
            // The credit group is offered with a width hint of 0.
            rightPartLayout.addViewIfFits(creditLayout, creditParams, 0);
        }

        List<String> shopLabels = info.shopLabels;
        if (shopLabels != null) {
            // Empty label URLs are skipped. Each label is 12dp high with a 7dp left margin and an
            // aspect ratio read from its URL path. The width hint is height times ratio: at
            // density 3 and ratio 2.5, that is 36 × 2.5 = 90px.
            for (int i = 0; i < shopLabels.size(); i++) {
                if (!TextUtils.isEmpty(shopLabels.get(i))) {
                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(12.0f * Resources.getSystem().getDisplayMetrics().density));
                    WdImageView labelImg = new WdImageView(getContext());
                    labelParams.leftMargin = AppUtil.DensityUtil.dip2px(getContext(), 7f);
                    labelImg.setAspectRatio(WdImageUrl.from(shopLabels.get(i)).getRatioInPath(1));
                    labelImg.load(shopLabels.get(i));
                    rightPartLayout.addViewIfFits(labelImg, labelParams, (int) ((12.0f * Resources.getSystem().getDisplayMetrics().density * WdImageUrl.from(shopLabels.get(i)).getRatioInPath(1))));
                }
            }
        }
        // Called once, after all credit icons and labels have been offered.
        rightPartLayout.addPendingViews();
    }

    /**
     * Loads the image with a blurring fetch behaviour; an empty URL leaves the current image, and
     * any exception clears the bitmap and prints the stack trace.
     */
    public void loadBgImage(String imageUrl, WdImageView imageView) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            WdFetcherBuilder fetcherBuilder = WdFetcherBuilder.newBuilderForH5Url(imageUrl);
            fetcherBuilder.setFetchBehavior(FetchImgForAllBitmapBlurLoad.getInstance());
            imageView.load(fetcherBuilder);
        } catch (Exception e) {
            imageView.setImageBitmap(null);
            e.printStackTrace();
        }
    }

    /**
     * Hands the flags to ShopFocusView first, then checks the follow tip with the same response,
     * which must not be null here.
     */
    public void bindFocus(final ShopFlagResponse response, final String shopId, Handler handler) {
        focusView.setData(response, shopId, handler);
        checkFollowTip(response, shopId);
    }

    private void checkFollowTip(final ShopFlagResponse response, final String shopId) {
        FollowTipFloatCache.getInstance().getFollowTip(getContext(), shopId, new FollowTipFloatCache.OnFollowTipGetListener() {
            @Override
            public void onTipGet(Long prevTime) {
                // Shows the tip when the shop is not followed and either no earlier visit is
                // stored or the last one was less than 7 days ago (604,800,000 ms). Example: a
                // visit 2 days ago shows it, one 8 days ago does not.
                if (!response.isCollect && (prevTime == null || System.currentTimeMillis() - prevTime < 1000 * 60 * 60 * 24 * 7)) {
                    followTipIcon.setVisibility(VISIBLE);
                    //延迟自动消失
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            followTipIcon.setVisibility(GONE);
                        }
                    }, 3000);
                }
                // The current time is saved on every callback, whether or not the tip was shown,
                // so each visit restarts the 7-day window.
                FollowTipFloatCache.getInstance().saveFollowTip(getContext(), System.currentTimeMillis(), shopId);
            }
        });
    }

    public void setFocusViewShopperId(String userId) {
        focusView.setShopperId(userId);
    }

    /**
     * Exposes the menu so callers can configure it beyond what bindShopInfo sets.
     */
    public ShopMenuView getShopMenuView() {
        return menuView;
    }
}
