package com.jalnelix.android.wdb.shop.thor.ares;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.shop.model.MoveClassifyResponse;
import com.jalnelix.android.wdb.shop.model.ReceiveCouponInfo;
import com.jalnelix.android.wdb.shop.model.RelateShopsBean;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;
import com.jalnelix.android.wdb.shop.model.SimpleResponse;
import com.jalnelix.android.wdb.shop.model.WDSellerStoryResponse;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterSearchBean;
import com.jalnelix.android.wdb.shop.model.WeiShopUpdateAndDiscountVapModel;
import com.jalnelix.android.wdb.shop.request.AllCategoryRequest;
import com.jalnelix.android.wdb.shop.request.CouponReceiveRequest;
import com.jalnelix.android.wdb.shop.request.GetIMIDRequest;
import com.jalnelix.android.wdb.shop.request.IMResult;
import com.jalnelix.android.wdb.shop.request.ItemInShopResult;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.request.RelateShopsInfoRequest;
import com.jalnelix.android.wdb.shop.request.ReqItemInShopParam;
import com.jalnelix.android.wdb.shop.request.SpecialAttentionRequest;
import com.jalnelix.android.wdb.shop.request.UpdateCGShopRequest;
import com.jalnelix.android.wdb.shop.request.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.shop.request.WDSellerStoryRequest;
import com.jalnelix.android.wdb.shop.request.WeiShopDetailFilterSearchRequest;
import com.jalnelix.android.wdb.shop.request.WeiShopUpdateAndDiscountRequest;

/**
 * 大店Thor Service (主要是ares)
 */
public interface ShopAresService {
    /**
     * 获取店铺详细信息
     *
     * @param request 请求参数
     * @param callback 包装的回调监听
     */
    @ThorApi(name = "shop.getShopEntireInfo", scope = "ares", version = "1.2")
    public void getShopEntireInfo(NormalWeiShopDetailRequest request,
                                  ThorCallback<WeiShopDetailBean> callback);

    /**
     * 获取店铺详细信息 - 商品按分类 分页接口
     */
    @ThorApi(name = "shop.getProductsInCategory", scope = "ares", version = "1.0")
    public void getProductsInCategory(WeiShopDetailFilterSearchRequest model,
                                      ThorCallback<WeiShopDetailFilterSearchBean> callback);

    /**
     * 获取店铺详细信息 - 店铺分类排序相关接口
     */
    @ThorApi(name = "shop.getItemsInShop", scope = "ares", version = "1.0")
    public void getItemsInShop(AllCategoryRequest model, ThorCallback<ShopItemsResponse> callback);

    /**
     * 获取推荐店铺列表
     */
    @ThorApi(scope = "pluto" , name = "recommend", version = "1.0")
    public void getRelateShops(RelateShopsInfoRequest model, ThorCallback<RelateShopsBean> callback);

    /**
     * 移动店铺到分组
     */
    @ThorApi(name = "join.collectGroup", scope = "ares", version = "1.0")
    public void moveShopClassify(UpdateShopToClassifyRequest model, ThorCallback<MoveClassifyResponse> callback);

    /**
     * 对某个店铺特别关注
     *
     * @param model    请求参数
     */
    @ThorApi(name = "collect.specialCollectShop", scope = "ares", version = "1.0")
    public void specialAttention(SpecialAttentionRequest model, ThorCallback<Boolean> callback);

    /**
     * 取消对某个店铺的特别关注
     *
     * @param model    请求参数
     */
    @ThorApi(name = "collect.cancelSpecialCollectShop", scope = "ares", version = "1.0")
    public void cancelSpecialAttention(SpecialAttentionRequest model, ThorCallback<Boolean> callback);

    /**
     * 获取微店更新信息及折扣
     */
    @ThorApi(name = "shop.getShopUpdates", scope = "ares", version = "1.0")
    public void getShopUpdates(WeiShopUpdateAndDiscountRequest model, ThorCallback<WeiShopUpdateAndDiscountVapModel> callback);


    /**
     * 更新收藏分组中的店铺
     *
     * @param model    请求参数
     */
    @ThorApi(name = "my.deleteCollectShop", scope = "ares", version = "1.0")
    public void updateCollectGroupShop(UpdateCGShopRequest model, ThorCallback<SimpleResponse> callback);

    /**
     * 查找店铺内商品
     */
    @ThorApi(name = "search.itemInShop", scope = "ares", version = "1.0")
    public void searchItemInShop(ReqItemInShopParam model, ThorCallback<ItemInShopResult> callback);

    /**
     * 领取买家关注店铺优惠券
     */
    @ThorApi(name = "coupon.receiveCoupon", scope = "ares", version = "1.1")
    public void receiveBuyerCoupons(CouponReceiveRequest model, ThorCallback<ReceiveCouponInfo> callback);

    /**
     * 获取店铺IM chatId
     * @param model 请求参数
     */
    @ThorApi(name = "shop.getSellerIMId", scope = "ares", version = "1.1")
    public void getSellerIMId(GetIMIDRequest model, ThorCallback<IMResult> callback);

    /**
     * 获取店铺故事
     *
     * @param model 请求参数
     */
    @ThorApi(name = "shop.getSellerStory", scope = "ares", version = "1.0")
    public void getSellerStory(WDSellerStoryRequest model, ThorCallback<WDSellerStoryResponse> callback);

}
