/*
 * Shows one shop's update-and-discount commodities as a grouped list that stays expanded, fetched
 * page by page with a time cursor. onCreate resolves the shop id, wires the adapter, the loading
 * view and the load-more list, then makes the first request. Later pages come from the list's
 * load-more callback and retries from the loading view's refresh callback, and all three paths go
 * through loadCommodity. Each non-empty page is merged into the adapter and advances maxTime, an
 * empty or missing page switches load-more off, and a failure shows a full error view or a toast
 * depending on whether anything is already on screen.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.origin.CommonTitlebar;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.adapter.WeiShopUpdateAndDiscountAdapter;
import com.jalnelix.android.wdb.shop.model.WeiShopUpdateAndDiscountGroup;
import com.jalnelix.android.wdb.shop.model.WeiShopUpdateAndDiscountVapModel;
import com.jalnelix.android.wdb.shop.request.WeiShopUpdateAndDiscountRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ThorRequestManager;
import com.jalnelix.android.wdb.shop.widget.pulltozoom.LoadMoreExpandableListView;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiShopUpdateAndDiscountActivity extends DefaultActivity implements LoadingInfoView.RefreshListener, LoadMoreExpandableListView.OnLoadMoreListener {
    /**
     * Intent extra key for the shop id; also read from mParams and sent as the parameter key to
     * the shop-detail route.
     */
    public static final String SHOP_ID                             = "shop_id";
    private static final int   LOAD_UPDATE_AND_DISCOUNT_COMMODITY = 0x01;
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    private CommonTitlebar titlebar;
    private WeiShopUpdateAndDiscountAdapter adapter;
    private LoadingInfoView                 loading;
    private LoadMoreExpandableListView      commodityList;
    /**
     * Paging cursor taken from each non-empty page; 0 means no page has arrived yet, so the first
     * request sends none.
     */
    private long   maxTime = 0;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's onCreate runs before the base activity's own onCreate.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);

        //get shop id
        shopId = getIntent().getStringExtra(SHOP_ID);
        // The intent extra is read first, then mParams "id" replaces it whenever mParams exists,
        // and mParams SHOP_ID wins when present: an extra of A with {id=B} gives B, and {id=B,
        // shop_id=C} gives C.
        if (null != mParams) {
            shopId = mParams.get("id");
            if (mParams.get(SHOP_ID) != null) {
                shopId = mParams.get(SHOP_ID);
            }
        }

        setContentView(R.layout.wdb_shop_update_and_discount_layout);
        titlebar = findViewById(R.id.titlebar);
        // The right-side title-bar image opens the detail page of the resolved shop.
        titlebar.addImageWidget(CommonTitlebar.Position.Right, R.drawable.wdb_shop_im_detail_goshop, 20, 20, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShop(shopId);
            }
        });

        commodityList = findViewById(R.id.wdb_update_and_discount_list);
        loading = findViewById(R.id.wdb_loading);

        adapter = new WeiShopUpdateAndDiscountAdapter(this);
        commodityList.setAdapter(adapter);
        // Returning true consumes every group click, so the default expand/collapse on tap never
        // runs.
        commodityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        loading.setRefreshListener(this);
        commodityList.setLoadMoreListener(this);
        commodityList.resetLoadState();
        // Without a shop id no request is made and the generic error view is shown instead.
        if (!TextUtils.isEmpty(shopId)) {
            loadCommodity();
        } else {
            showError();
        }
    }

    @Override
    public void loadMoreData(AbsListView listView) {
        loadCommodity();
    }

    @Override
    public void onRefresh() {
        loadCommodity();
    }

    private void gotoShop(String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            Map<String, String> params = new HashMap<String, String>(1);
            params.put(SHOP_ID, shopId);
            WDBRoute.shopDetail(this, params);
        }
    }

    private void loadCommodity() {
        // The full-screen loading view replaces the list only while nothing is shown yet; later
        // pages show progress in the list footer.
        if (null != adapter && adapter.getGroupCount() == 0) {
            showLoading();
        }
        WeiShopUpdateAndDiscountRequest request = new WeiShopUpdateAndDiscountRequest();
        request.setShopId(shopId);
        // The first request carries no cursor; later ones carry the maxTime of the last non-empty
        // page.
        if (maxTime > 0) {
            request.setMaxTime(maxTime);
        }
        ThorRequestManager.getInstance().execute(request, new BaseShopThorLifecycleCallback<WeiShopUpdateAndDiscountVapModel>(this) {
            @Override
            public void onThorSuccessWithLifecycle(@NonNull ThorStatus status, @NonNull WeiShopUpdateAndDiscountVapModel data) {
                WeiShopUpdateAndDiscountVapModel.ParsedResponse parsedResponse = data.parseResponse(data);
                if (null != parsedResponse.groups) {
                    List<WeiShopUpdateAndDiscountGroup> groups = parsedResponse.groups;
                    if (groups.size() > 0) {
                        if (null != adapter) {
                            // On the first non-empty page the loading view gives way to the list.
                            if (adapter.getGroupCount() == 0) {
                                commodityList.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                            }
                            adapter.mergeGroup(groups);
                            // Clears the list's loading flag so that reaching the end again can
                            // fetch the next page.
                            commodityList.resetLoadState();

                            if (null != adapter) {
                                // Expands every group, including those just merged in; together
                                // with the consumed group clicks this keeps the whole list open.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    if (!commodityList.isGroupExpanded(i)) {
                                        commodityList.expandGroup(i);
                                    }
                                }
                            }
                        }
                        // The cursor only advances on a non-empty page. If parsedResponse.maxTime is 0 or
                        // less, the next request omits it again.
                        maxTime = parsedResponse.maxTime;
                    } else {
                        // An empty page means no more data: load-more is switched off, and if
                        // nothing was loaded before, the no-data view is shown.
                        commodityList.disableLoadMore();
                        if (null != adapter && adapter.getGroupCount() == 0) {
                            showNoData();
                        }
                    }
                } else {
                    // A missing group list is handled exactly like an empty one.
                    commodityList.disableLoadMore();
                    if (null != adapter && adapter.getGroupCount() == 0) {
                        showNoData();
                    }
                }
            }

            @Override
            public void onThorFailureWithLifecycle(@NonNull ThorException exception) {
                loadError(exception);
            }
        });
        // When this load came from the list's own load-more trigger, the list is already loading
        // and startLoadingMore does nothing; it only acts for loads started here.
        commodityList.startLoadingMore();
        commodityList.setAutoLoad(true);
    }

    /**
     * With nothing loaded, the error replaces the list and its retry calls onRefresh; with items
     * already shown they stay visible and only a toast appears. Either way the footer leaves its
     * loading state, and both scroll and tap loading are switched off.
     */
    private void loadError(ThorException e) {
        if (null != adapter) {
            if (adapter.getGroupCount() == 0) {
                showError(e);
            } else {
                ToastManager.appDefaultToast(Globals.getApplication(), e);
            }
            commodityList.resetLoadState();
            commodityList.setAutoLoad(false);
            commodityList.setLoadMoreEnable(false);
        }
    }

    private void showLoading() {
        commodityList.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showLoading();
    }

    private void showNoData() {
        commodityList.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showNoData("没有相关数据");
    }

    private void showError(ThorException e) {
        commodityList.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.showError(e);
    }

    private void showError() {
        commodityList.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // Used when the shop id is missing, with code -1 and the shop error string.
        loading.showError(-1, getString(R.string.wdb_shop_error));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //ut
        HashMap<String, String> utParam = new HashMap<>(1);
        // Reports the shop id as a page property on every resume.
        utParam.put("shopId", shopId);
        WDUT.updatePageProperties(utParam);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context built by the presenter from the base context is attached in place of the
        // base itself.
        Context newBase = mPluginPresenter.createContext(base);
        super.attachBaseContext(newBase);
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
    public void setTheme(int resId) {
        // A theme of 0 from the presenter means no replacement; any other value is used instead of
        // the requested theme.
        int theme = mPluginPresenter.getTheme(resId);
        if (theme != 0) {
            resId = theme;
        }
        super.setTheme(resId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees each launch intent before the activity starts it; both overloads do
        // the same.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

}
