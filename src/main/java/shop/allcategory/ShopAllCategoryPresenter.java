/*
 * Drives paged loading of a shop's item list for the all-items tab and reports tracking for it. A
 * view attaches through the MVP base. loadPage or loadExperience then builds a request from the
 * shop id, the current tab type and pageIndex. The response or error goes back to the view's
 * onLoadSuccess or onLoadFailed, tagged with the caller's tabId. pageIndex and refreshPending are
 * shared state: callers advance pageIndex and call resetPaging to start over, and the sort chosen
 * in loadPage is kept so later exposure reports carry a matching sort code.
 */
package shop.allcategory;

import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.lib.mvp.base.MvpBasePresenter;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendExposedUtil;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendHolderFactory;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequestV1;
import com.jalnelix.android.wdb.shop.request.ExperienceRequest;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.android.wdb.shop.view.ShopCategoryHeaderViewV1.SortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.allcategory.view.AllCategoryView;
import shop.util.AppContextHolder;
import shop.util.ExposureTracker;

public class ShopAllCategoryPresenter extends MvpBasePresenter<AllCategoryView> {
	private String shopId;
	public int tabType;
	/**
	 * Zero-based page number. This class reads it but never advances it, so the caller must
	 * increment it after each page; resetPaging returns it to 0.
	 */
	public int pageIndex = 0;
	/**
	 * Stays true until the next load shows the loading indicator, so a refresh shows it even when
	 * pageIndex is not 0.
	 */
	public boolean refreshPending = true;
	private String adSource;
	/**
	 * Last sort passed to loadPage. It is null until then, and in that case the price tab's
	 * tracking treats it as descending.
	 */
	private SortType sortType;

	public ShopAllCategoryPresenter(String shopId, int tabType, String adSource) {
		this.shopId = shopId;
		this.tabType = tabType;
		this.adSource = adSource;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public void resetPaging() {
		pageIndex = 0;
		refreshPending = true;
	}

	public boolean isFirstPage() {
		return pageIndex == 0;
	}

	public void loadCategory(final int tabId) {
		loadPage(tabId, SortType.DEFAULT);
	}

	public void loadPage(final int tabId, SortType sortType) {
		// With no attached view nothing is requested and the sort is not recorded.
		if (!isViewAttached()) {
			return;
		}
		// Click tracking uses the tabType field, not the tabId argument.
		commitSortClick(tabType, sortType);
		if (refreshPending || pageIndex == 0) {
			refreshPending = false;
			getView().showLoading();
		}
		this.sortType = sortType;
		AllCategoryRequestV1 request = new AllCategoryRequestV1();
		request.setShopId(shopId);
		request.setTabId(toTabId(tabType));
		// Pages are fixed at 32 items, so pageIndex 2 asks for offset 64 with limit 32.
		request.setOffset(pageIndex * 32);
		request.setLimit(32);
		if (!TextUtils.isEmpty(adSource)) {
			request.setAdsk(adSource);
		}
		// DEFAULT sends no sort order; UP sends asc and any other value sends desc.
		if (sortType != SortType.DEFAULT) {
			request.setSortOrder(sortType == SortType.UP ? "asc" : "desc");
		}
		// A null, empty or blank shop id is reported along with the request details, with the page
		// made 1-based so pageIndex 0 reports 1. The request is still sent afterwards.
		if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopId.trim())) {
			HashMap<String, String> map = new HashMap<>();
			map.put("requestType", String.valueOf(tabId));
			map.put("sortType", String.valueOf(sortType));
			map.put("tabType", String.valueOf(tabType));
			map.put("requestPage", String.valueOf(pageIndex + 1));
			AppContextHolder.reportMissingShopId(map);
		}
		ShopThorServiceLocator.getShopService().getTabItemList(request, new ShopThorCallback<ShopItemsResponseV1>() {
			@Override
			public void onThorSuccess(ThorStatus thorStatus, ShopItemsResponseV1 shopItemsResponse) {
				// The view may detach while the request is in flight, so each callback checks it
				// again before forwarding.
				if (getView() != null) {
					getView().onLoadSuccess(shopItemsResponse, tabId);
				}
			}

			@Override
			public void onThorFailure(ThorException e) {
				if (getView() != null) {
					getView().onLoadFailed(e, tabId);
				}
			}
		});
	}

	/**
	 * Uses the same 32-item paging as loadPage but sends no tab or sort parameters. Unlike
	 * loadPage it sends the request even with no view attached, and it leaves the stored sort
	 * unchanged, so click tracking reuses whatever loadPage last set.
	 */
	public void loadExperience(final int tabId) {
		final ExperienceRequest request = new ExperienceRequest();
		request.setShopId(shopId);
		request.setOffset(pageIndex * 32);
		request.setLimit(32);
		commitSortClick(tabType, sortType);
		if ((refreshPending || pageIndex == 0) && getView() != null) {
			refreshPending = false;
			getView().showLoading();
		}
		ShopThorServiceLocator.getShopService().getExperienceList(request, new ShopThorCallback<ShopItemsResponseV1>() {
			@Override
			public void onThorSuccess(ThorStatus status, ShopItemsResponseV1 response) {
				if (getView() != null) {
					getView().onLoadSuccess(response, tabId);
				}
			}

			@Override
			public void onThorFailure(ThorException e) {
				if (getView() != null) {
					getView().onLoadFailed(e, tabId);
				}
			}

		});
	}

	/**
	 * “全部宝贝”Tab的排序点击行为埋点
	 */
	private void commitSortClick(int tabType, SortType sortType) {
		String eventKey;
		Map<String, String> argsMap;

		// Tab types 1, 6 and 7 send a plain click. Type 5 adds the price direction as a type
		// argument (asc only for UP) and returns early. Any other type still commits a click, with
		// an empty event key.
		switch (tabType) {
		case 1: // 热销
			eventKey = "shop_tab_all_hot";
			break;
		case 6: // 默认
			eventKey = "shop_tab_all_all";
			break;
		case 7: // 知识库
			eventKey = "shop_tab_all_kb";
			break;
		case 5: // 价格
			eventKey = "shop_tab_all_price";
			argsMap = new HashMap<>(1);
			argsMap.put("type", sortType == SortType.UP ? "asc" : "desc");
			WDUT.commitClickEvent(eventKey, argsMap);
			return;
		default:
			eventKey = "";
		}
		WDUT.commitClickEvent(eventKey);
	}

	/**
	 * 曝光
	 */
	public void reportExposure(int startPosition, int endPosition, List<RecommendItemModel> modelList) {
		// The loop runs only if endPosition is a valid index. With 10 models, the range 3..9
		// reports positions 3 through 9, but 3..10 reports nothing at all.
		for (int i = startPosition; i <= endPosition && modelList.size() > endPosition; i++) {
			RecommendItemModel commodityBean = modelList.get(i);
			if (commodityBean == null) {
				continue;
			}
			if (commodityBean instanceof ShopCommodityBeanV1) {
				ShopCommodityBeanV1 shopCommodityBean = (ShopCommodityBeanV1) commodityBean;
				// Items with experience text are reported with is_show_exp 1 plus the author and
				// content ids. All other shop items are reported with 0. Both use the item exposure event.
				if (shopCommodityBean.extend != null && !TextUtils.isEmpty(shopCommodityBean.extend.catalystTxt)) {// 曝光经验
					HashMap<String, String> params = new HashMap<>();
					params.put("itemId", shopCommodityBean.itemId);
					params.put("tab", "all");
					// The sort code comes from the current tab and the stored sort; for example,
					// the price tab with UP gives 4.
					params.put("sort", String.valueOf(sortValue()));
					params.put("is_show_exp", "1");
					params.put("userId", shopCommodityBean.extend.experienceUserId);
					params.put("contentId", shopCommodityBean.extend.feedId);
					ExposureTracker.commitExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, params);
				} else {// 曝光非经验内容
					HashMap<String, String> params = new HashMap<>();
					params.put("itemId", shopCommodityBean.itemId);
					params.put("tab", "all");
					params.put("sort", String.valueOf(sortValue()));
					params.put("is_show_exp", "0");
					if (BPluginDebugUtil.isDebug()) {
						Log.i("exposure_shop_all", params.toString());
					}
					ExposureTracker.commitExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, params);
				}
			} else if (RecommendHolderFactory.DEFAULT_TYPE_CONVERT.isRecommendType(commodityBean)) {
				RecommendExposedUtil.commitGuessLike(commodityBean, i);
			}
		}
	}

	/**
	 * 解析当前排序行为和sort埋点字段的映射关系
	 */
	private int sortValue() {
		// Maps the tab to the tracking sort code. 1 gives 1 and 7 gives 7. Price tab 5 gives 4 for
		// UP and 3 otherwise, including a null sort. Every other tab gives 6.
		switch (tabType) {
		case 1:
			// 热销
			return 1;
		case 5:
			// 价格
			return sortType == SortType.UP ? 4 : 3;
		case 7:
			// 知识库
			return 7;
		default:
			return 6;
		}
	}

	/**
	 * 将主界面的tabtype转换成接口所需的tabId
	 */
	private int toTabId(int tabType) {
		// Only tab types 1 and 5 get their own request ids, 1 and 2. All others, including 6 and
		// 7, request tab id 0.
		switch (tabType) {
		case 1:
			// 热销
			return 1;
		case 5:
			// 价格
			return 2;
		default:
			// 默认，其它忽略
			return 0;
		}
	}
}
