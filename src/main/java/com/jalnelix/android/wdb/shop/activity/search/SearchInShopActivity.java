/*
 * Runs a search screen scoped to one shop, with a keyword box above a list of that shop's
 * categories fetched from a remote service. onCreate wires the views and listeners, prefills any
 * keyword passed in, and configures the list. It then calls initData, which reads the shop id and
 * requests the category tree; a successful load adds a header row and the categories to the
 * adapter. Searching from the button or the keyboard normalizes the keyword, records a click
 * event, closes this screen and routes to the in-shop results page. Lifecycle, theme, context and
 * activity-start overrides also forward to a PluginPresenter and to ActivityStore.
 */
package com.jalnelix.android.wdb.shop.activity.search;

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
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fenvolin.qualator.buyer.util.Builder;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.CategoryListRequest;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1.CateBean;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.LinearLayoutItemDecoration;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.CategoryAdapter;
import shop.util.AppContextHolder;

public class SearchInShopActivity extends DefaultActivity implements TextWatcher, OnClickListener, OnEditorActionListener {
    /**
     * Created during field initialization, so it already exists when attachBaseContext runs, which
     * uses it to wrap the base context.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    private EditText mSearchET;
    private TextView mSearchBut;
    private ImageView mCleanSearchView;
    private WdRecyclerView recyclerView;

    /**
     * Assigned only when a category load succeeds with a non-null list.
     */
    private List<CateBean> dataV1s;
    private CategoryAdapter adapterV1;
    /**
     * Read from the intent in initData; when it is empty, no categories are requested and goSearch
     * leaves it out of the route bundle.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is notified before super.onCreate, not after.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        // Zero for both animations turns off the open transition; finish does the same for the
        // close.
        overridePendingTransition(0, 0);
        setContentView(R.layout.wdb_shop_search_in_shop_activity);
        mSearchET = findViewById(R.id.search_keyword);
        mSearchBut = findViewById(R.id.search);
        mCleanSearchView = findViewById(R.id.search_x);
        findViewById(R.id.back).setOnClickListener(mBackListener);
        mCleanSearchView.setOnClickListener(this);
        mSearchBut.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);

        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null) {
            mSearchET.setText(keyword);
            // Puts the cursor after the prefilled text, e.g. keyword "shoes" gives selection 5.
            mSearchET.setSelection(mSearchET.getText().length());
        }

        recyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh is off, so the category list is filled by the single request made from
        // initData.
        recyclerView.setMode(WdPullToRefreshBase.Mode.DISABLED);
        ReportRecycleView contentView = (ReportRecycleView) recyclerView.getContentView();
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutItemDecoration itemDecoration = new LinearLayoutItemDecoration(this);
        itemDecoration.setDivideHeight(0);
        recyclerView.setItemDecoration(itemDecoration);
        // Must run after the list is configured, because it sets the adapter on it.
        initData();
    }

    private void initData() {
        shopId = getIntent().getStringExtra("shopId");
        // Without a shop id, adapterV1 stays null and no request is made, so the list stays empty.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        adapterV1 = new CategoryAdapter(this, shopId);
        recyclerView.setAdapter(adapterV1);
        requestCateV1();
    }

    /**
     * Runs once per successful load; a second successful requestCateV1 would add another header
     * row.
     */
    private void addHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.wdb_shop_category_headview, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("class", "全部商品");
                WDUT.commitClickEvent("shopSearchcCass", params);

                Bundle bundle = new Bundle();
                // The all-category route gets the id under "shop_id", while goSearch uses
                // "shopId".
                bundle.putString("shop_id", shopId);

                WDBRoute.allCategoryPage(SearchInShopActivity.this,bundle);

            }
        });
        recyclerView.addHeaderView(view);
    }

    /**
     * The callback hands success to onLoadSuccessV1 and failure to onLoadError.
     */
    public void requestCateV1() {
        CategoryListRequest content = new CategoryListRequest();
        content.setShopId(shopId);
        ShopThorServiceLocator.getShopService().getCategoryTree(content, new BaseShopThorLifecycleCallback<CategoryListResponseV1>(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus status, CategoryListResponseV1 response) {
                onLoadSuccessV1(response);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException exception) {
                onLoadError(exception);
            }
        });
    }

    private void onLoadSuccessV1(CategoryListResponseV1 response) {
        // A null response or list shows nothing, not even the header; a non-null empty list still
        // adds the header with no categories under it.
        if (response == null || response.cateList == null) {
            return;
        }
        addHeaderView();
        dataV1s = response.cateList;
        adapterV1.addData(dataV1s);
    }


    private void onLoadError(ThorException exception) {
        // Only debug builds show a toast, using the fixed text when the service gives no
        // description; otherwise a failure just leaves the list empty.
        if (Builder.isDebug()) {
            ToastManager.appDefaultToast(this, TextUtils.isEmpty(exception.getDescription()) ? "店铺分类为空" : exception.getDescription());
        }
    }

    /**
     * Any exception while hiding the keyboard is printed and ignored so a touch never crashes the
     * screen.
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the field takes focus and the soft keyboard is requested.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mSearchET.requestFocus();
            imm.showSoftInput(mSearchET, 0);
        }
        HashMap<String,Object> params = new HashMap<>(1);
        // Sent even when shopId is null, since initData may have returned early.
        params.put("shopId",shopId);
        WDUT.appendPageProperty(this,params);
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so these calls run on every close, including the one goSearch
        // triggers.
        AppContextHolder.resetState(this, 2);
        overridePendingTransition(0, 0);
        ActivityStore.detectAppTask(this);
    }

    private void onSearch() {
        Editable editable = mSearchET.getEditableText();
        // A keyword of only whitespace shows the input prompt and does not search.
        if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
            ToastManager.appDefaultToast(this, getString(R.string.wdb_shop_input_keyword));
        } else {
            String keyword = processKeyword(editable.toString());
            HashMap<String ,Object> params = new HashMap<>(1);
            params.put("keyWord",keyword);
            WDUT.commitClickEvent("shop_sousuo",params);

            goSearch(keyword);
        }
    }

    private String processKeyword(String s) {
        s = s.trim();
        // Collapses runs of spaces to one; "  red   shoe " trims to "red   shoe" and becomes "red
        // shoe". Only the space character is matched, so tabs stay.
        s = s.replaceAll("( )+", " ");
        return s;
    }

    public void goSearch(String keyWord) {
        // This screen closes before routing, so going back from the results page does not return
        // here.
        finish();
        Bundle params = new Bundle();
        params.putString("keyword", keyWord);
        if (!TextUtils.isEmpty(shopId)) {
            params.putString("shopId", shopId);
        }
        // FLAG_ACTIVITY_SINGLE_TOP reuses a results activity that is already on top instead of
        // stacking a new one.
        WDBRoute.searchGoodsResultInShop(this, Intent.FLAG_ACTIVITY_SINGLE_TOP, params);
    }

    private void onCleanSearch() {
        mSearchET.setText("");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the keyboard's search and next actions start a search; returning true consumes the
        // action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
            onSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE, not GONE, so the clear button keeps its space and the field does not shift as
        // text appears.
        mCleanSearchView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.search) {
            onSearch();

        } else if (i == R.id.search_x) {
            onCleanSearch();

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched normally first; the keyboard check runs after and does not
        // change the returned result.
        boolean flag = super.dispatchTouchEvent(ev);
        try {
            // Hide the keyboard when a touch ends inside the list area.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                float touchX = ev.getRawX();
                float touchY = ev.getRawY();
                // Bounds are strict: with the list at y=200 and height 800, only touchY between
                // 200 and 1000, excluding both ends, hides the keyboard.
                if (touchY > location[1]
                        && touchY < location[1] + recyclerView.getHeight()
                        && touchX > location[0]
                        && touchX < location[0] + recyclerView.getWidth()) {
                    hideInputMethod();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        // Every start path records the next screen with ActivityStore after starting, except
        // startActivityIfNeeded, which records before.
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // No direct record here: Activity routes this two-argument form to the three-argument
        // override below, which does the recording.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter sees the intent before the activity is actually started.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every later context lookup goes through the context the presenter returns.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, the reverse of onCreate's order.
        mPluginPresenter.onDestroy();
    }

    @Override
    public void setTheme(int resid) {
        int cloneThemeId = mPluginPresenter.getTheme(resid);
        // A zero from the presenter means it has no replacement, so the requested theme is used.
        super.setTheme(cloneThemeId != 0 ? cloneThemeId : resid);
    }
}
