/*
 * Builds a shop share card: a header with the shop name, logo and a QR code for the shop's share
 * link, plus up to three product pictures taken from the shop's categories. Every constructor runs
 * init, which inflates the layout and sizes one large picture beside two smaller ones. bindData
 * fills the card, and buildPics picks the first three non-empty main pictures, falling back to
 * onLess3Pics, which hides the two small pictures and widens the first. When bindData is asked to
 * listen, one shared image listener counts finished loads in task and sets the whole view to GONE
 * once the expected loads have completed.
 */
package com.jalnelix.android.wdb.shop.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopCommodityBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailInfoBean;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailProductCategoryBean;
import com.jalnelix.android.wdb.shop.util.ShopDensityUtil;
import com.jalnelix.android.wdb.shop.util.ShopUtil;
import com.qualator.share.ShareJump;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 微店分享视图
 */

public class ShopShareView extends AbsShopShareView {


    /**
     * The large picture and the two smaller ones; init sizes them, and buildPics fills them in
     * this order.
     */
    protected WdImageView mImgOne;
    protected WdImageView mImgTwo;
    protected WdImageView mImgThree;

    protected WdImageView mShopLogoImg;
    protected TextView mShopNameTxt;

    protected ImageView mQRCodeImg;

    /**
     * Counts image loads still expected beyond the last one. The listener hides the view on the
     * load that finds it at zero, so starting from 3 the hide comes on the fourth completed load
     * (the logo plus three products). Nothing here resets it between bindData calls.
     */
    AtomicInteger task = new AtomicInteger(3);

    /**
     * Set by the three-argument bindData; buildPics reads this field, not its parameter, to decide
     * whether to lower task when pictures are missing.
     */
    private boolean needListen = false;

    /**
     * Created on the first listening bind and then reused for the logo and every product picture,
     * so all of them count against the same task.
     */
    private ControllerListener listener;

    public ShopShareView(Context context) {
        super(context);
        init();
    }

    public ShopShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ShopShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Runs from every constructor, so the children exist and are sized before any bindData call.
     */
    @Override
    protected void init() {
        setForegroundColor(R.color.wdb_shop_background);

        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_share_shop, this);
        mImgOne = findViewById(R.id.wdb_img_product_one);
        mImgTwo = findViewById(R.id.wdb_img_product_two);
        mImgThree = findViewById(R.id.wdb_img_product_three);
        mShopLogoImg = findViewById(R.id.wdb_shop_avatar);
        mShopNameTxt = findViewById(R.id.wdb_txt_shop_name);
        mQRCodeImg = findViewById(R.id.wdb_img_qrcode);

        // Example: on a 1080 px wide screen the first picture is 720 px wide and 250 dp tall, and
        // the second and third are each 360 px wide and half that height.
        ViewGroup.LayoutParams params = mImgOne.getLayoutParams();
        int screenWidth = ShopUtil.getScreenWidth(getContext());
        params.width = screenWidth*2/3;
        params.height = ShopDensityUtil.dip2px(getContext(), 250);
        mImgOne.setLayoutParams(params);

        params = mImgTwo.getLayoutParams();
        params.width = ShopUtil.getScreenWidth(getContext())/3;
        params.height = mImgOne.getLayoutParams().height/2;
        mImgTwo.setLayoutParams(params);

        params = mImgThree.getLayoutParams();
        params.height = mImgTwo.getLayoutParams().height;
        params.width = mImgTwo.getLayoutParams().width;
        mImgThree.setLayoutParams(params);

        mShopNameTxt.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置分享数据
     *
     * @param shopDetailBean    店铺基本信息
     * @param categories    分类信息(商品)
     */
    public void bindData(WeiShopDetailInfoBean shopDetailBean, List<WeiShopDetailProductCategoryBean> categories) {
        // A null shop bean leaves the card as it is, including the product pictures.
        if (shopDetailBean != null) {
            //店铺名称
            mShopNameTxt.setText(TextUtils.isEmpty(shopDetailBean.shopName) ? "未命名" : shopDetailBean.shopName);
            //店铺头像
            mShopLogoImg.load(shopDetailBean.shopLogo);
            //二维码
            String jumpUrl = ShareJump.addLinkParam(getContext(), shopDetailBean.shopShareUrl, 12, "&wfr=BuyerQRCode");
            // The QR code encodes the share URL with the extra parameter added by ShareJump; the
            // bitmap comes from the inherited buildQRCode.
            mQRCodeImg.setImageBitmap(buildQRCode(jumpUrl, true));
            //商品显示
            if (categories != null && !categories.isEmpty()) {
                buildPics(categories);
            } else {//少于3件宝贝(未添加宝贝)
                onLess3Pics();
            }
        }
    }

    private void hideView() {
        setVisibility(GONE);
    }
    
    /**
     * 设置分享数据
     *
     * @param shopDetailBean 店铺基本信息
     * @param categories     分类信息(商品)
     * @param needListen     是否监听图片加载成功,并关闭view
     */
    public void bindData(WeiShopDetailInfoBean shopDetailBean, List<WeiShopDetailProductCategoryBean> categories, boolean needListen) {
        // Stored before anything else because buildPics reads this field when deciding whether to
        // lower task.
        this.needListen = needListen;
        if (shopDetailBean != null) {

            if (listener == null) {
                listener = new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id,
                                                Object imageInfo,
                                                Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Checks before decrementing. With task at 3 and four loads reporting, the
                        // first three bring it to 0, and the fourth sees 0 and hides the view; the
                        // decrement still runs afterwards, leaving -1.
                        if (ShopShareView.this.task.get()==0) {
                            hideView();
                        }
                        ShopShareView.this.task.decrementAndGet();
                    }
                };
            }

            //店铺名称
            mShopNameTxt.setText(TextUtils.isEmpty(shopDetailBean.shopName) ? "未命名" : shopDetailBean.shopName);
            //店铺头像
            if (needListen) {
                // The logo load also goes through the listener, which is why the count covers one
                // more load than the three products.
                WdFetcherBuilder fetcher = WdFetcherBuilder.newBuilderWithString(shopDetailBean.shopLogo)
                        .setControllerListener(listener);
                mShopLogoImg.load(fetcher);
            } else {
                mShopLogoImg.load(shopDetailBean.shopLogo);
            }

            //二维码
            String jumpUrl = ShareJump.addLinkParam(getContext(), shopDetailBean.shopShareUrl, 12, "&wfr=BuyerQRCode");
            mQRCodeImg.setImageBitmap(buildQRCode(jumpUrl, true));
            //商品显示
            if (categories != null && !categories.isEmpty()) {
                // Only the listening form passes the listener, so product loads are counted only
                // when needListen is true.
                buildPics(categories, needListen ? listener : null);
            } else {//少于3件宝贝(未添加宝贝)
                onLess3Pics();
            }
        }
    }

    /**
     * Works on a copy, so the removals below do not change the caller's list.
     */
    private void buildPics(List<WeiShopDetailProductCategoryBean> categories, ControllerListener listener) {
        // 过滤"上新促销"分类及空分类
        ArrayList<WeiShopDetailProductCategoryBean> list = new ArrayList<>(categories);
        // removeAll drops every entry equal to this probe according to the bean's equals, which
        // decides whether id, name or both must match.
        WeiShopDetailProductCategoryBean newsProduct = new WeiShopDetailProductCategoryBean();
        newsProduct.id = "-3";
        newsProduct.name = "上新促销";
        list.removeAll(Collections.singleton(newsProduct));
        // Null categories are removed so the loop below can read bean.items without a null check.
        list.removeAll(Collections.singleton((Object) null));

        if (list == null || list.isEmpty()) {
            onLess3Pics();
            return;
        }
        String oneUrl = null;
        String twoUrl = null;
        String threeUrl = null;
        // Fills the three slots in item order across categories and skips null items. An item with
        // an empty main picture leaves its slot empty, so the next item tries the same slot.
        // Example: categories [p1] and [p2, p3, p4] give p1, p2 and p3, and the scan stops at p4.
        for (WeiShopDetailProductCategoryBean bean : list) {
            List<WeiShopCommodityBean> items = bean.items;
            if (items != null && !items.isEmpty()) {
                for (WeiShopCommodityBean item : items) {
                    if (item == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(oneUrl)) {
                        oneUrl = item.itemMainPic;
                        continue;
                    }
                    if (TextUtils.isEmpty(twoUrl)) {
                        twoUrl = item.itemMainPic;
                        continue;
                    }
                    // This check is only reached when the first two slots are set; an already set
                    // third slot ends this category's items.
                    if (!TextUtils.isEmpty(threeUrl)) {
                        break;
                    }
                    threeUrl = item.itemMainPic;
                }
                // Stops scanning further categories once all three slots hold a URL.
                if (!TextUtils.isEmpty(oneUrl) && !TextUtils.isEmpty(twoUrl) && !TextUtils.isEmpty(threeUrl)) {
                    break;
                }
            }
        }
        /*===========后两张图片没获取到的情况下,不再等待它们加载===========*/
        if ((TextUtils.isEmpty(twoUrl)||TextUtils.isEmpty(threeUrl)) && needListen) {
            // With only the first product picture loaded, two of the expected loads never happen.
            // Starting from 3 this leaves 1, so the logo and the first picture are the two loads
            // that lead to the hide.
            task.addAndGet(-2);
        }
        // When no usable picture is found, the card keeps its header and a widened, unloaded first
        // picture.
        if (TextUtils.isEmpty(oneUrl)) {
            onLess3Pics();
            return;
        }

        // listener is null when called from the non-listening bindData, so the plain load is used
        // instead.
        if (listener != null) {
            WdFetcherBuilder fetcher = WdFetcherBuilder.newBuilderWithString(oneUrl).setControllerListener(listener);
            mImgOne.load(fetcher);
        } else {
            mImgOne.load(oneUrl);
        }

        // If either small picture is missing, neither is shown. For example, a found second
        // picture is dropped when there is no third.
        if (TextUtils.isEmpty(twoUrl) || TextUtils.isEmpty(threeUrl)) {
            onLess3Pics();
            return;
        }

        if (listener != null) {
            WdFetcherBuilder fetcher = WdFetcherBuilder.newBuilderWithString(twoUrl).setControllerListener(listener);
            mImgTwo.load(fetcher);
            WdFetcherBuilder fetcher2 = WdFetcherBuilder.newBuilderWithString(threeUrl).setControllerListener(listener);
            mImgThree.load(fetcher2);
        } else {
            mImgTwo.load(twoUrl);
            mImgThree.load(threeUrl);
        }
    }

    /**
     * Non-listening form, used by the two-argument bindData.
     */
    private void buildPics(List<WeiShopDetailProductCategoryBean> categories) {
        buildPics(categories, null);
    }

    /**
     * Hides the two small pictures and gives the first the full screen width at a 1.6 to 1 ratio,
     * for example 1080 px wide by 675 px tall. The int cast truncates any fractional height.
     */
    private void onLess3Pics() {
        mImgTwo.setVisibility(GONE);
        mImgThree.setVisibility(GONE);

        ViewGroup.LayoutParams params = mImgOne.getLayoutParams();
        int screenWidth = AppUtil.getScreenWidth(getContext());
        params.width = screenWidth;
        params.height = (int) (screenWidth / 1.6);
        mImgOne.setLayoutParams(params);
    }


}
