/*
 * Shows a shop's goods in three tabs, each a ShopDiscountFragmentV1 created for the shop id from
 * the "shop_id" intent extra, with a different numeric mode per tab. A missing or empty id
 * finishes the page at once. The ViewPager's ShopFragmentPagerAdapter asks this activity for each
 * page's fragment by position. The tab strip follows page changes and logs a click event for each
 * tab. Lifecycle, theme and launch calls are also reported to a PluginPresenter and ActivityStore.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.origin.CommonTitlebar;
import com.jalnelix.android.wdb.business.ui.origin.ForbidSlideViewPager;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.fragment.ShopDiscountFragmentV1;
import com.jalnelix.android.wdb.shop.widget.ShopPagerSlidingTabStrip;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.ShopFragmentPagerAdapter;

/**
 * 店铺全部分类页面 ShopAllCategoryActivity
 */
public class ShopAllCategoryActivity extends DefaultActivity implements
        ShopFragmentPagerAdapter.FragmentProvider {

    /**
     * Set by getShopIdData; when null or empty the page closes without building any view.
     */
    private String shopId;

    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * The order these titles are added to titleList sets positions 0–2, which commitWDUT and
     * getFragmentByPosition rely on.
     */
    public static final String TAB_NAME_ALL = "综合";
    public static final String TAB_NAME_SOLD = "热销";
    public static final String TAB_NAME_NEW = "上新";

    // 当前页面位置
    private int currentPage = 0;

    private List<ShopPagerSlidingTabStrip.TabContent> titleList;
    private ShopPagerSlidingTabStrip mTabStrip;
    private ForbidSlideViewPager mViewPager;

    private CommonTitlebar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is told about creation before super.onCreate, as in the other activities.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // The layout is set only when a shop id is present; otherwise the activity finishes with
        // no content view.
        if (getShopIdData()) {
            initView();
            setUpViewPageProperty();
            setUpTabStripProperty();
        } else {
            this.finish();
        }
    }

    private boolean getShopIdData() {
        shopId = getIntent().getStringExtra("shop_id");
        return !TextUtils.isEmpty(shopId);
    }

    private void initView() {
        setContentView(R.layout.wdb_shop_all_category_layout);
        mTabStrip = findViewById(R.id.pagerStrip);
        mViewPager = findViewById(R.id.viewpager);
        titleBar = findViewById(R.id.titlebar);

        WDBMoreMenu moreMenu = new WDBMoreMenu(this);
        titleBar.addWidget(CommonTitlebar.Position.Right, moreMenu, -2.0F, -1.0F, null);
    }

    private void setUpViewPageProperty() {
        titleList = new ArrayList<>();
        ShopPagerSlidingTabStrip.TabContent allTab = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_ALL);
        titleList.add(allTab);
        ShopPagerSlidingTabStrip.TabContent soldTab = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_SOLD);
        titleList.add(soldTab);
        ShopPagerSlidingTabStrip.TabContent newTab = new ShopPagerSlidingTabStrip.TabContent(2, TAB_NAME_NEW);
        titleList.add(newTab);

        ShopFragmentPagerAdapter adapter = new ShopFragmentPagerAdapter(getSupportFragmentManager(),
                titleList);
        adapter.setFragmentProvider(this);

        mViewPager.setAdapter(adapter);
        // currentPage is still 0 here, so the page opens on the 综合 tab.
        mViewPager.setCurrentItem(getCurrentPage());
    }

    private void setUpTabStripProperty() {
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int page) {
                // Stored first so getCurrentPage reflects the new tab before the styles update.
                currentPage = page;
                mTabStrip.setCurrentPosition(page);
                mTabStrip.updateTabStyles(1, 0, page);
                commitWDUT(page);
            }
        };

        mTabStrip.setIndicatorColor(0xfff2263f);
        mTabStrip.setTabTextColorStateList(ContextCompat
                .getColorStateList(this, R.color.wdb_shop_slider_tab_text_color));
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(pageChangeListener);
        // Styles the starting tab directly, since this runs before any page change is reported to
        // the listener.
        mTabStrip.updateTabStyles(1, 0, getCurrentPage());
    }

    private int getCurrentPage() {
        return currentPage;
    }

    private void commitWDUT(int page) {
        // A page outside 0–2 keeps this initial value and is still committed.
        String widgetKey = "";
        switch (page) {
            case 1:
                widgetKey = "shop_hot";// 热销
                break;
            case 2:
                widgetKey = "shop_new";// 上新
                break;
            // Example: selecting page 1 commits "shop_hot" and page 0 commits "shop_all".
            case 0:
                widgetKey = "shop_all";// 全部
                break;
            default:
                break;
        }
        WDUT.commitClickEvent(widgetKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shopId is added only when non-empty, but the map is appended to the page properties
        // either way.
        Map<String, String> props = new HashMap<>(10);
        if (!TextUtils.isEmpty(shopId)) {
            props.put("shopId", shopId);
        }
        WDUT.appendPageProperty(this, props);
    }

    @Override
    public Fragment getFragmentByPosition(int position) {

        // Positions outside 0–2 return null.
        ShopDiscountFragmentV1 returnFragments = null;
        switch (position) {
            case 0:
                returnFragments = new ShopDiscountFragmentV1();
                // Modes by position: 0 gets 6, 1 gets 1, and 2 gets 3, matching the tab order 综合,
                // 热销, 上新.
                returnFragments.setShopParams(shopId, 6);
                break;
            case 1:
                returnFragments = new ShopDiscountFragmentV1();
                returnFragments.setShopParams(shopId, 1);
                break;
            case 2:
                returnFragments = new ShopDiscountFragmentV1();
                returnFragments.setShopParams(shopId, 3);
                break;
            default:
                break;
        }
        return returnFragments;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // ActivityStore is told after the finish request has been made.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        int hostTheme = mPluginPresenter.getTheme(resid);
        super.setTheme(hostTheme != 0 ? hostTheme : resid);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Recorded after the launch call returns.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter sees the intent first, and the start is recorded after super returns.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Here recording happens before the super call, unlike the other overrides that record.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
