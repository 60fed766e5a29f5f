/*
 * Acts as a redirect for shop detail requests and finishes inside onCreate on both branches; it
 * never inflates content of its own. onCreate reads the shop id and tracking values from intent
 * extras, then overrides or fills them from route parameters. Unless the intent carries the
 * down-grade extra or the config center turns the down-grade on, it builds a query string, passes
 * it through buildWeexUrl and navigates there with Nav, forwarding the original extras. Otherwise
 * it hands the shop id to AppContextHolder.openShop. The key and error overrides serve any
 * fragment tagged FRAGMENT_TAG, and ActivityStore records starts and finish.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.lib.log.LoggerConfig;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.business.ui.floatmenu.MenuItem;
import com.jalnelix.android.wdb.shop.fragment.AbstractBaseViewFragment;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.configcenter.ConfigCenter;

import java.util.List;
import java.util.Set;

import shop.util.AppContextHolder;
import shop.util.ShopShareConfig;

/**
 * 店铺详情的容器Activity
 *
 */
public class WeiShopDetailTemplateContainerActivity extends FullTitleBarActivity {
    /**
     * onKeyDown looks up a fragment by this tag and offers it key events before the activity
     * handles them.
     */
    public static final String FRAGMENT_TAG = "template";
    private Intent currentIntent = null;
    private String shopId;
    private String categoryId;
    private String showStory;
    private String tabId;
    private String adsk;
    private String cpc;
    private String spoor;
    private String sk;
    private String actionId;
    /**
     * Filled from the intent with false as the default, and combined with the config value in
     * isDownGrade.
     */
    private Boolean hasDownGrade;
    /**
     * The same key names both the intent extra and the config center entry.
     */
    public static final String KEY_DOWN_GRADE = "weex_shop_down_grade";
    private static final int STATUS_SHOP_SHIELD = 10001;
    @Override
    protected boolean isFullScreen() {
        return true;
    }
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
    @Override
    protected View inflateContentView(ViewGroup parent) {
        return null;
    }
    @Override
    protected boolean isTitleBarFloat() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentIntent = getIntent();
        shopId = currentIntent.getStringExtra("shop_id");
        categoryId = currentIntent.getStringExtra("category_id");
        adsk = currentIntent.getStringExtra("adsk");
        cpc = currentIntent.getStringExtra("cpc");
        spoor = currentIntent.getStringExtra("spoor");
        sk = currentIntent.getStringExtra("sk");
        actionId = currentIntent.getStringExtra("actionId");
        hasDownGrade = currentIntent.getBooleanExtra(KEY_DOWN_GRADE, false);
        // Route parameters win: shopId and categoryId are overwritten from "shopId" and "subid"
        // even when those are absent, then the snake_case keys replace them if non-empty, then
        // "id" and "userid" fill a still-empty shopId. For example, parameters holding only id=7
        // give shopId "7", even if the extra said "5". The tracking values only fill blanks left
        // by the extras.
        if (mParams != null && !mParams.isEmpty()) {
            shopId = (String) mParams.get("shopId");
            categoryId = (String) mParams.get("subid");
            showStory = (String) mParams.get("showStory");
            tabId = (String) mParams.get("tabId");
            if (!TextUtils.isEmpty((String) mParams.get("shop_id"))) {
                shopId = (String) mParams.get("shop_id");
            }
            if (!TextUtils.isEmpty((String) mParams.get("category_id"))) {
                categoryId = (String) mParams.get("category_id");
            }
            if (TextUtils.isEmpty(shopId)) {
                shopId = (String) mParams.get("id");
            }
            if(TextUtils.isEmpty(shopId)) {
                shopId = (String) mParams.get("userid");
            }
            if (TextUtils.isEmpty(adsk)) {
                adsk = (String) mParams.get("adsk");
            }
            if (TextUtils.isEmpty(cpc)) {
                cpc = (String) mParams.get("cpc");
            }
            if (TextUtils.isEmpty(spoor)) {
                spoor = (String) mParams.get("spoor");
            }
            if (TextUtils.isEmpty(sk)) {
                sk = (String) mParams.get("sk");
            }
            if (TextUtils.isEmpty(actionId)) {
                actionId = (String) mParams.get("actionId");
            }
        }
        //未降级时跳转 weex 页面
        if(!currentIntent.hasExtra(KEY_DOWN_GRADE) && !TextUtils.isEmpty(shopId) && !isDownGrade()) {
            StringBuilder builder = new StringBuilder();
            // Parameters are appended in a fixed order, and empty ones are skipped; for example,
            // shopId 5 and sk a give "shopId=5&sk=a".
            builder.append("shopId").append("=").append(shopId);
            if (!TextUtils.isEmpty(adsk)) {
                builder.append("&").append("adsk").append("=").append(adsk);
            }
            if (!TextUtils.isEmpty(spoor)) {
                builder.append("&").append("spoor").append("=").append(spoor);
            }
            if (!TextUtils.isEmpty(sk)) {
                builder.append("&").append("sk").append("=").append(sk);
            }
            if (!TextUtils.isEmpty(actionId)) {
                builder.append("&").append("actionId").append("=").append(actionId);
            }
            if (!TextUtils.isEmpty(cpc)) {
                builder.append("&").append("cpc").append("=").append(cpc);
            }
            if (!TextUtils.isEmpty(categoryId)) {
                builder.append("&").append("categoryId").append("=").append(categoryId);
            }
            if (!TextUtils.isEmpty(showStory)) {
                builder.append("&").append("showStory").append("=").append(showStory);
            }
            if (!TextUtils.isEmpty(tabId)) {
                builder.append("&").append("tabId").append("=").append(tabId);
            }
            String h5Url = buildWeexUrl(builder);
            // The original extras travel with the navigation, so the target receives the same
            // values as this activity.
            Nav.from(WeiShopDetailTemplateContainerActivity.this).withExtras(currentIntent.getExtras()).toUri(h5Url);

            finish();
        } else {
            // This branch is also reached when shopId is empty, in which case the empty value is
            // passed on.
            AppContextHolder.openShop(shopId);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the tagged fragment returns true, the key is consumed; otherwise the default handling
        // runs.
        AbstractBaseViewFragment contentFragment = (AbstractBaseViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (contentFragment != null && contentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected List<MenuItem> onCreateMenuItem() {
        return null;
    }
    @Override
    protected void onMenuItemClick(int itemId) {
    }
    @Override
    protected void showError(boolean clickEnable, String errorMsg) {
        // The error state shows the title bar and the loading view's error, while the menu area
        // keeps its space but is not drawn.
        getTitleBar().setVisibility(View.VISIBLE);
        getMenuArea().setVisibility(View.INVISIBLE);
        getLoadingView().setVisibility(View.VISIBLE);
        getLoadingView().showError(clickEnable, errorMsg);
    }
    @Override
    protected void showErrorClickable() {
        getTitleBar().setVisibility(View.VISIBLE);
        getMenuArea().setVisibility(View.INVISIBLE);
        getLoadingView().setVisibility(View.VISIBLE);
        getLoadingView().showError(true);
    }
    public void onRefresh() {
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The caller's builder is modified in place. Route parameters whose key is missing or empty in
     * the query so far are appended. For example, with the query "shopId=5" and parameters
     * {shopId, foo}, only foo is added. If anything throws, the error is logged when logging is
     * enabled, and the query built up to that point is used.
     */
    private String buildWeexUrl(StringBuilder builder) {
        if(mParams == null) {
            return "http://wx/shop_detail?" + builder.toString();
        }
        try{
            Uri uri = Uri.parse("http://wx/shop_detail?" + builder.toString());
            for (String key : (Set<String>) mParams.keySet()){
                if(TextUtils.isEmpty(uri.getQueryParameter(key))){
                    builder.append("&").append(key).append("=").append((String) mParams.get(key));
                }
            }
        }catch (Exception e){
            if(LoggerConfig.isEnable()){
                logger.e(e.getMessage());
            }
        }
        return "http://wx/shop_detail?" + builder.toString();
    }

    public boolean isDownGrade(){
        // Either source is enough: the intent flag or the config value.
        return hasDownGrade || isConfigDownGrade();
    }

    public boolean isDownGradeNative() {
        // True only when the page is downgraded and ShopShareConfig does not report the H5
        // down-grade.
        return isDownGrade() && !ShopShareConfig.isDownGradeH5();
    }

    private boolean isConfigDownGrade() {
        // A synchronous config read; only the exact string "true" counts, so "TRUE" or "1" leave
        // the down-grade off.
        String downgrade = (String) ConfigCenter.getInstance().getConfigSync(this, KEY_DOWN_GRADE, String.class);
        if(!TextUtils.isEmpty(downgrade)) {
            if(TextUtils.equals(downgrade, "true")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        super.startActivityForResult(intent, i, bundle);
        // Recorded after the start here, but before it in startActivityIfNeeded.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void finish() {
        super.finish();
        // The task check runs once the activity is marked finishing, which happens on every path
        // through onCreate.
        ActivityStore.detectAppTask(this);
    }
}
