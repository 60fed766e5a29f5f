/*
 * Shows one shop's product categories and a search box that hands off to the in-shop search
 * results page. onCreate and onNewIntent both go through initData, which resolves shopId, builds
 * the adapter and the "all categories" header, and calls requestCateV1. requestCateV1 hides the
 * list behind the loading view, and both network callbacks dismiss that view before filling the
 * adapter or reporting the error. The search button or keyboard action normalizes the keyword and
 * routes it with shopId. A touch released over the list closes the keyboard. The plugin presenter
 * and ActivityStore hook into lifecycle, context, theme and activity-start calls.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.qualator.buyer.util.Builder;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.origin.CommonTitlebar;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.CategoryListRequest;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.HashMap;

import shop.adapter.CategoryAdapter;

/**
 * 分类页
 */
public class WeiShopCategoryListActivity extends DefaultActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, LoadingInfoView.RefreshListener{

    /**
     * Null until initData sees a non-empty shopId, and replaced by a new instance on every such
     * call.
     */
    private CategoryAdapter adapterV1;
    private LoadingInfoView mPageLoadingView;
    private WdRecyclerView recyclerView;
    private TextView mSearchBtn;
    private EditText mSearchET;
    private ImageView mCleanSearchView;

    /**
     * Comes from the "shopId" extra, or from the route parameter of the same name; it is sent with
     * the category request, the header click, the search and the page properties.
     */
    private String shopId;

    /**
     * Initialized with the field so that it already exists in attachBaseContext, which Android
     * calls before onCreate.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_activity_category);
        // initView must run first because initData attaches the adapter and header to
        // recyclerView, which initView looks up.
        initView();
        initData(getIntent());
    }

    private void initView() {
        //recycleView
        recyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh is off, so the list loads once per initData call and is not reloaded by
        // gesture.
        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        ReportRecycleView contentView = (ReportRecycleView) recyclerView.getContentView();
        contentView.setOverScrollMode(ReportRecycleView.OVER_SCROLL_NEVER);

        LinearLayoutItemDecoration decoration = new LinearLayoutItemDecoration(this);
        decoration.setDivideHeight(0);
        recyclerView.setItemDecoration(decoration);
        //loading
        mPageLoadingView = findViewById(R.id.wdb_loading);
        // onRefresh is empty, so refresh callbacks from the loading view change nothing.
        mPageLoadingView.setRefreshListener(this);

        //search
        mSearchET = findViewById(R.id.search_keyword);
        mSearchBtn = findViewById(R.id.search);
        mCleanSearchView = findViewById(R.id.search_x);
        mSearchBtn.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);
        mSearchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The "shopSearch" event is sent each time the field gains focus, not when it
                // loses focus.
                if (hasFocus) {
                    WDUT.commitClickEvent("shopSearch");
                }
            }
        });
        mCleanSearchView.setOnClickListener(this);
        //共用titleBar
        CommonTitlebar titleBar = findView(R.id.titleBar);
        WDBMoreMenu menuView = new WDBMoreMenu(this);
        titleBar.addWidget(CommonTitlebar.Position.Right, menuView, -2.0F, -1.0F, null);
    }

    /**
     * onCreate, onNewIntent 通用
     * @param intent
     */
    private void initData(Intent intent) {
        if (intent == null) {
            // A null intent keeps whatever shopId and adapter are already in place.
            return;
        }

        shopId = intent.getStringExtra("shopId");
        // Route parameters, from mParams inherited from DefaultActivity, are used only when the
        // extra is missing or empty.
        if(TextUtils.isEmpty(shopId) && mParams != null && mParams.size() > 0) {
            shopId = (String) mParams.get("shopId");
        }
        // Without a shopId, no adapter is set and no request is made, so the list stays empty.
        if (!TextUtils.isEmpty(shopId)) {

            // A fresh adapter per call means that after onNewIntent the list holds only the new
            // shop's categories.
            adapterV1 = new CategoryAdapter(this, shopId);
            recyclerView.setAdapter(adapterV1);

            //头部全部分类
            addHeaderView();

            requestCateV1();
        }

    }

    public void requestCateV1() {
        // showLoading and both callbacks below form a pair: the list is hidden now and shown again
        // in dismissLoading, whether the load succeeded or failed.
        showLoading();
        CategoryListRequest request = new CategoryListRequest();
        request.setShopId(shopId);
        ShopThorServiceLocator.getShopService().getCategoryTree(request, new BaseShopThorLifecycleCallback<CategoryListResponseV1>(this) {

            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, CategoryListResponseV1 response) {
                // The success and failure overrides only forward to onLoadSuccessV1 and
                // onLoadError.
                onLoadSuccessV1(response);
            }
            @Override
            public void onThorFailureWithLifecycle(ThorException e) {
                onLoadError(e);
            }
        });
    }

    private void onLoadSuccessV1(CategoryListResponseV1 response) {
        dismissLoading();
        // A null response or cateList still reveals the list, with only the header in it.
        if (response != null && response.cateList != null) {
            adapterV1.addData(response.cateList);
        }
    }

    private void onLoadError(ThorException e) {
        dismissLoading();
        // The toast appears only when Builder.isDebug() is true. An empty description falls back
        // to a fixed message saying the categories are empty.
        if (Builder.isDebug()) ToastManager.appDefaultToast(this, TextUtils.isEmpty(e.getDescription()) ? "店铺分类为空" : e.getDescription());
    }

    public void onRefresh() {
    }

    private void showLoading() {
        // The visibility check stops showLoading from restarting the loading display when it is
        // already showing.
        if (mPageLoadingView != null && mPageLoadingView.getVisibility() != View.VISIBLE) {
            mPageLoadingView.setVisibility(View.VISIBLE);
            mPageLoadingView.showLoading();
        }
        if(recyclerView != null) {
            if(recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void dismissLoading() {
        if (mPageLoadingView != null && mPageLoadingView.getVisibility() != View.GONE){
            mPageLoadingView.setVisibility(View.GONE);
        }
        // The list is always shown here, even after an error.
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void addHeaderView() {
        // Inflating with a null parent means the root layout_* attributes of the header XML are
        // not applied.
        final View view = LayoutInflater.from(this).inflate(R.layout.wdb_shop_category_headview, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("shop_cate_all");
                Bundle bundle = new Bundle();
                // The key is "shop_id" here, unlike the "shopId" key used for the search bundle.
                bundle.putString("shop_id", shopId);
                WDBRoute.allCategoryPage(WeiShopCategoryListActivity.this, bundle);
            }
        });
        recyclerView.addHeaderView(view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not updated, because setIntent is not called, so only this call sees the
        // new extras.
        initData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is passed even when empty; it holds shopId only when one is known.
        HashMap<String, String> properties = new HashMap<>(10);
        if (!TextUtils.isEmpty(shopId)) {
            properties.put("shopId", shopId);
        }
        WDUT.appendPageProperty(this, properties);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not shift as
        // text appears.
        mCleanSearchView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            onSearch();
        } else if (id == R.id.search_x) {
            onCleanSearch();
        }
    }

    private void onSearch(){
        Editable editableText = mSearchET.getEditableText();
        // Input made only of spaces counts as empty and shows the prompt toast instead of
        // searching.
        if (editableText != null && !TextUtils.isEmpty(editableText.toString().trim())) {
            String keyword = editableText.toString();
            // The untrimmed text is passed on, and processKeyword trims it; for example, "  red
            // shoe " becomes "red shoe".
            goSearch(processKeyword(keyword));
        } else{
            ToastManager.appDefaultToast(this, getString(R.string.wdb_shop_input_keyword));
        }
    }

    private String processKeyword(String keyword) {
        //去空格
        keyword = keyword.trim();
        //字间多空格改为单空格
        keyword = keyword.replaceAll("( )+", " ");
        return keyword;
    }

    private void goSearch(String keyword){
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        // The search still runs without a shopId, but the bundle then carries only the keyword.
        if (!TextUtils.isEmpty(shopId)) bundle.putString("shopId", shopId);
        WDBRoute.searchGoodsResultInShop(this, Intent.FLAG_ACTIVITY_SINGLE_TOP, bundle);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the Search and Next keyboard actions trigger a search. Returning true consumes
        // them, and other actions keep their default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT){
            onSearch();
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first, and its result is returned unchanged; the keyboard check
        // only adds to it.
        boolean returnValue = super.dispatchTouchEvent(ev);
        try{
            if(ev.getAction() == ev.ACTION_UP){
                //指定区域内强制隐藏键盘
                int[] recyclerViewIds = new int[2];
                recyclerView.getLocationOnScreen(recyclerViewIds);
                float x = ev.getRawX();
                float y = ev.getRawY();
                // The bounds are strict, so a release exactly on an edge does not count; for a
                // list at screen y=200 with height 800, only y from 201 to 999 hides the keyboard.
                if((y > recyclerViewIds[1] && y < recyclerViewIds[1] + recyclerView.getHeight()) && (x > recyclerViewIds[0] && x < recyclerViewIds[0] + recyclerView.getWidth())){
                    hideInputMethod();
                }
            }
        }catch (Exception e){
            // Any exception in the bounds check is swallowed, so dispatch still returns its
            // result.
            e.printStackTrace();
        }
        return returnValue;
    }

    private void hideInputMethod() {
        try{
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(manager != null){
                // The search field's window token identifies the window whose keyboard is hidden.
                manager.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void onCleanSearch(){
        // Clearing the text fires afterTextChanged, which hides the clear icon again.
        mSearchET.setText("");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter replaces the base context before it is attached, so the activity's
        // resources and services come from the returned context.
        newBase = mPluginPresenter.createContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        // This overload notifies the presenter and records the start; the two-argument overload
        // reaches it through super.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, i, bundle);
        // Here the start is recorded after it happens, whereas startActivityIfNeeded records it
        // before.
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
    public void startActivityForResult(Intent intent, int i) {
        super.startActivityForResult(intent, i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter is paused after the base class, the reverse of onCreate, where it is
        // called first.
        mPluginPresenter.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // The task check runs after the activity is marked finishing.
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down only after the base class's onDestroy completes.
        mPluginPresenter.onDestroy();
    }

    @Override
    public void setTheme(int resid) {
        int theme = mPluginPresenter.getTheme(resid);
        // A zero from the presenter means it has no replacement, so the requested theme is kept.
        if (theme != 0) {
            resid = theme;
        }
        super.setTheme(resid);
    }
}
