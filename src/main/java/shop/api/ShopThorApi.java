/*
 * Declares the remote calls the shop screens make, one method per endpoint, each tagged with
 * @ThorApi giving an endpoint name, a scope and a version. No method returns a value: the request
 * object goes in as the first argument, and the outcome comes back through the callback passed
 * second, typed with the response model the caller expects. Most calls take a plain ThorCallback.
 * getCateItemList and getAllVideoList take BaseShopThorLifecycleCallback and hasNewActivity takes
 * ThorLifecycleCallback, so callers of those three must supply that callback type instead.
 */
package shop.api;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.model.CancelFollowUserResponse;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterSearchBeanV1;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequestV1;
import com.jalnelix.android.wdb.shop.request.AllVideoListRequest;
import com.jalnelix.android.wdb.shop.request.AutoRouteReq;
import com.jalnelix.android.wdb.shop.request.BaseInfoRequest;
import com.jalnelix.android.wdb.shop.request.CancelFollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.CategoryListRequest;
import com.jalnelix.android.wdb.shop.request.CheckToastRequest;
import com.jalnelix.android.wdb.shop.request.ExperienceRequest;
import com.jalnelix.android.wdb.shop.request.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.shop.request.FetchShopCouponRequest;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.HasNewActivityRequest;
import com.jalnelix.android.wdb.shop.request.ItemInShopResult;
import com.jalnelix.android.wdb.shop.request.OnSaleSubscribeReq;
import com.jalnelix.android.wdb.shop.request.PreRouteReq;
import com.jalnelix.android.wdb.shop.request.ReqItemInShopParam;
import com.jalnelix.android.wdb.shop.request.ShielduserFeedRequest;
import com.jalnelix.android.wdb.shop.request.ShopActivityInfoRequest;
import com.jalnelix.android.wdb.shop.request.ShopFlagRequest;
import com.jalnelix.android.wdb.shop.request.ShopSimilarReq;
import com.jalnelix.android.wdb.shop.request.SpecialAttentionRequest;
import com.jalnelix.android.wdb.shop.request.WeiShopDetailFilterSearchRequestV1;
import com.jalnelix.android.wdb.shop.response.AllVideoListResponse;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;
import com.jalnelix.android.wdb.shop.response.BoolSuccessResult;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.android.wdb.shop.response.CheckToastResponse;
import com.jalnelix.android.wdb.shop.response.FeedItem;
import com.jalnelix.android.wdb.shop.response.FetchCouponResponse;
import com.jalnelix.android.wdb.shop.response.OnSaleSubscribeResponse;
import com.jalnelix.android.wdb.shop.response.RouteResp;
import com.jalnelix.android.wdb.shop.response.ShielduserFeedBean;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.response.ShopSimilarResp;
import com.jalnelix.android.wdb.shop.response.ShopTextHolder;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ShopThorApi {
    /**
     * Category tree of a shop; like the other shopDetail.mjb calls it uses the decorate scope, and
     * they differ only in endpoint name and request type.
     */
    @ThorApi(name = "shopDetail.mjb.getCateTree", scope = "decorate", version = "1.0")
    void getCategoryTree(CategoryListRequest request, ThorCallback<CategoryListResponseV1> thorCallback);

    /**
     * Tab item list; its result type ShopItemsResponseV1 is shared with getExperienceList, so a
     * change to that model affects both calls.
     */
    @ThorApi(name = "shopDetail.mjb.getTabItemList", scope = "decorate", version = "1.0")
    void getTabItemList(AllCategoryRequestV1 request, ThorCallback<ShopItemsResponseV1> thorCallback);

    /**
     * Filtered item list inside one category; the callback parameter is
     * BaseShopThorLifecycleCallback, so a plain ThorCallback will not compile here.
     */
    @ThorApi(name = "shopDetail.mjb.getCateItemList", scope = "decorate", version = "1.0")
    void getCateItemList(WeiShopDetailFilterSearchRequestV1 request, BaseShopThorLifecycleCallback<WeiShopDetailFilterSearchBeanV1> thorCallback);

    /**
     * Takes and returns the same types as getBaseInfo below, but names shopDetail.baseInfo in the
     * decorate scope rather than shop.getBaseInfo in cort, so the two reach different endpoints
     * despite matching signatures.
     */
    @ThorApi(name = "shopDetail.baseInfo", scope = "decorate", version = "1.0")
    void getShopDetailBaseInfo(BaseInfoRequest request, ThorCallback<BaseInfoResponse> thorCallback);

    /**
     * Experience list, returned in the same ShopItemsResponseV1 model as the tab item list.
     */
    @ThorApi(name = "shopDetail.mjb.getExperienceList", scope = "decorate", version = "1.0")
    void getExperienceList(ExperienceRequest request, ThorCallback<ShopItemsResponseV1> thorCallback);

    // 全部视频
    @ThorApi(name = "shop.allVideoList", scope = "taylor", version = "1.0")
    void getAllVideoList(AllVideoListRequest request, BaseShopThorLifecycleCallback<AllVideoListResponse> thorCallback);

    // 获取店铺基本信息
    @ThorApi(name = "shop.getBaseInfo", scope = "cort", version = "1.0")
    void getBaseInfo(BaseInfoRequest request, ThorCallback<BaseInfoResponse> thorCallback);

    /**
     * Shop flag lookup in the cort scope, answered as a ShopFlagResponse.
     */
    @ThorApi(name = "shop.getFlag", scope = "cort", version = "1.0")
    void getShopFlag(ShopFlagRequest request, ThorCallback<ShopFlagResponse> callback);

    /**
     * Follow action; its undo is cancelCollectUser, which uses its own request and response types
     * rather than these.
     */
    @ThorApi(name = "collect.collectUser", scope = "ares", version = "1.0")
    void collectUser(FollowUserInfoRequest request, ThorCallback<FollowUserResponse> callback);

    //屏蔽动态
    @ThorApi(name = "feed.shieldUserFeed", scope = "ares", version = "1.0")
    void shieldUserFeed(FeedAuthorIdRequest request, ThorCallback<BoolSuccessResult> thorCallback);

    //取消屏蔽动态
    @ThorApi(name = "feed.unShieldUserFeed", scope = "ares", version = "1.0")
    void unShieldUserFeed(ShielduserFeedRequest request, ThorCallback<ShielduserFeedBean> thorCallback);

    /**
     * The answer is a bare Boolean delivered through a lifecycle callback rather than a response
     * model.
     */
    @ThorApi(name = "activity.hasNewActivity", scope = "decorate", version = "1.0")
    void hasNewActivity(HasNewActivityRequest request, ThorLifecycleCallback<Boolean> callback);

    /**
     * On-sale subscription in the cort scope, answered as an OnSaleSubscribeResponse.
     */
    @ThorApi(name = "shop.onSale.subscribe", scope = "cort", version = "1.0")
    void subscribeOnSale(OnSaleSubscribeReq request, ThorCallback<OnSaleSubscribeResponse> thorCallback);

    @ThorApi(name = "focus.checkToast", scope = "feedserver", version = "1.0")
    void checkToast(CheckToastRequest request, ThorCallback<CheckToastResponse> thorCallback);

    /**
     * The endpoint name has no dotted prefix, unlike the other calls.
     */
    @ThorApi(name = "fetchShopCoupon", scope = "vmpcoupon", version = "1.0")
    void fetchShopCoupon(FetchShopCouponRequest request, ThorCallback<FetchCouponResponse> callback);

    //获取店铺活动动态
    @ThorApi(name = "activity.getShopActivityFeeds", scope = "decorate", version = "1.0")
    void getShopActivityFeeds(ShopActivityInfoRequest shopActivityInfoRequest, ThorCallback<List<FeedItem>> thorCallback);

    /**
     * Similar-shop list in the cort scope, answered as a ShopSimilarResp.
     */
    @ThorApi(name = "shop.similar", scope = "cort", version = "1.0")
    void getSimilarShops(ShopSimilarReq request, ThorCallback<ShopSimilarResp> callback);

    /**
     * In-shop item search; both its request and result types come from the request package.
     */
    @ThorApi(name = "search.itemList", scope = "decorate", version = "1.0")
    void searchItemList(ReqItemInShopParam request, ThorCallback<ItemInShopResult> thorCallback);

    /**
     * Special follow of a shop; this and cancelSpecialCollectShop take the same
     * SpecialAttentionRequest and both answer with a Boolean.
     */
    @ThorApi(name = "collect.specialCollectShop", scope = "ares", version = "1.0")
    void specialCollectShop(SpecialAttentionRequest param, ThorCallback<Boolean> thorCallback);

    /**
     * Undo of specialCollectShop, built from the same request type.
     */
    @ThorApi(name = "collect.cancelSpecialCollectShop", scope = "ares", version = "1.0")
    void cancelSpecialCollectShop(SpecialAttentionRequest param, ThorCallback<Boolean> thorCallback);

    /**
     * Undo of collectUser.
     */
    @ThorApi(name = "collect.cancelCollectUser", scope = "ares", version = "1.0")
    void cancelCollectUser(CancelFollowUserInfoRequest request, ThorCallback<CancelFollowUserResponse> callback);

    /**
     * autoRoute and precheckRoute both answer with RouteResp and differ only in endpoint name and
     * request type.
     */
    @ThorApi(name = "route.autoroute", scope = "chainstore", version = "1.0")
    void autoRoute(AutoRouteReq request, ThorCallback<RouteResp> thorCallback);

    /**
     * Pre-check counterpart of autoRoute in the chainstore scope.
     */
    @ThorApi(name = "route.precheck", scope = "chainstore", version = "1.0")
    void precheckRoute(PreRouteReq request, ThorCallback<RouteResp> thorCallback);

    /**
     * Parameters travel as an untyped map, so key names and value types are not checked at compile
     * time; the declared type is HashMap, so a plain Map will not do.
     */
    @ThorApi(name = "deduct.cpc", scope = "mclaren", version = "1.0")
    void deductCpc(HashMap<String, Object> map, ThorCallback<Boolean> thorCallback);

    /**
     * Also takes untyped parameters, but any Map is accepted here.
     */
    @ThorApi(name = "collect.shopPromotion", scope = "ares", version = "1.0")
    void collectShopPromotion(Map<String, Object> map, ThorCallback<ShopTextHolder> thorCallback);

}
