/*
 * Loads paged item lists for one tab of a shop and sends the result, or the failure, to the
 * attached view together with the caller's requestType. The paging state lives here: requestPage,
 * isFirstLoad and maxTime. Callers change it through the public fields, setMaxTime and resetPage,
 * and loadData does not advance the page itself. Each load also records a click event for its tab
 * and remembers the sort. report later logs item exposures with a sort code derived from the tab
 * and that remembered sort.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.mvp.base.MvpBasePresenter;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.mvp.view.ShopCategoryView;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequest;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopService;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.android.wdb.shop.view.ShopCategoryHeaderViewV1;

import java.util.HashMap;
import java.util.List;

public class ShopCategoryPresenter extends MvpBasePresenter<ShopCategoryView> {
    private String shopId;
    public int tabType;
    /**
     * The page size sent with every request.
     */
    public static final int LIMIT = 32;
    public boolean isFirstLoad = true;
    public int requestPage = 1;
    public long systemTime = 0;
    /**
     * Time cursor for the sale tab. resetPage sets it back to 0.
     */
    private long maxTime = 0;
    /**
     * The sort from the last loadData call. getUtSortType reads it when reporting exposures.
     */
    private ShopCategoryHeaderViewV1.SortType sortType;
    /**
     * Sent only when it is non-empty.
     */
    private String adsk;

    public ShopCategoryPresenter(String shopId, int tabType, String adsk) {
        this.shopId = shopId;
        this.tabType = tabType;
        this.adsk = adsk;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Returns to the first page, so the next load shows loading again and starts the time cursor
     * over.
     */
    public void resetPage() {
        requestPage = 1;
        isFirstLoad = true;
        maxTime = 0;
    }

    public void setMaxTime(long time) {
        maxTime = time;
    }

    public boolean isFirstRequest() {
        return requestPage == 1;
    }

    /**
     * Loads with the DEFAULT sort, so no sort order is sent.
     */
    public void loadData(int requestType) {
        loadData(requestType, ShopCategoryHeaderViewV1.SortType.DEFAULT);
    }

    /**
     * Does nothing, sending no event or request, when no view is attached. The view gets
     * requestType back so it can tell a refresh from an append.
     */
    public void loadData(final int requestType, ShopCategoryHeaderViewV1.SortType sortType) {
        if (isViewAttached()) {
            commitUt(tabType, sortType);
            // Loading is shown on the very first load and on any request for page 1.
            if (isFirstLoad || requestPage == 1) {
                isFirstLoad = false;
                getView().showLoading();
            }

            this.sortType = sortType;

            AllCategoryRequest request = new AllCategoryRequest();
            request.setShopId(shopId);
            request.setTabId(tabType);
            request.setPage(requestPage);
            request.setLimit(LIMIT);
            // the sale tab pages by time
            if (tabType == 4) {
                request.setMaxTime(maxTime);
            }
            if (!TextUtils.isEmpty(adsk)) {
                request.setAdsk(adsk);
            }
            // DEFAULT leaves the sort order out. UP sends "asc" and any other sort sends "desc".
            if (sortType != ShopCategoryHeaderViewV1.SortType.DEFAULT) {
                request.setSortOrder(sortType == ShopCategoryHeaderViewV1.SortType.UP ? "asc" : "desc");
            }
            ShopService.getShopAresServer().getItemsInShop(request, new BaseShopThorCallback<ShopItemsResponse>() {
                @Override
                public void onThorSuccess(@NonNull ThorStatus status, @NonNull ShopItemsResponse result) {
                    // The view may detach before the answer arrives, so the result is then
                    // dropped.
                    if (getView() != null) {
                        getView().onLoadSuccess(result, requestType);

                    }
                }

                @Override
                public void onThorFailure(@NonNull ThorException e) {
                    if (getView() != null) {
                        getView().onLoadFail(e, requestType);
                    }
                }
            });
        }
    }

    /**
     * Tabs 0, 1 and 4 each map to a fixed event name, and any other tab except 5 commits an empty
     * name. Tab 5 sends a price event with its direction: a sort other than UP gives type "desc".
     */
    private void commitUt(int tabType, ShopCategoryHeaderViewV1.SortType sortType) {
        String utStr = "";
        switch (tabType) {
            case 0:
                utStr = "shop_tab_all_all";
                break;
            case 1:
                utStr = "shop_tab_all_hot";
                break;
            case 4:
                utStr = "shop_tab_all_sale";
                break;
            case 5:
                HashMap<String, String> param = new HashMap<>(1);
                param.put("type", sortType == ShopCategoryHeaderViewV1.SortType.UP ? "asc" : "desc");
                WDUT.commitClickEvent("shop_tab_all_price", param);
                return;
        }
        WDUT.commitClickEvent(utStr);
    }

    /**
     * Logs one exposure per commodity between the two visible positions, inclusive. The loop runs
     * only while the list is longer than lastVisibleItem: first 2 and last 5 with 6 items reports
     * positions 2 to 5, but with 5 items it reports nothing. Null and non-commodity entries are
     * skipped. The one map is overwritten for each item.
     */
    public void report(int firstVisibleItem, int lastVisibleItem, List<RecommendItemModel> datas) {
        HashMap<String, String> param = new HashMap<>(3);
        for (int i = firstVisibleItem; i <= lastVisibleItem && datas.size() > lastVisibleItem; i++) {
            final RecommendItemModel bean = datas.get(i);
            if(bean == null || !(bean instanceof WeiShopCommodityBean)) {
                continue;
            }
            param.put("itemId", ((WeiShopCommodityBean) bean).itemId);
            param.put("tab", "all");
            param.put("sort", String.valueOf(getUtSortType()));
            if(BPluginDebugUtil.isDebug()) {
                Log.i("exposure_shop_all", param.toString());
            }
            ShopUTUtil.commitItemExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, param);
        }
    }

    /**
     * Maps the tab to a code: tab 0 gives 0, 1 gives 1 and 4 gives 2. Tab 5 gives 3 for UP and 4
     * for any other sort, and every other tab gives 0. The sort used is the one stored by the last
     * loadData call.
     */
    private int getUtSortType() {
        int result = 0;
        switch (tabType) {
            case 0:
                break;
            case 1:
                result = 1;
                break;
            case 4:
                result = 2;
                break;
            case 5:
                result = sortType == ShopCategoryHeaderViewV1.SortType.UP ? 3 : 4;
                break;
            default:
                break;
        }
        return result;
    }
}
