/*
 * Shows one shop's detail page, driven by the "shopId" URL parameter; without that id the page
 * marks itself to finish on resume and loads nothing. onCreate registers two local broadcast
 * receivers, builds the views and starts two requests in parallel: base info, which builds the
 * five tabs and fills the header, and the follow flags, which fill the follow views and schedule
 * follow prompts. The shared flag readShowOnSaleDialog lets whichever request finishes second open
 * the on-sale subscribe dialog. A collapsing header fades in a floating shopper bar, and the menu
 * drives search, cart, share and report, deferring cart and report until login. The plugin
 * presenter is created in the constructor because attachBaseContext and setTheme need it before
 * onCreate runs.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.fenvolin.compat.UrlBaseActivity;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigAgent;
import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.util.GpsManager;
import com.jalnelix.android.wdb.business.common.util.ScreenAdaptUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.tool.ScrollUtils;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.WDLoadingLayout;
import com.jalnelix.android.wdb.business.ui.origin.ForbidSlideViewPager;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.share.WDBShareManager;
import com.jalnelix.android.wdb.share.bean.ShareDO;
import com.jalnelix.android.wdb.share.bean.panel.ShareLinkPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.SharePosterPanelBean;
import com.jalnelix.android.wdb.share.bean.panel.ShareTextPanelBean;
import com.jalnelix.android.wdb.share.model.ShopDetailTemplateModel;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.dialog.NotificationDialog;
import com.jalnelix.android.wdb.shop.dialog.OnSaleSubscribeDialog;
import com.jalnelix.android.wdb.shop.fragment.CommonGoodsFragmentV1;
import com.jalnelix.android.wdb.shop.fragment.H5ShopDetailHomeFragment;
import com.jalnelix.android.wdb.shop.fragment.PromotionInfoFragment;
import com.jalnelix.android.wdb.shop.fragment.ShopCategorySortFragmentV1;
import com.jalnelix.android.wdb.shop.fragment.VideoFragment;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.request.AutoRouteReq;
import com.jalnelix.android.wdb.shop.request.BaseInfoRequest;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.HasNewActivityRequest;
import com.jalnelix.android.wdb.shop.request.HasVideoFlagRequest;
import com.jalnelix.android.wdb.shop.request.PreRouteReq;
import com.jalnelix.android.wdb.shop.request.ShopFlagRequest;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;
import com.jalnelix.android.wdb.shop.response.RouteResp;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.view.FocusShopFloatingLayer;
import com.jalnelix.android.wdb.shop.view.ShopBottomView;
import com.jalnelix.android.wdb.shop.view.ShopFocusView;
import com.jalnelix.android.wdb.shop.view.ShopHeadView;
import com.jalnelix.android.wdb.shop.view.ShopMenuView;
import com.jalnelix.android.wdb.shop.view.ShopTabLayout;
import com.jalnelix.android.wdb.shop.view.ShopWebView;
import com.jalnelix.android.wdb.shop.widget.ShopPagerSlidingTabStrip;
import com.jalnelix.android.wdb.webview.util.WebViewHookUtil;
import com.jalnelix.login.WdLogin;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.ShopFragmentPagerAdapter;
import shop.api.ShopThorApi;
import shop.follow.ShopFollowManager;
import shop.util.AppContextHolder;
import shop.util.NewActivityViewTimeCache;
import shop.util.ShopCloseLayerDayCache;
import shop.util.ShopReportHelper;
import shop.util.ShoppingCartHelper;
import shop.util.SoftKeyboardResizer;
import shop.util.SubscribeTimeCache;

/**
 * Serves as login observer, header close-button and menu listener, and fragment source for the
 * pager adapter, which asks getFragmentByPosition for each tab by index.
 */
public class WeexShopDetailActivity extends UrlBaseActivity implements LoginStatusNotificationCenter.LoginStatusObserver, ShopMenuView.CloseBtnListener, ShopMenuView.MenuItemClickListener, ShopFragmentPagerAdapter.FragmentProvider {
    /**
     * Distance in pixels over which the floating shopper bar fades in at the end of the header
     * collapse; see the offset listener in initView for a worked case.
     */
    private static final float GRADUAL_CHANGE_RAGE = 40.0f;
    /**
     * Page indices must match the order in which createTabLayouts adds tabs (home, all, new,
     * promotion, video); getFragmentByPosition and commitWDUT both switch on these values.
     */
    private static final int HOME_PAGE = 0;
    private static final int ALL_PAGE = 1;
    private static final int NEW_PAGE = 2;
    private static final int ACTIVITY_PAGE = 3;
    private static final int VIDEO_PAGE = 4;
    public static final String TAB_NAME_HOME = "首页";
    public static final String TAB_NAME_NEW = "上新";
    public static final String TAB_NAME_ALL = "全部";
    /**
     * Not final: createTabLayouts overwrites it with the configured promotion title, and the
     * red-dot lookup and tab selection find the promotion tab by comparing against this value, so
     * both must see the same string.
     */
    public static String TAB_NAME_PROMOTION = "活动";
    public static final String TAB_NAME_VIDEO = "视频";
    /**
     * Delay in milliseconds before the follow layer appears, 50000 ms by default; being static, a
     * configured value set by one instance stays in effect for later instances.
     */
    private static int PAGE_STAY_TIME = 50000;

    private List<ShopPagerSlidingTabStrip.TabContent> titleList;
    private WDLoadingLayout loadingLayout;
    private ForbidSlideViewPager mViewPager;
    private View status;
    private ShopFragmentPagerAdapter adapter;
    private ShopTabLayout tabLayout;
    private RelativeLayout navigationLayout;
    private ShopHeadView shopHeadView;
    private AppBarLayout appBarLayout;
    private ShopFocusView floatFocusView;
    //底部固定功能栏
    private ShopBottomView shopBottomView;
    // 顶部导航栏, 只在滚动到一定程度,出现.移动跟随头背景
    private LinearLayout shopperFloatingInfoView;
    private WdImageView floatShopperLogo;
    private TextView floatShopperName;
    private LinearLayout searchLl;
    private ShopMenuView floatShopMenuView;
    /**
     * Collapse distance of the header, measured after layout in setHeadViewInfo; while it is 0 the
     * offset listener does nothing.
     */
    private float maxScrollHeight;
    /**
     * Set by the notification-dialog broadcast, cleared in onPause and read in onResume, so only a
     * broadcast received while paused shows the dialog on return.
     */
    private boolean showDialog;
    private String tagImg;
    private String tagTitle;
    private String tagColor;
    private String tagId;
    private String spoor;
    /**
     * Makes the page-stay timer show the follow layer at most once per activity instance.
     */
    public boolean focusFloatingShowed = false;
    //店铺关注浮层
    private FocusShopFloatingLayer shopFocusFloatingLayer;
    /**
     * Public so another component can set it before sending the user to system notification
     * settings; onResume reads it once and clears it.
     */
    public boolean preOpenSystemNotice = false;
    private CommonGoodsFragmentV1 newGoodsFragment;
    private ShopCategorySortFragmentV1 allGoodsFragment;
    private ShopPagerSlidingTabStrip.TabContent promotionTab;
    private boolean shopInactivity;
    /**
     * Built by initNotificationPop after the flags load; posted to and removed from the window's
     * decor view.
     */
    private Runnable notificationPopTask;
    /**
     * Initial tab index, replaced by the "tabId" URL parameter when one is given.
     */
    private int currentPage = 0;
    private BaseInfoResponse baseInfoResponse;
    private boolean isFinish = false;
    private ShopOnTabSelectedListener shopOnTabSelectedListener;
    //店铺相关标记信息
    private ShopFlagResponse mShopFlagResponse = new ShopFlagResponse();
    //活动tab栏是否需要显示小红点
    private boolean mActivityTabHasRedIcon = false;
    private BroadcastReceiver mShowNotificationDialogBroadcastReceiver;
    private ClassifyBroadcastReceiver classifyBroadcastReceiver;

    /**
     * Handed to the follow views; any message it receives reloads the follow flags.
     */
    private LoginHandler loginHandler = new LoginHandler(this);
    /**
     * Meeting point of the two parallel loads: the first to finish sets it true, the second sees
     * true and shows the on-sale dialog; loadData resets it.
     */
    private boolean readShowOnSaleDialog = false;
    private String mShopId;
    private String mShopperId;
    PluginPresenter mPluginPresenter;
    private CountDownTimer pageStayCountDownTimer;
    /**
     * Menu action held back until login; observe replays it, and onResume drops it.
     */
    private ShopMenuView.Function mLazyFunction;
    /**
     * True from onStart or onResume until onSaveInstanceState or onStop; guards showing the
     * on-sale dialog fragment, since committing a fragment after state is saved throws
     * IllegalStateException.
     */
    private boolean mStateEnable = false;

    /**
     * Both set when the home fragment is created and reported as page properties in
     * appendPageProperties.
     */
    private boolean showH5Page = false;
    private String homePageH5Url = "";
    private ShopWebView mWebView;
    private H5ShopDetailHomeFragment h5homeFragment;

    /**
     * The presenter must exist before attachBaseContext, which the framework calls ahead of
     * onCreate, so it is built here.
     */
    public WeexShopDetailActivity() {
        try {
            mPluginPresenter = new PluginPresenter(this);
        } finally {
            // Registration sits in finally, so it still runs if the presenter constructor throws;
            // the exception itself still propagates. onDestroy undoes it.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenter setup runs before super.onCreate.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_new_weex_shop);
        // Everything below depends on a shop id; without one, receivers and requests are skipped
        // and onResume finishes the page.
        if (getShopIdData()) {
            mShowNotificationDialogBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Stores the dialog data; the dialog itself opens on the next onResume through
                    // showNotificationDialog.
                    if (intent.getAction().equals("com.jalnelix.android.wdb.shop.dialog.show")) {
                        tagImg = intent.getStringExtra("tagImage");
                        tagTitle = intent.getStringExtra("tag");
                        tagColor = intent.getStringExtra("tagBgColor");
                        tagId = intent.getStringExtra("tagId");
                        spoor = intent.getStringExtra("spoor");
                        showDialog = true;
                    }
                }
            };

            // Holds the activity weakly and writes group changes into mShopFlagResponse.
            classifyBroadcastReceiver = new ClassifyBroadcastReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mShowNotificationDialogBroadcastReceiver, new IntentFilter("com.jalnelix.android.wdb.shop.dialog.show"));
            LocalBroadcastManager.getInstance(this).registerReceiver(classifyBroadcastReceiver, new IntentFilter("remove_classify_success"));
            initShopDetail();
        } else {
            isFinish = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before super so no dialog is committed once state saving starts.
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateEnable = true;
    }

    @Override
    protected void onStop() {
        mStateEnable = false;
        super.onStop();
    }

    public boolean isStateEnable() {
        return mStateEnable;
    }

    /**
     * initView must run first because checkIsTranStatuBar and loadData use the views it looks up.
     */
    private void initShopDetail() {
        initView();
        initClick();
        checkIsTranStatuBar();
        loadData();
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
    }

    /**
     * From API 21 the status bar becomes transparent and content draws under it, so the "status"
     * placeholder view is sized to the status bar height. The header's minimum height then keeps
     * the status bar and floating bar visible when collapsed, e.g. 24 + 48 = 72 px.
     */
    private void checkIsTranStatuBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 以下不需要透明状态栏
            WDBStatusBarUtils.transparentStatusBar(this);
            getWindow().getDecorView().findViewById(android.R.id.content).setFitsSystemWindows(false);
            ViewGroup.LayoutParams statusParams = status.getLayoutParams();
            statusParams.height = AppUtil.getStatusHeight(this);
            status.setLayoutParams(statusParams);
            shopHeadView.setMinimumHeight(AppUtil.getStatusHeight(this) + shopperFloatingInfoView.getLayoutParams().height);
        } else {
            shopHeadView.setMinimumHeight(shopperFloatingInfoView.getLayoutParams().height);
        }
    }

    /**
     * Returns true only when URL params exist and "shopId" is non-empty, storing the id in mShopId
     * as a side effect.
     */
    private boolean getShopIdData() {
        if (mParams == null) {
            return false;
        }
        mShopId = mParams.get("shopId");
        return !TextUtils.isEmpty(mShopId);
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loading_view);
        status = findViewById(R.id.status);
        appBarLayout = findViewById(R.id.app_bar_layout);
        navigationLayout = findViewById(R.id.ll_navigation);
        shopperFloatingInfoView = findViewById(R.id.shopper_floating_info);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setCanScroll(true);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout = findViewById(R.id.pagerStrip);
        // Kept in a field so onDestroy can remove the same listener.
        shopOnTabSelectedListener = new ShopOnTabSelectedListener();
        tabLayout.addOnTabSelectedListener(shopOnTabSelectedListener);
        shopHeadView = findViewById(R.id.shop_head_view);
        shopHeadView.getShopMenuView().setCloseBtnClickListener(this);
        searchLl = findViewById(R.id.search_ll);
        //初始化底部的功能view
        shopBottomView = findViewById(R.id.shop_bottom);
        shopBottomView.setShopId(mShopId);

        // verticalOffset is 0 when the header is expanded and grows negative as it collapses.
        // Before full collapse, alpha = (40 - (maxScrollHeight + offset)) / 40, so the bar fades
        // in over the last 40 px. Example: maxScrollHeight 300 and offset -280 give (40 - 20) / 40
        // = 0.5, while offset -250 gives -0.25 and the bar stays gone.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (maxScrollHeight == 0.0f) {
                    return;
                }
                if (-verticalOffset < maxScrollHeight) {
                    // Status background is reset to transparent first and only tinted when the
                    // floating bar is showing.
                    status.setBackgroundColor(ScrollUtils.getColorWithAlpha(0.0f, getStatusBarColor()));
                    float alpha = (float) ((GRADUAL_CHANGE_RAGE - (maxScrollHeight + verticalOffset)) / GRADUAL_CHANGE_RAGE);
                    if (alpha > 0.0f) {
                        shopperFloatingInfoView.setVisibility(View.VISIBLE);
                        shopperFloatingInfoView.setAlpha(alpha > 1.0f ? 1.0f : alpha);
                        status.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha > 1.0f ? 1.0f : alpha, getStatusBarColor()));
                    } else {
                        shopperFloatingInfoView.setVisibility(View.GONE);
                    }
                } else {
                    status.setBackgroundColor(ScrollUtils.getColorWithAlpha(1.0f, getStatusBarColor()));
                    shopperFloatingInfoView.setVisibility(View.VISIBLE);
                    shopperFloatingInfoView.setAlpha(1);
                }
            }
        });
        // Retry reruns both requests, not only the failed one.
        loadingLayout.setOnRetryListener(new WDLoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(Object ob) {
                loadData();
            }
        });

        floatShopperLogo = findViewById(R.id.float_shopper_logo_img);
        floatShopperName = findViewById(R.id.float_shopper_name_tv);
        floatFocusView = findViewById(R.id.float_shopper_focus_view);
        // The drawable and text colour are used when the floating follow view shows the followed
        // state.
        floatFocusView.setFocusedStyle(getResources().getDrawable(R.drawable.wdb_shop_bg_float_focus_view), Color.parseColor("#666666"));
        floatShopMenuView = findViewById(R.id.float_menu_view);
        shopFocusFloatingLayer = findViewById(R.id.shop_floating_focus_view);
    }

    @Override
    public void onCloseBtnClick() {
        closeBtnClick();
    }

    private void initClick() {
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunction(ShopMenuView.Function.search);
            }
        });
    }

    /**
     * Black below API 23 (M), white from API 23 on; the offset listener blends this colour by
     * alpha.
     */
    private int getStatusBarColor() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? Color.parseColor("#000000") : Color.parseColor("#ffffff");
    }

    /**
     * Shows the loading state and starts both requests. Only base info switches the loading layout
     * to normal or error; the flag request never touches it.
     */
    private void loadData() {
        loadingLayout.showLoading();
        readShowOnSaleDialog = false;
        loadShopBaseInfoV1();
        //关注状态
        loadShopFlag();
    }

    /**
     * A shop type of 1 makes loadBaseInfoSuccess run the pre-route check.
     */
    private boolean isMasterShop(BaseInfoResponse response) {
        return response.shopType == 1;
    }

    /**
     * Builds five tab entries in the order of the page constants, gives them to a pager adapter
     * that asks this activity for fragments, then sets a custom view on each tab and stores its
     * TabContent as the tag so the tab listener can find it again.
     */
    private void createTabLayouts() {
        titleList = new ArrayList<>();
        ShopPagerSlidingTabStrip.TabContent homePage = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_HOME);
        titleList.add(homePage);
        ShopPagerSlidingTabStrip.TabContent soldPage = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_ALL);
        titleList.add(soldPage);
        ShopPagerSlidingTabStrip.TabContent discountPage = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_NEW);
        titleList.add(discountPage);
        // A configured promotion title replaces both the tab text and TAB_NAME_PROMOTION, keeping
        // later title lookups consistent.
        if (!TextUtils.isEmpty(ConfigAgent.getConfigParams("kShopPromotion", "activityPromotionTitle"))) {
            promotionTab = new ShopPagerSlidingTabStrip.TabContent(2, ConfigAgent.getConfigParams("kShopPromotion", "activityPromotionTitle"));
            TAB_NAME_PROMOTION = ConfigAgent.getConfigParams("kShopPromotion", "activityPromotionTitle");
        } else {
            promotionTab = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_PROMOTION);
        }
        titleList.add(promotionTab);
        ShopPagerSlidingTabStrip.TabContent videoTab = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_VIDEO);
        titleList.add(videoTab);

        adapter = new ShopFragmentPagerAdapter(getSupportFragmentManager(), titleList);
        adapter.setFragmentProvider(this);
        mViewPager.setAdapter(adapter);
        // 将ViewPager与TabLayout绑定
        tabLayout.setupWithViewPager(mViewPager, true);
        //生成tab的view
        for (int index = 0; index < titleList.size(); index++) {
            final ShopPagerSlidingTabStrip.TabContent tab = titleList.get(index);
            final int pos = index;
            tabLayout.getTabAt(index).setCustomView(getTabView(pos, tab));
            tabLayout.getTabAt(index).setTag(tab);
        }
        // "tabId" must be a decimal integer; Integer.valueOf throws NumberFormatException on
        // anything else.
        if (!TextUtils.isEmpty(mParams.get("tabId"))) {
            currentPage = Integer.valueOf(mParams.get("tabId"));
        }
        //设置当前的page页面
        mViewPager.setCurrentItem(getCurrentPage());
        final HasVideoFlagRequest hasVideoFlagRequest = new HasVideoFlagRequest();
        hasVideoFlagRequest.shopId = mShopId;
        hasVideoFlagRequest.source = "shop";
        //load活动信息,设置是否有红点
        loadHasNewActivity();
    }

    /**
     * Reports a CLICK on the shop for the given ad key; both outcomes are ignored. Called each
     * time the home fragment is created while an "adsk" parameter is present.
     */
    private void deductCpc(String adsk, String shopId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("biz", "app-shop");
        params.put("adsk", adsk);
        params.put("shopId", shopId);
        params.put("targetType", "SHOP");
        params.put("targetId", shopId);
        params.put("action", "CLICK");
        ThorManager.getInstance().getService(ShopThorApi.class).deductCpc(params, new ThorCallback<Boolean>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, Boolean aBoolean) {

            }

            @Override
            public void onFailure(ThorException e) {


            }
        });
    }

    /**
     * Inflates a custom tab view, styles it as selected when its index equals currentPage, and
     * switches the pager on tap.
     */
    private View getTabView(final int position, final ShopPagerSlidingTabStrip.TabContent tab) {
        View view = LayoutInflater.from(this).inflate(R.layout.wdb_shop_tab_item, null);

        TextView tabTitle = view.findViewById(R.id.tab_item_content);
        tabTitle.setText(tab.content);

        if (position == currentPage) {
            changeTabStatus(view, true, tab.showRedIcon);
        } else {
            changeTabStatus(view, false, tab.showRedIcon);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        return view;
    }


    /**
     * Selected tabs get 16sp bold dark text and a visible indicator; others get 15sp grey text.
     * The indicator and red dot use INVISIBLE rather than GONE so they keep their space and the
     * tab does not change size.
     */
    private void changeTabStatus(View view, boolean isSelected, boolean showRedIcon) {
        TextView tabTitle = view.findViewById(R.id.tab_item_content);
        TextView redIcon = view.findViewById(R.id.tab_red_icon);
        View indicator = view.findViewById(R.id.tab_item_indicator);
        if (isSelected) {
            tabTitle.setTextColor(Color.parseColor("#333333"));
            tabTitle.setTextSize(16);
            tabTitle.getPaint().setFakeBoldText(true);
            indicator.setVisibility(View.VISIBLE);
        } else {
            tabTitle.setTextColor(Color.parseColor("#999999"));
            tabTitle.setTextSize(15);
            tabTitle.getPaint().setFakeBoldText(false);
            indicator.setVisibility(View.INVISIBLE);
        }
        if (showRedIcon) {
            redIcon.setVisibility(View.VISIBLE);
        } else {
            redIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same callback handling as loadShopBaseInfoV1 but calls getBaseInfo; loadData uses the V1
     * variant.
     */
    private void loadShopBaseInfo() {
        BaseInfoRequest baseInfoRequest = new BaseInfoRequest();
        baseInfoRequest.setShopId(mShopId);
        ShopThorServiceLocator.getShopService().getBaseInfo(baseInfoRequest,
                new ThorLifecycleCallback<BaseInfoResponse>(this) {
                    @Override
                    public void onSuccessWithLifecycle(ThorStatus status, BaseInfoResponse baseInfoResponse) {
                        loadBaseInfoSuccess(baseInfoResponse);
                    }

                    @Override
                    public void onFailureWithLifecycle(ThorException e) {
                        loadingLayout.showError(e.getDescription());
                    }
                });
    }

    /**
     * Sends the shop id to getShopDetailBaseInfo; success goes to loadBaseInfoSuccess, and failure
     * shows the error text in the loading layout, whose retry reloads.
     */
    private void loadShopBaseInfoV1() {
        BaseInfoRequest baseInfoRequest = new BaseInfoRequest();
        baseInfoRequest.setShopId(mShopId);
        ShopThorServiceLocator.getShopService().getShopDetailBaseInfo(baseInfoRequest,
                new ThorLifecycleCallback<BaseInfoResponse>(this) {
                    @Override
                    public void onSuccessWithLifecycle(ThorStatus status, BaseInfoResponse baseInfoResponse) {
                        loadBaseInfoSuccess(baseInfoResponse);
                    }

                    @Override
                    public void onFailureWithLifecycle(ThorException e) {
                        loadingLayout.showError(e.getDescription());
                    }
                });
    }

    /**
     * A null response closes the page. A non-empty degradeUrl hands the shop off to the hybrid
     * client and closes this page. Otherwise it builds the tabs, fills the header, floating bar
     * and follow layer, and may start a pre-route check.
     */
    private void loadBaseInfoSuccess(BaseInfoResponse response) {
        if (response == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(response.degradeUrl)) {
            Uri.Builder shopUriBuilder = Uri.parse(response.degradeUrl).buildUpon();
            // urlIntercept=0 is appended to the degrade URL before it is handed to the hybrid
            // client.
            shopUriBuilder.appendQueryParameter("urlIntercept", "0");
            HybridClient.request(this, shopUriBuilder.toString());
            finish();
            return;
        }

        //创建tab
        createTabLayouts();
        baseInfoResponse = response;
        mShopperId = response.userId;
        setHeadViewInfo(response);
        setFloatViewInfo(response);
        // Only set when the adapter has already created the new-goods fragment; otherwise
        // getFragmentByPosition creates it with the flags, and this shopper id is not set.
        if (newGoodsFragment != null) {
            newGoodsFragment.setUserId(mShopperId);
        }

        shopBottomView.setUid(mShopperId);
        shopFocusFloatingLayer.setBaseInfo(response);
        // Any non-zero shop status hides the tab navigation and blocks sharing through
        // shopInactivity.
        if (response.shopStatus != 0) {
            hideTab();
        }
        try {
            // A non-numeric mShopId makes Long.valueOf throw; the exception is swallowed and no
            // pre-route check runs.
            if (isMasterShop(response)) {
                loadPreRoute(Long.valueOf(mShopId));
            }
        } catch (Exception ignore) {

        }
        // Logged out, loadShopFlag has already set the flag, so the dialog opens here. Logged in,
        // whichever of the two callbacks comes second opens it. If the flag request fails, the
        // flag stays false after base info arrives and no dialog opens.
        if (readShowOnSaleDialog) {
            showOnSaleSubscribeDialog(baseInfoResponse, mShopFlagResponse);
        } else {
            readShowOnSaleDialog = true;
        }
        loadingLayout.showNormal();
    }

    /**
     * Reads the cached time this shop's activities were last viewed and asks the server whether
     * anything newer exists. On a first visit it saves and sends the current time, so there is
     * nothing newer yet.
     */
    private void loadHasNewActivity() {
        NewActivityViewTimeCache.getInstance().getViewTime(this, mShopId, new NewActivityViewTimeCache.OnViewTimeGetListener() {
            @Override
            public void onTimeGet(Long time) {
                HasNewActivityRequest hasNewActivityRequest = new HasNewActivityRequest();
                //如果当前店铺查看时间为null,设置查看时间为现在
                if (time == null) {
                    //保存当前时间为最近一次查看时间
                    hasNewActivityRequest.setLastViewActivityTime(System.currentTimeMillis());
                    NewActivityViewTimeCache.getInstance().saveViewTime(WeexShopDetailActivity.this, System.currentTimeMillis(), mShopId);
                } else {
                    hasNewActivityRequest.setLastViewActivityTime(time);
                }
                hasNewActivityRequest.setShopId(mShopId);
                ShopThorServiceLocator.getShopService().hasNewActivity(hasNewActivityRequest, new ThorLifecycleCallback<Boolean>(WeexShopDetailActivity.this) {
                    @Override
                    public void onSuccessWithLifecycle(ThorStatus status, Boolean aBoolean) {
                        // The first tab whose text equals TAB_NAME_PROMOTION gets the red dot; the
                        // adapter receives the updated list and the strip is redrawn.
                        if (aBoolean) {
                            for (int i = 0; i < titleList.size(); i++) {
                                if (titleList.get(i).content.equals(TAB_NAME_PROMOTION)) {
                                    mActivityTabHasRedIcon = true;
                                    titleList.get(i).showRedIcon = true;
                                    adapter.setTabs(titleList);
                                    tabLayout.invalidate();
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailureWithLifecycle(ThorException it) {
                        // On failure the red dot is still shown, but mActivityTabHasRedIcon stays
                        // false.
                        for (int i = 0; i < titleList.size(); i++) {
                            if (titleList.get(i).content.equals(TAB_NAME_PROMOTION)) {
                                titleList.get(i).showRedIcon = true;
                                adapter.setTabs(titleList);
                                tabLayout.invalidate();
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Public because LoginHandler calls it again after a login. Logged out, it sends no request
     * and only plays its part in the on-sale dialog meeting point.
     */
    public void loadShopFlag() {
        if (AuthorityManager.isLogin(this)) {
            ShopFlagRequest request = new ShopFlagRequest();
            request.setShopId(mShopId);
            ShopThorServiceLocator.getShopService().getShopFlag(request,
                    new ThorLifecycleCallback<ShopFlagResponse>(this) {
                        @Override
                        public void onSuccessWithLifecycle(ThorStatus status, ShopFlagResponse shopFlagResponse) {
                            if (shopFlagResponse == null) {
                                return;
                            }
                            // The stored response is shared with the follow views, the follow
                            // layer, the new-goods fragment and ClassifyBroadcastReceiver.
                            mShopFlagResponse = shopFlagResponse;
                            if (newGoodsFragment != null) {
                                newGoodsFragment.applyFlagResponse(shopFlagResponse);
                            }
                            shopHeadView.bindFocus(mShopFlagResponse, mShopId, loginHandler);
                            floatFocusView.setData(mShopFlagResponse, mShopId, loginHandler);
                            shopFocusFloatingLayer.setShopInfo(mShopFlagResponse, loginHandler, mShopId);
                            // The task must exist before startNotificationPopTask, which does
                            // nothing while it is null; the pop runs 5000 ms later.
                            initNotificationPop(mShopFlagResponse.isCollect);
                            startNotificationPopTask(5000);
                            // Only shops not yet followed start the page-stay timer; each reload
                            // restarts it.
                            if (!shopFlagResponse.isCollect) {
                                registerPageStayTimeCountDownTimer();
                            }

                            // On a reload after login, the flag is already true, so this may show
                            // the dialog again; the per-shop sale time cache in
                            // showOnSaleSubscribeDialog stops a repeat for the same sale.
                            if (readShowOnSaleDialog) {
                                showOnSaleSubscribeDialog(baseInfoResponse, mShopFlagResponse);
                            } else {
                                readShowOnSaleDialog = true;
                            }
                        }

                        @Override
                        public void onFailureWithLifecycle(ThorException e) {
                        }
                    });
        } else {
            if (readShowOnSaleDialog) {
                showOnSaleSubscribeDialog(baseInfoResponse, mShopFlagResponse);
            } else {
                readShowOnSaleDialog = true;
            }
        }
    }

    /**
     * Skips the dialog when there is no sale time or the sale is less than 10 minutes (600000 ms)
     * away, including past times. Example: a sale 5 minutes out gives 300000 < 600000, so no
     * dialog.
     */
    private void showOnSaleSubscribeDialog(final BaseInfoResponse baseInfoResponse, final ShopFlagResponse shopFlagResponse) {
        if (baseInfoResponse == null || baseInfoResponse.onSaleTime == null) {
            return;
        }

        if (baseInfoResponse.onSaleTime - System.currentTimeMillis() < 1000 * 60 * 10) {
            return;
        }

        SubscribeTimeCache.getInstance().getTime(this, mShopId, new SubscribeTimeCache.OnTimeGetListener() {
            @Override
            public void onTimeGet(Long time) {
                // Shows the dialog only when this shop has no cached sale time or a different one,
                // then caches the sale time, so each sale prompts once. If state is disabled,
                // nothing is cached and a later call may still show it.
                if (time == null || time.longValue() != baseInfoResponse.onSaleTime.longValue()) {
                    if (isStateEnable()) {
                        OnSaleSubscribeDialog dialog = new OnSaleSubscribeDialog();
                        dialog.setData(mShopId, shopFlagResponse, baseInfoResponse);
                        dialog.show(getSupportFragmentManager(), "onSaleSubscribeDialog");
                        SubscribeTimeCache.getInstance().saveTime(WeexShopDetailActivity.this, baseInfoResponse.onSaleTime, mShopId);
                    }
                }
            }
        });
    }

    @Override
    public void onFunction(ShopMenuView.Function function) {
        if (TextUtils.isEmpty(mShopId)) {
            return;
        }
        switch (function) {
            case search:
                WDUT.commitClickEvent("shop_search");
                Bundle bundle = new Bundle();
                bundle.putString("shopId", mShopId);
                WDBRoute.searchGoodsInShop(this, bundle);
                break;
            case cart:
                if (!LoginHelper.checkLogin(this, null)) {
                    mLazyFunction = ShopMenuView.Function.cart;
                    break;
                }
                WDUT.commitClickEvent("shop_cart");
                ShoppingCartHelper.showShoppingCart2();
                break;
            case share:
                showShare(false);
                break;
            case report:
                if (!LoginHelper.checkLogin(this, null)) {
                    mLazyFunction = ShopMenuView.Function.report;
                    break;
                }
                WDUT.commitClickEvent("shop_report");
                ShopReportHelper.reportShop(this, mShopId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Set before super so resume-time work may show fragments.
        mStateEnable = true;
        super.onResume();
        // A page opened without a shop id closes here; the rest of the method still runs.
        if (isFinish) {
            finish();
        }
        // A deferred menu action that observe has not replayed by now is dropped.
        mLazyFunction = null;
        appendPageProperties();
        showNotificationDialog();
        // The non-short-circuit & always evaluates the notification check. When the user was sent
        // to enable notifications and they are now on, the shop gets a special follow; the flag is
        // cleared either way.
        if (preOpenSystemNotice & NotificationsUtils.isNotificationEnabled(AppUtil.getAppContext())) {
            ShopFollowManager.getInstance().specialFollowShop(mShopId, (ShopFollowManager.SpecialFollowListener) null);
        }
        preOpenSystemNotice = false;
    }

    @Override
    protected void onPause() {
        // Clearing here means only a dialog broadcast that arrives while the page is paused opens
        // the dialog on the next resume.
        showDialog = false;
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowNotificationDialogBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(classifyBroadcastReceiver);
        unRegisterPageStayTimeCountDownTimer();
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(shopOnTabSelectedListener);
        }
        newGoodsFragment = null;
        allGoodsFragment = null;
        if (adapter != null) {
            adapter = null;
        }
        getWindow().getDecorView().removeCallbacks(notificationPopTask);
        mPluginPresenter.onDestroy();
        WDMessager.getInstance().unregister(this);
    }

    /**
     * A configured "countDownTime" is in seconds, e.g. "30" becomes 30000 ms, and is stored in the
     * static field. Any earlier timer is cancelled first so flag reloads do not stack timers; only
     * onFinish does work, showing the follow layer once.
     */
    private void registerPageStayTimeCountDownTimer() {
        String time = ConfigAgent.getConfigParams("ShopShowFollowPop", "countDownTime");
        if (!TextUtils.isEmpty(time)) {
            PAGE_STAY_TIME = Integer.valueOf(time) * 1000;
        }
        unRegisterPageStayTimeCountDownTimer();
        pageStayCountDownTimer = new CountDownTimer(PAGE_STAY_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!focusFloatingShowed) {
                    showFocusFloatingLayer();
                    focusFloatingShowed = true;
                }
            }
        };
        pageStayCountDownTimer.start();
    }

    /**
     * Cancels without clearing the field; cancelling twice is harmless.
     */
    private void unRegisterPageStayTimeCountDownTimer() {
        if (pageStayCountDownTimer != null) {
            pageStayCountDownTimer.cancel();
        }
    }

    //预加载换店消息
    private void loadPreRoute(final long masterShopId) {
        PreRouteReq req = new PreRouteReq();
        req.masterShopId = masterShopId;
        ShopThorServiceLocator.getShopService().precheckRoute(req, new ThorLifecycleCallback<RouteResp>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, RouteResp resp) {
                dealRouteResp(resp, masterShopId);
            }

            @Override
            public void onFailureWithLifecycle(ThorException it) {

            }
        });
    }

    /**
     * Sends the last known coordinates when there are any, otherwise only the master shop id; the
     * answer goes back to dealRouteResp.
     */
    private void autoRoute(GpsManager.LastKnownLocation location, final long masterShopId) {
        AutoRouteReq req = new AutoRouteReq();
        req.masterShopId = masterShopId;
        if (location != null) {
            req.lat = location.latitude;
            req.lng = location.longitude;
        }
        ShopThorServiceLocator.getShopService().autoRoute(req, new ThorLifecycleCallback<RouteResp>(this) {
            @Override
            public void onSuccessWithLifecycle(ThorStatus status, RouteResp resp) {
                dealRouteResp(resp, masterShopId);
            }

            @Override
            public void onFailureWithLifecycle(ThorException it) {

            }
        });
    }

    /**
     * Type 1 opens the recommended shop's detail page and closes this one; type 3 opens the target
     * URL and closes this one; type 4 asks for an automatic route with the current location, whose
     * answer comes back here; any other type changes nothing.
     */
    private void dealRouteResp(RouteResp resp, long id) {
        switch (resp.recommendType) {
            case 1:
                Nav.from(this).toUri("buyerapp://wdb/shop_detail?shopId=" + resp.recommendShopId);
                finish();
                break;
            case 3:
                HybridClient.request(this, resp.targetUrl);
                finish();
                break;
            case 4:
                // 请求自动换店报文
                autoRoute(GpsManager.getLastKnownLocation(), id);
                break;
        }
    }

    /**
     * Only the LOGIN_STATUS state replays a deferred action. The field is cleared before
     * onFunction runs, so if the login check fails again the action is stored anew rather than
     * lost.
     */
    @Override
    public void observe(LoginStatusNotificationCenter.STATUS status) {
        if (status != null && status != LoginStatusNotificationCenter.STATUS.NONE
                && status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
            if (mLazyFunction != null) {
                ShopMenuView.Function func = mLazyFunction;
                mLazyFunction = null;
                onFunction(func);
            }
        }
    }

    /**
     * Besides hiding the tab navigation, it marks the shop inactive, which makes showShare show a
     * toast instead of the panel.
     */
    public void hideTab() {
        navigationLayout.setVisibility(View.GONE);
        shopInactivity = true;
    }

    /**
     * Does nothing until base info has loaded. Builds three panels from base info (link panel type
     * 1, poster panel type 2 with poster template type 5, text panel type 4) plus extension data,
     * and opens the share panel. Scene strings pass through unchanged.
     */
    private void showShare(boolean isAutoShare) {
        if (shopInactivity) {
            ToastManager.appDefaultToast(this, "这家店已经关了，不能分享了哦~");
            return;
        }
        // Two click events are sent: one without properties and one carrying the shop id.
        WDUT.commitClickEvent("shop_share");
        Map<String, String> properties = new HashMap<>(1);
        properties.put("shopid", mShopId);
        WDUT.commitClickEvent("shop_share", properties);
        if (baseInfoResponse != null) {
            ShareDO shareDO = new ShareDO();

            ShareDO.ShareUserInfo userInfo = new ShareDO.ShareUserInfo();
            userInfo.from = "shop";
            userInfo.wdFriendTitle = baseInfoResponse.shopName;
            userInfo.wdFriendSubTitle = "这家店不错，进来看看吧";
            ShareDO.ShareUtInfo utInfo = new ShareDO.ShareUtInfo();
            utInfo.from = "shop";
            utInfo.id = mShopId;
            userInfo.utInfo = utInfo;
            shareDO.userInfo = userInfo;

            JSONArray shareArray = new JSONArray();

            ShareLinkPanelBean sharePanelBean = new ShareLinkPanelBean();
            ShareLinkPanelBean.LinkPanel linkContent = new ShareLinkPanelBean.LinkPanel();
            linkContent.content = "这家店不错，进来看看吧";
            linkContent.imageUrl = baseInfoResponse.shopLogo;
            linkContent.scene = "1_2_3_4_15_18_102_6";
            linkContent.title = baseInfoResponse.shopName;
            linkContent.url = baseInfoResponse.shareUrl;
            sharePanelBean.content = linkContent;
            sharePanelBean.panelType = 1;
            sharePanelBean.desc = "链接分享";

            SharePosterPanelBean sharePosterPanelBean = new SharePosterPanelBean();
            SharePosterPanelBean.PosterPanel posterContent = new SharePosterPanelBean.PosterPanel();
            JSONArray posterArray = new JSONArray();
            ShopDetailTemplateModel shopDetailTemplateModel = new ShopDetailTemplateModel();
            ShopDetailTemplateModel.TemplateOneBean templateOneBean = new ShopDetailTemplateModel.TemplateOneBean();
            templateOneBean.shopBgImgUrl = baseInfoResponse.shopBgImgUrl;
            templateOneBean.shopLogo = baseInfoResponse.shopLogo;
            templateOneBean.shopName = baseInfoResponse.shopName;
            templateOneBean.shopLabels = baseInfoResponse.shopLabels;
            templateOneBean.creditType = baseInfoResponse.creditType;
            templateOneBean.creditNum = baseInfoResponse.creditNum;
            templateOneBean.shopNote = baseInfoResponse.shopNote;
            templateOneBean.shopFansCount = baseInfoResponse.shopFansCount;
            templateOneBean.userLogo = baseInfoResponse.userLogo;

            shopDetailTemplateModel.content = templateOneBean;
            shopDetailTemplateModel.postType = 5;
            shopDetailTemplateModel.desc = "店详海报";
            posterArray.add(shopDetailTemplateModel);

            posterContent.postList = posterArray;
            posterContent.scene = "1_2_5_7";
            posterContent.url = baseInfoResponse.shareUrl;
            sharePosterPanelBean.content = posterContent;
            sharePosterPanelBean.panelType = 2;
            shareArray.add(sharePanelBean);
            shareArray.add(sharePosterPanelBean);

            ShareTextPanelBean shareTextPanelBean = new ShareTextPanelBean();
            ShareTextPanelBean.TextPanel textPanel = new ShareTextPanelBean.TextPanel();
            textPanel.scene = "1_2_3_5";
            shareTextPanelBean.content = textPanel;
            shareTextPanelBean.panelType = 4;
            shareArray.add(shareTextPanelBean);
            shareDO.panelList = shareArray;
            // invokeType 1 marks a share started by a screenshot, through onShot.
            if (isAutoShare) {
                shareDO.invokeType = 1;
            }
            shareDO.panelStyle = 1;
            Map<String, Object> passPhase = new HashMap<>();
            passPhase.put("share_content_id", mShopId);
            passPhase.put("type", "passphase_shop");
            Map<String, Object> spaceGroup = new HashMap<>();
            // The background image is added only when a background URL exists.
            spaceGroup.put("msgType", 104);
            spaceGroup.put("image", baseInfoResponse.shopLogo);

            spaceGroup.put("jumpUrl", baseInfoResponse.shareUrl);
            spaceGroup.put("subTitle", "这家店不错，进来看看吧");
            spaceGroup.put("title", baseInfoResponse.shopName);
            if (!TextUtils.isEmpty(baseInfoResponse.shopBgImgUrl)) {
                spaceGroup.put("bgImage", baseInfoResponse.shopBgImgUrl);
            }
            Map<String, Object> extensionInfo = new HashMap<>();
            extensionInfo.put("passPhase", passPhase);
            extensionInfo.put("spaceGroup", spaceGroup);
            shareDO.extensionInfo = extensionInfo;
            WDBShareManager.jumpToSharePanel(this, shareDO);
        }
    }

    /**
     * Every registered instance receives the screenshot event; only one whose shop id equals the
     * top activity's shop id opens the share panel, so screenshots taken on other screens are
     * ignored.
     */
    @WDSubscribe(route = "event_screenshot_happened")
    public void onShot() {
        Activity activity = ScreenAdaptUtil.getTopActivity();
        if (activity instanceof WeexShopDetailActivity) {
            String id = ((WeexShopDetailActivity) activity).mShopId;
            if (!TextUtils.isEmpty(id) && id.equals(mShopId)) {
                showShare(true);
            }
        }
    }

    private int getCurrentPage() {
        return currentPage;
    }

    /**
     * Public entry to switch tabs; selecting a page also fires the tab listener's selection
     * handling.
     */
    public void setCurrentFragmentPage(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Attaches page analytics: shop id, the optional cpc, spoor and adsk URL parameters, a fixed
     * "weex" flag and whether the H5 home page is in use, plus its URL when it is.
     */
    private void appendPageProperties() {
        Map<String, String> properties = new HashMap<>(6);
        properties.put("shopId", mShopId);
        if (mParams != null && !TextUtils.isEmpty(mParams.get("cpc"))) {
            properties.put("cpc", mParams.get("cpc"));

        }
        if (mParams != null && !TextUtils.isEmpty(mParams.get("spoor"))) {
            properties.put("spoor", mParams.get("spoor"));
        }
        if (mParams != null && !TextUtils.isEmpty(mParams.get("adsk"))) {
            properties.put("adsk", mParams.get("adsk"));
        }
        properties.put("weex", "1");
        properties.put("showH5Page", !showH5Page ? "0" : "1");
        if (showH5Page) {
            properties.put("shopH5Url", homePageH5Url);
        }
        WDUT.appendPageProperty(this, properties);
    }

    /**
     * Follows the shopper unless the flags already show a follow; on success it marks the shared
     * flags as followed and updates the new-goods fragment. The argument is not read.
     */
    public void setShopFavoriteInfo(boolean enableFavoriteByDefault) {
        if (shopBottomView == null || mShopFlagResponse == null) {
            return;
        }
        if (mShopFlagResponse.isCollect) {
            return;
        }
        FollowUserInfoRequest request = new FollowUserInfoRequest();
        request.setFollowedUser(mShopperId);
        ShopFollowManager.getInstance().followUserAndTrack(request, new ShopThorCallback<FollowUserResponse>() {
            @Override
            public void onThorSuccess(ThorStatus status, FollowUserResponse followUserResponse) {
                if (followUserResponse.success) {
                    mShopFlagResponse.isCollect = true;
                    if (newGoodsFragment != null) {
                        newGoodsFragment.applyFlagResponse(mShopFlagResponse);
                    }
                }
            }

            @Override
            public void onThorFailure(ThorException e) {

            }
        });
    }

    /**
     * 根据点击的tab不同，上报不同的WDUT点击详情
     */
    private void commitWDUT(int position) {
        Map<String, String> properties = new HashMap<>(1);
        String controlName;
        switch (position) {
            case HOME_PAGE:
                controlName = "shop_tab_home";
                break;
            case ALL_PAGE:
                controlName = "shop_tab_all";
                break;
            case NEW_PAGE:
                controlName = "shop_tab_new";
                break;
            case ACTIVITY_PAGE:
                controlName = "shop_tab_activity";
                if (mActivityTabHasRedIcon) {
                    properties.put("type", "1");
                } else {
                    properties.put("type", "0");
                }
                break;
            case VIDEO_PAGE:
                controlName = "shop_tab_video";
                break;
            // Unknown positions, including -1 when onTabSelected cannot find the tab, send an
            // event with an empty control name.
            default:
                controlName = "";
        }
        WDUT.commitClickEvent(controlName, properties);
    }

    /**
     * Builds the dialog from the fields stored by the broadcast receiver; showDialog itself is
     * cleared in onPause.
     */
    private void showNotificationDialog() {
        if (showDialog) {
            NotificationDialog.newInstance(tagImg, tagTitle, tagColor, tagId, mShopId, spoor)
                    .show(getSupportFragmentManager().beginTransaction(), "notificationDialog");
        }
    }

    /**
     * The header height is known only after layout, so it is read in a posted runnable. Example: a
     * 400 px header with a 72 px minimum gives maxScrollHeight 328; until then the offset listener
     * stays idle.
     */
    private void setHeadViewInfo(final BaseInfoResponse baseInfoResponse) {
        shopHeadView.post(new Runnable() {
            @Override
            public void run() {
                int shopHeadViewHeight = shopHeadView.getHeight();
                maxScrollHeight = shopHeadViewHeight - shopHeadView.getMinimumHeight();
            }
        });
        shopHeadView.bindShopInfo(baseInfoResponse, this);
        shopHeadView.setFocusViewShopperId(mShopperId);
        floatFocusView.setShopperId(mShopperId);
        shopFocusFloatingLayer.setShopperId(mShopperId);
    }

    /**
     * Tapping the floating logo opens the seller profile for the shopper's user id; the floating
     * menu uses this activity as item and close listener.
     */
    private void setFloatViewInfo(final BaseInfoResponse baseInfoResponse) {
        floatShopperLogo.load(baseInfoResponse.userLogo);
        floatShopperLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridClient.request(v.getContext(), String.format("buyerapp://wdb/seller_profile?userId=%1$s", baseInfoResponse.userId));
            }
        });
        floatShopperName.setText(baseInfoResponse.userName);
        floatShopMenuView.setOnMenuItemClickListener(this);
        floatShopMenuView.setCloseBtnClickListener(this);
    }

    /**
     * Removes before posting, so a second call reschedules the pop instead of queuing a duplicate;
     * does nothing before initNotificationPop.
     */
    private void startNotificationPopTask(int delay) {
        if (notificationPopTask != null) {
            getWindow().getDecorView().removeCallbacks(notificationPopTask);
            getWindow().getDecorView().postDelayed(notificationPopTask, delay);
        }
    }

    /**
     * Captures the follow state at creation; later follows do not change what the pop receives.
     */
    private void initNotificationPop(final boolean isCollected) {
        notificationPopTask = new Runnable() {
            @Override
            public void run() {
                AppContextHolder.showNotificationPop(isCollected, WeexShopDetailActivity.this);
            }
        };
    }

    //显示关注浮层
    public void showFocusFloatingLayer() {
        // 如果已经关注，则不展示
        if (mShopFlagResponse.isCollect) {
            return;
        }
        shopFocusFloatingLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 通知h5Fragment处理backPressed事件
        if (h5homeFragment != null && h5homeFragment.handleBackPressed()) {
            // 已经处理, 拦截事件
            return;
        }
        // Reached only when there is no H5 home fragment or it did not handle the back press.
        super.onBackPressed();
    }

    /**
     * With a shop-list URL, the user sees that page once per day: the cached day for the current
     * user is compared with today in the cache's date format. Same day closes the page; otherwise
     * a full-screen web view opens, and closing it saves today. Without the URL the page closes.
     */
    public void closeBtnClick() {
        if (!TextUtils.isEmpty(mShopFlagResponse.shopListForUserUrl)) {
            //先检查当前时间是否与缓存中的是同一天，是则直接关闭当前页面，否则再出H5页面
            ShopCloseLayerDayCache.getInstance().loadCloseLayerDay(WeexShopDetailActivity.this, WdLogin.getInstance().getUserId(), new ShopCloseLayerDayCache.OnDayGetListener() {
                @Override
                public void onDataGet(String result) {
                    Date now = new Date();
                    now.setTime(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(result) && ShopCloseLayerDayCache.dateFormat.format(now).equals(result)) {
                        finish();
                    } else {
                        //传URl给H5页面
                        addWebView(mShopFlagResponse.shopListForUserUrl, 1, new OnWebViewCloseListener() {
                            @Override
                            public void onWebViewClose() {
                                ShopCloseLayerDayCache.getInstance().saveCloseLayerDay(WeexShopDetailActivity.this, System.currentTimeMillis(), WdLogin.getInstance().getUserId());
                            }
                        });
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Overlays a full-screen ShopWebView on the content view and loads the URL; close type 1 also
     * finishes the page before the caller's listener runs. Any exception is printed and reported,
     * and the page stays open without the overlay.
     */
    public void addWebView(String url, int type, final OnWebViewCloseListener onWebViewCloseListener) {
        try {
            mWebView = new ShopWebView(this);
            mWebView.setType(type);
            mWebView.setOnWebViewCloseListener(new ShopWebView.CloseListener() {
                @Override
                public void onWebViewClose(int closeType) {
                    if (closeType == 1) {
                        finish();
                    }
                    if (onWebViewCloseListener != null) {
                        onWebViewCloseListener.onWebViewClose();
                    }
                }
            });

            ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(mWebView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.loadUrl(url);
            // Lets the overlay resize with the soft keyboard.
            SoftKeyboardResizer.assist(this, true, mWebView);
        } catch (Exception ex) {
            ex.printStackTrace();
            WebViewHookUtil.reportWebViewIssue("WebViewCrash", new Object[]{"exception", ex.getMessage()});
        }
    }

    /**
     * Creates the fragment for a pager index. Any index outside 0 to 4 throws, so titleList must
     * not have more than five tabs.
     */
    @Override
    public Fragment getFragmentByPosition(int position) {
        switch (position) {
            case HOME_PAGE:
                // The configured home URL is used when present, otherwise a built-in default; its
                // "#userID#" placeholder is replaced with mShopId.
                String url = ConfigAgent.getConfigParams("ShopHomePageH5UrlV1");
                if (TextUtils.isEmpty(url)) {
                    url = "https://shop.example/?userid=#userID#&isBuyerShop=1";
                }
                // Kept in a field so onBackPressed can route back presses to it.
                h5homeFragment = new H5ShopDetailHomeFragment();
                url = url.replace("#userID#", mShopId);
                h5homeFragment.setShopUrl(url);
                h5homeFragment.setHeaderAndFooter((ViewGroup) findViewById(R.id.video_view_root), (ViewGroup) findViewById(R.id.webview_video));
                showH5Page = true;
                homePageH5Url = url;
                // Each creation of the home fragment with an "adsk" parameter reports one ad
                // click.
                if (!TextUtils.isEmpty(mParams.get("adsk"))) {
                    deductCpc(mParams.get("adsk"), mShopId);
                }
                return h5homeFragment;
            case ALL_PAGE:
                allGoodsFragment = new ShopCategorySortFragmentV1();
                Bundle bundleAll = new Bundle();
                bundleAll.putString("shop_id", mShopId);
                // The ad key reaches the all-goods fragment only when "tabId" is "1".
                if (!TextUtils.isEmpty(mParams.get("adsk"))) {
                    if (mParams.get("tabId") != null && "1".equals(mParams.get("tabId")))
                        bundleAll.putString("adsk", mParams.get("adsk"));
                }
                allGoodsFragment.setArguments(bundleAll);
                return allGoodsFragment;
            case NEW_PAGE:
                newGoodsFragment = new CommonGoodsFragmentV1();
                newGoodsFragment.setShopId(mShopId);
                if (mShopFlagResponse != null) {
                    newGoodsFragment.applyFlagResponse(mShopFlagResponse);
                }
                // The ad key reaches the new-goods fragment only when "tabId" is "2".
                if (!TextUtils.isEmpty(mParams.get("adsk"))) {
                    if (mParams.get("tabId") != null && "2".equals(mParams.get("tabId")))
                        newGoodsFragment.setAdKey(mParams.get("adsk"));
                }
                return newGoodsFragment;
            case ACTIVITY_PAGE:
                PromotionInfoFragment promotionInfoFragment = new PromotionInfoFragment();
                promotionInfoFragment.setShopId(mShopId);
                return promotionInfoFragment;
            case VIDEO_PAGE:
                VideoFragment fragment = new VideoFragment();
                fragment.setShopId(mShopId);
                return fragment;
            default:
                throw new IllegalStateException("Unexpected value: " + position);

        }
    }

    /**
     * Runs before onCreate; the presenter created in the constructor wraps the base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = mPluginPresenter.createContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * ActivityStore.detectAppTask runs after every finish, including the early exits in
     * loadBaseInfoSuccess and dealRouteResp.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    /**
     * A presenter result of 0 means no mapped theme, so the requested one is kept.
     */
    @Override
    public void setTheme(int resid) {
        int themeRes = mPluginPresenter.getTheme(resid);
        if (themeRes == 0) {
            themeRes = resid;
        }
        super.setTheme(themeRes);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Activity's two-argument form delegates to the three-argument form with null options, so the
     * override below does the recording.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    /**
     * Records the start before calling super, whether or not an activity is started.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);

        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * Restores styling and analytics for custom tab views. Its index is found by identity against
     * titleList using the TabContent stored as the tab's tag.
     */
    class ShopOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ShopPagerSlidingTabStrip.TabContent content = (ShopPagerSlidingTabStrip.TabContent) tab.getTag();
            int position = -1;
            //找出tab position
            for (int i = 0; i < titleList.size(); i++) {
                if (titleList.get(i) == content) {
                    position = i;
                    break;
                }
            }
            if (content == null) {
                return;
            }

            // Opening the promotion tab clears its red dot and saves the current time as the last
            // view, so the next loadHasNewActivity only reports newer activities.
            if (TAB_NAME_PROMOTION.equals(content.content)) {
                if (content.showRedIcon) {
                    mActivityTabHasRedIcon = false;
                    content.showRedIcon = false;
                    adapter.setTabs(titleList);
                }
                changeTabStatus(tab.view, true, false);
                NewActivityViewTimeCache.getInstance().saveViewTime(WeexShopDetailActivity.this, System.currentTimeMillis(), mShopId);
            } else {
                changeTabStatus(tab.view, true, false);
            }
            commitWDUT(position);
        }

        /**
         * Keeps the red dot of a tab that still has one when it loses selection.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ShopPagerSlidingTabStrip.TabContent content = (ShopPagerSlidingTabStrip.TabContent) tab.getTag();
            if (content.showRedIcon) {
                changeTabStatus(tab.view, false, true);
            } else {
                changeTabStatus(tab.view, false, false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Lets callers of addWebView react when the overlay closes.
     */
    public interface OnWebViewCloseListener {
        void onWebViewClose();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished page alive; any message
     * reloads the follow flags.
     */
    private static class LoginHandler extends Handler {
        private final WeakReference<WeexShopDetailActivity> mTarget;

        public LoginHandler(WeexShopDetailActivity activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeexShopDetailActivity activity = mTarget.get();
            if (activity != null) {
                activity.loadShopFlag();
            }
        }
    }

    /**
     * Receives "remove_classify_success" and copies non-empty group name and id into the
     * activity's shared flag response; if the activity has been collected it does nothing.
     */
    public static class ClassifyBroadcastReceiver extends BroadcastReceiver {
        WeexShopDetailActivity activity;
        WeakReference<WeexShopDetailActivity> activityWeakReference;

        public ClassifyBroadcastReceiver(WeexShopDetailActivity weexShopDetailActivity) {
            activityWeakReference = new WeakReference<WeexShopDetailActivity>(weexShopDetailActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("groupName");
            String id = intent.getStringExtra("groupId");
            if (activityWeakReference.get() == null) {
                return;
            }

            activity = activityWeakReference.get();
            //set分组id
            if (!TextUtils.isEmpty(name)) {
                activity.mShopFlagResponse.syveVanGroupName = name;
            }
            if (!TextUtils.isEmpty(id)) {
                activity.mShopFlagResponse.groupId = id;
            }
        }
    }
}
