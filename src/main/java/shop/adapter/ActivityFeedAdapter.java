/*
 * Renders a shop's promotion feed as RecyclerView rows: coupons, flash sales, group buys,
 * bargains, limited-time discounts, spend-threshold promotions, bundles, a lucky-draw banner, a
 * membership panel and an item-count promotion. getDefItemViewType first turns each FeedItem's
 * feedType string into an integer type, onCreateDefViewHolder picks a row layout and holder class
 * for that type, and convert hands the row to bindItem, which fills the holder's content layout
 * with one card per entry through the create*View builders. Sections show defaultShowCount cards
 * and a "see more" footer from createMoreView; clicking the footer sets the item's showAll flag
 * and appends the remaining cards in place. Coupon cards claim a coupon through the shop service
 * and redraw themselves from the response, and most clicks open a web route and send a WDUT click
 * event.
 */
package shop.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.FetchShopCouponRequest;
import com.jalnelix.android.wdb.shop.response.FeedItem;
import com.jalnelix.android.wdb.shop.response.FetchCouponResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.view.CountDownTextView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.util.WebViewRouteHelper;

/**
 * Relies on mContext and mData from BaseQuickAdapter: mContext inflates every card and mData is
 * the list whose entries getDefItemViewType resolves. FeedItem objects are mutated during binding
 * (type, showAll, coupon counters), so state stays with the data across view recycling.
 */
public class ActivityFeedAdapter extends BaseQuickAdapter<FeedItem> {


    /**
     * Shop whose coupons are claimed; copied into every FetchShopCouponRequest built by a coupon
     * card's click handler.
     */
    private final String shopId;

    /**
     * All binding goes through bindItem so one switch decides every row's content; the position is
     * passed along but no case of bindItem reads it.
     */
    @Override
    protected void convert(BaseViewHolder helper, FeedItem item, int position) {
        bindItem(helper,item,position);
    }



    public ActivityFeedAdapter(String shopId) {
        this.shopId=shopId;
    }



    /**
     * Fills one row. For list-style types it clears the holder's content layout and adds one card
     * per feed entry up to a per-type cap; types 8 and 10 bind their own holder classes instead.
     * Returns early on a null holder, and for types 8 and 11 when the first feed entry is null. A
     * type that no case matches leaves the row as its holder was created (after the clear).
     */
    protected void bindItem(final BaseViewHolder holder, FeedItem item, int position) {
        if(holder==null){
            return;
        }
        // These four references are final so the case blocks can use them; they are null whenever
        // the holder is not a CommonViewHolder, which onCreateDefViewHolder produces for types 8,
        // 9 and 10, and the case blocks for 8 and 10 never touch them.
        final LinearLayout.LayoutParams layoutParams;
        final TextView titleText;
        final LinearLayout contentLayout;
        final List<FeedItem.BaseItemInfo> feedDOList = item.feedDOList;
        final int defaultShowCount=item.defaultShowCount;
        final CommonViewHolder commonViewHolder;
        if(!(item.type==8&&9==item.type)&&holder instanceof CommonViewHolder){
            commonViewHolder= (CommonViewHolder) holder;
            titleText=commonViewHolder.titleText;
            contentLayout=commonViewHolder.contentLayout;
            // Holders are recycled, so cards from a previously bound row are removed before new
            // ones are added; without this the cards would pile up on each rebind.
            contentLayout.removeAllViews();
            // These are the title view's own layout params, so assigning bottomMargin below
            // changes the title's spacing directly; the new margin is picked up on the next layout
            // pass.
            layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        }
        else {
            commonViewHolder=null;
            titleText = null;
            contentLayout = null;
            layoutParams=null;
        }

        switch (item.type) {
            case 1:
                titleText.setText("优惠券");
                // Coupon rows get 10dp padding on every side of the card column; the "see more"
                // click handler in createMoreView later sets the top padding back to 0.
                contentLayout.setPadding(AppUtil.DensityUtil.dip2px(contentLayout.getContext(), 10), AppUtil.DensityUtil.dip2px(contentLayout.getContext(), 10), AppUtil.DensityUtil.dip2px(contentLayout.getContext(), 10), AppUtil.DensityUtil.dip2px(contentLayout.getContext(), 10));
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 0);

                int couponCount=0;
                // Adds cards until the list ends, or until defaultShowCount is reached when the
                // section is collapsed, or the cap of 20 when showAll is set. Example: 5 coupons,
                // defaultShowCount 3, showAll false gives indices 0, 1 and 2; with showAll true
                // all 5 are added. With defaultShowCount 0 and showAll false nothing is added.
                while (couponCount < feedDOList.size() && (couponCount < defaultShowCount || (item.showAll && couponCount < 20))) {
                    addCardView(contentLayout, createCouponView(contentLayout,feedDOList.get(couponCount)));
                    // On the last default card of a collapsed section that has more entries, the
                    // footer is appended and the loop stops. The footer is then the last child,
                    // which is what its click handler removes. With 3 entries and defaultShowCount
                    // 3 no footer appears.
                    if (couponCount == defaultShowCount - 1 && !item.showAll && item.feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    couponCount++;
                }
                break;
            case 2:
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);

                titleText.setText("秒杀");
                // Draws a 1px divider between the cards of this section; the other list-style
                // sections set the same drawable.
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int secondKillCount=0;
                // Flash-sale rows follow the same collapse and footer rule as coupons, but the
                // expanded cap is 10 rather than 20.
                while (secondKillCount < feedDOList.size() && (secondKillCount < defaultShowCount || (item.showAll && secondKillCount < 10))) {
                    // The "0" saleType travels into trackSaleClick when a card is tapped; bargains
                    // reuse this builder with "2" so their clicks are reported separately.
                    addCardView(contentLayout, createSeckillView(feedDOList.get(secondKillCount),"0"));
                    if (secondKillCount == defaultShowCount - 1 && !item.showAll && item.feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    secondKillCount++;
                }
                break;
            case 3:
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);

                titleText.setText("晴川拼团");
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int groupBuyCount=0;
                // Group-buy cards use createGroupBuyView; entries whose item list is empty or
                // starts with null produce no card because addCardView skips null.
                while (groupBuyCount < feedDOList.size() && (groupBuyCount < defaultShowCount || (item.showAll && groupBuyCount < 10))) {
                    addCardView(contentLayout, createGroupBuyView(feedDOList.get(groupBuyCount)));
                    if (groupBuyCount == defaultShowCount - 1 && !item.showAll && feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    groupBuyCount++;
                }
                break;
            case 4:
                layoutParams.bottomMargin = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5);

                titleText.setText("疯狂砍价");
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int bargainCount=0;
                while (bargainCount < feedDOList.size() && (bargainCount < defaultShowCount || (item.showAll && bargainCount < 10))) {
                    // Bargain entries reuse the flash-sale card; createSeckillView chooses the
                    // bargain price label from the entry's feedType, while "2" marks the click as
                    // a bargain in tracking.
                    addCardView(contentLayout, createSeckillView(feedDOList.get(bargainCount),"2"));
                    if (bargainCount == defaultShowCount - 1 && !item.showAll && feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    bargainCount++;
                }
                break;
            case 5:
                layoutParams.bottomMargin = 0;
                titleText.setText("限时折扣");
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int limitDiscountCount=0;
                // Limited-time discount entries use the bundle card layout through
                // createLimitDiscountView with a discount-rate price tag.
                while (limitDiscountCount < feedDOList.size() && (limitDiscountCount < defaultShowCount || (item.showAll && limitDiscountCount < 10))) {
                    addCardView(contentLayout, createLimitDiscountView(feedDOList.get(limitDiscountCount)));
                    if (limitDiscountCount == defaultShowCount - 1 && !item.showAll && feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    limitDiscountCount++;
                }
                break;
            case 6:
                layoutParams.bottomMargin = 0;
                // No title text is set for this type; only the cards and divider are bound, inside
                // the full-promotion row layout.
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int fullPromotionCount=0;
                while (fullPromotionCount < feedDOList.size() && (fullPromotionCount < defaultShowCount || (item.showAll && fullPromotionCount < 10))) {
                    // Added with addView rather than addCardView: createFullPromotionView returns
                    // a view on every path that does not throw, so there is no null to filter.
                    contentLayout.addView(createFullPromotionView(feedDOList.get(fullPromotionCount)));
                    if (fullPromotionCount == defaultShowCount - 1 && !item.showAll && feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    fullPromotionCount++;
                }
                break;
            case 7:
                layoutParams.bottomMargin = 0;
                titleText.setText("组合套餐");
                contentLayout.setDividerDrawable(ContextCompat.getDrawable(AppUtil.getAppContext(), R.drawable.wdb_shop_divider_activity_1px));
                int fullCutCount=0;
                while (fullCutCount < feedDOList.size() && (fullCutCount < defaultShowCount || (item.showAll && fullCutCount < 10))) {
                    // Bundle entries are built by createFullCutView, which returns null for
                    // entries with no goods; addCardView then drops them.
                    addCardView(contentLayout, createFullCutView(feedDOList.get(fullCutCount)));
                    if (fullCutCount == defaultShowCount - 1 && !item.showAll && feedDOList.size() > defaultShowCount) {
                        contentLayout.addView(createMoreView(contentLayout,item));
                        break;
                    }
                    fullCutCount++;
                }
                break;
            case 8:
                // The draw-card banner uses only the first feed entry; a null first entry leaves
                // the row without an image or click handler.
                if(feedDOList.get(0)==null)
                {
                    return;
                }
                final FeedItem.BaseItemInfo drawcardInfo=feedDOList.get(0);
                DrawCardViewHolder drawCardViewHolder= (DrawCardViewHolder) holder;
                // The image view's aspect ratio is set from WdImageUrl.getRatioInPath on the
                // picture URL before loading, so the banner's size is set on the view before the
                // picture loads.
                drawCardViewHolder.contentImage.setAspectRatio(WdImageUrl.from(drawcardInfo.activityPic).
                        getRatioInPath(2.0588236f));
                drawCardViewHolder.contentImage.load(drawcardInfo.activityPic);
                // The click listener is set on the holder's root view and is replaced on every
                // bind, so a recycled row never keeps a stale URL.
                drawCardViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewRouteHelper.getUrl(v.getContext(), drawcardInfo.feedDetailUrl);
                        // Records the banner click with its detail URL as the only event
                        // parameter.
                        Map<String, String> map = new HashMap<>();
                        map.put("url", drawcardInfo.feedDetailUrl);
                        WDUT.commitClickEvent("shop_tab_activity_prize", map);
                    }
                });
                break;
            case 10:
                // The membership panel reads its parts from subFeedItem, not feedDOList.
                MemberSystemViewHolder memberViewHolder= (MemberSystemViewHolder) holder;
                bindMemberSystem(memberViewHolder, item.subFeedItem);
                break;
            case 11:
                // The margin is set before the null check, so it applies even when the method
                // returns early.
                layoutParams.bottomMargin = 0;
                if(feedDOList.get(0)==null)
                {
                    return;
                }
                final FeedItem.BaseItemInfo nPromotionFeed=feedDOList.get(0);
                // The whole row, not just a card, opens the promotion's detail page, and the title
                // comes from the entry's activityTitle instead of a fixed string.
                if(commonViewHolder!=null) {
                    commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewRouteHelper.postUrl(v.getContext(), nPromotionFeed.feedDetailUrl);
                        }
                    });
                }
                titleText.setText(nPromotionFeed.activityTitle);
                addCardView(contentLayout, createNPromotionView(nPromotionFeed));
                break;
        }
    }

    // Maps the server's feed type to the adapter's view type.
    private void resolveItemType(FeedItem feedItem) {
        // Any feedType not listed leaves feedItem.type as it already was. No string maps to type
        // 9, so the ShopGoldViewHolder branch of onCreateDefViewHolder is reached only if type
        // already holds 9.
        switch (feedItem.feedType) {
            case "coupon":
                feedItem.type = 1;
                break;
            case "seckill":
                feedItem.type = 2;
                break;
            case "group_buy":
                feedItem.type = 3;
                break;
            case "bargain":
                feedItem.type = 4;
                break;
            case "limit_promotion":
                feedItem.type = 5;
                break;
            case "full_promotion":
                feedItem.type = 6;
                break;
            case "package_promotion":
                feedItem.type = 7;
                break;
            case "lucky_draw":
                feedItem.type = 8;
                break;
            case "member_system":
                feedItem.type = 10;
                break;
            case "n_promotion":
                feedItem.type=11;
                break;
        }
    }


    /**
     * Collects the sub-feeds of a membership row: "pay_service" shows the paid-service image,
     * "member" styles the level badge, and "trade_card" and "shop_coin" entries are remembered and
     * decide afterwards which balance tiles appear. Click handlers on the balance tiles are set at
     * the end from those remembered entries.
     */
    private void bindMemberSystem(MemberSystemViewHolder memberViewHolder,List<FeedItem> subFeedItem) {
        if(subFeedItem==null||subFeedItem.size()<0){
            return;
        }
        FeedItem.BaseItemInfo tradeCard=null;
        FeedItem.BaseItemInfo shopCoins=null;
        for (FeedItem item : subFeedItem) {
            // Every sub-feed contributes only its first entry, so each needs a non-empty
            // feedDOList; a later sub-feed of the same kind overwrites the earlier tradeCard or
            // shopCoins value.
            final FeedItem.BaseItemInfo itemInfo = item.feedDOList.get(0);
            FeedItem.ExtendInfoMap extendInfoMap=itemInfo.extendInfoMap;
            switch (item.feedType) {
                case "pay_service":
                    memberViewHolder.memberImage.setVisibility(View.VISIBLE);
                    memberViewHolder.memberImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewRouteHelper.postUrl(v.getContext(), itemInfo.feedDetailUrl);
                        }
                    });
                    break;
                case "member":
                    memberViewHolder.memberInfoLayout.setVisibility(View.VISIBLE);
                    // Upgrade text wins over a level name: when present the badge shows only that
                    // text on the VIP1 background and hides the level tag and icon.
                    if(!TextUtils.isEmpty(extendInfoMap.upgradeText)){
                        memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip1_bg);
                        memberViewHolder.levelNameText.setTextColor(Color.parseColor("#8A5B31"));
                        memberViewHolder.levelNameText.setText(extendInfoMap.upgradeText);
                        memberViewHolder.levelText.setVisibility(View.GONE);
                        memberViewHolder.levelImage.setVisibility(View.GONE);
                    }
                    else if (!TextUtils.isEmpty(extendInfoMap.levelName)) {
                        memberViewHolder.levelNameText.setText(extendInfoMap.levelName);
                        memberViewHolder.levelText.setVisibility(View.VISIBLE);
                        memberViewHolder.levelImage.setVisibility(View.VISIBLE);

                        // A type of 3 always gives the SVIP style regardless of level. Otherwise
                        // the first matching threshold picks the style: level 0 or 1 gives VIP1, 3
                        // gives VIP3, and anything above 4, such as 9, gives VIP5.
                        if (extendInfoMap.type == 3) {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#F4DF9C"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#F4DF9C"));
                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_black_vip_bg);
                            // In the SVIP branch the level icon keeps whatever image the holder
                            // already had, since only the tag and background change here.
                            memberViewHolder.levelText.setText("SVIP");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level_vip_bg);
                        } else if (extendInfoMap.level <= 1) {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#8A5B31"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#8A5B31"));
                            memberViewHolder.levelText.setText("VIP1");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level1_bg);
                            memberViewHolder.levelImage.setImageResource(R.drawable.wdb_shop_vip1_logo);
                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip1_bg);

                        } else if (extendInfoMap.level <= 2) {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#4F5961"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#4F5961"));
                            memberViewHolder.levelText.setText("VIP2");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level2_bg);
                            memberViewHolder.levelImage.setImageResource(R.drawable.wdb_shop_vip2_logo);
                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip2_bg);
                        } else if (extendInfoMap.level <= 3) {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#633B0D"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#633B0D"));
                            memberViewHolder.levelText.setText("VIP3");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level3_bg);
                            memberViewHolder.levelImage.setImageResource(R.drawable.wdb_shop_vip3_logo);
                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip3_bg);
                        } else if (extendInfoMap.level <= 4) {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#373A48"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#373A48"));
                            memberViewHolder.levelText.setText("VIP4");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level4_bg);
                            memberViewHolder.levelImage.setImageResource(R.drawable.wdb_shop_vip4_logo);

                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip4_bg);
                        } else {
                            memberViewHolder.levelNameText.setTextColor(Color.parseColor("#1E5699"));
                            memberViewHolder.levelText.setTextColor(Color.parseColor("#1E5699"));
                            memberViewHolder.levelText.setText("VIP5");
                            memberViewHolder.levelText.setBackgroundResource(R.drawable.wdb_shop_shop_level5_bg);

                            memberViewHolder.levelImage.setImageResource(R.drawable.wdb_shop_vip5_logo);
                            memberViewHolder.memberInfoLayout.setBackgroundResource(R.drawable.wdb_shop_vip5_bg);
                        }
                    } else {
                        // With neither upgrade text nor level name the whole member badge is
                        // hidden, although its click listener below is still attached.
                        memberViewHolder.memberInfoLayout.setVisibility(View.GONE);
                    }
                    memberViewHolder.memberInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewRouteHelper.postUrl(v.getContext(), itemInfo.feedDetailUrl);
                        }
                    });
                    break;
                case "trade_card":
                    tradeCard=itemInfo;
                    break;
                case "shop_coin":
                    shopCoins=itemInfo;
                    break;
            }
        }
        // Three layouts for the balance row: neither entry hides the row; both show two tiles with
        // the small backgrounds; exactly one shows that tile alone with its full-width background
        // and hides the other.
        if (tradeCard ==null&&shopCoins==null) {
            memberViewHolder.tradeCoinLayout.setVisibility(View.GONE);
        } else if(tradeCard !=null&&shopCoins!=null){
            memberViewHolder.tradeCoinLayout.setVisibility(View.VISIBLE);
            memberViewHolder.shopCoinLayout.setVisibility(View.VISIBLE);
            memberViewHolder.tradeCardLayout.setVisibility(View.VISIBLE);
            memberViewHolder.shopCoinLayout.setBackgroundResource(R.drawable.wdb_shop_shop_coin_bg_small);
            // coinCount may be null here and is shown as 0 in that case; the balance is
            // concatenated as-is, so its text form comes from the balance field's own type.
            memberViewHolder.shopCoinNum.setText(String.format("当前金币 %d",shopCoins.extendInfoMap.coinCount==null?0:shopCoins.extendInfoMap.coinCount));
            memberViewHolder.tradeCardLayout.setBackgroundResource(R.drawable.wdb_shop_trade_card_bg_small);
            memberViewHolder.tradeCardNum.setText("当前余额 "+tradeCard.extendInfoMap.balance);
        }
        else {
            memberViewHolder.tradeCoinLayout.setVisibility(View.VISIBLE);
            if(tradeCard !=null){
                memberViewHolder.shopCoinLayout.setVisibility(View.GONE);
                memberViewHolder.tradeCardLayout.setVisibility(View.VISIBLE);
                memberViewHolder.tradeCardLayout.setBackgroundResource(R.drawable.wdb_shop_trade_card_bg);
                memberViewHolder.tradeCardNum.setText("当前余额 "+tradeCard.extendInfoMap.balance);
            }
            else {
                memberViewHolder.tradeCardLayout.setVisibility(View.GONE);
                memberViewHolder.shopCoinLayout.setVisibility(View.VISIBLE);
                memberViewHolder.shopCoinLayout.setBackgroundResource(R.drawable.wdb_shop_shop_coin_bg);
                memberViewHolder.shopCoinNum.setText(String.format("当前金币 %d",shopCoins.extendInfoMap.coinCount));
            }
        }
        // Copied into final locals so the anonymous listeners can capture them; both listeners are
        // attached even when a tile is hidden.
        final FeedItem.BaseItemInfo shopCoinTarget=shopCoins;
        memberViewHolder.shopCoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.postUrl(v.getContext(),shopCoinTarget.feedDetailUrl);
            }
        });
        final FeedItem.BaseItemInfo tradeCardTarget=tradeCard;
        memberViewHolder.tradeCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.postUrl(v.getContext(),tradeCardTarget.feedDetailUrl);
            }
        });
    }



    /**
     * Builds a bundle card: a summary line, a "see more" link, up to three goods thumbnails and a
     * countdown. Returns null when the entry or its goods list is null or empty, which callers
     * drop through addCardView.
     */
    private View createFullCutView(final FeedItem.BaseItemInfo fullCutItem) {
        if (fullCutItem == null || fullCutItem.activityItemList == null || fullCutItem.activityItemList.size() == 0) {
            return null;
        }
        View item = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_full_cut_layout, null);
        TextView infoText = item.findViewById(R.id.info_tv);
        TextView seeMoreText = item.findViewById(R.id.see_more_tv);
        final CountDownTextView countDownView = item.findViewById(R.id.count_down);
        // When the countdown to the start finishes, the same view is restarted to count down to
        // the end, provided the end is still ahead; type 1 marks the ends-in mode.
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (fullCutItem.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((fullCutItem.activityEndTime - System.currentTimeMillis()) / 1000);
                }
            }
        });
        // Amounts are in cents: itemCount 3, originPrice 15000 and discountFee 3000 show a bundle
        // of 3 at 120 with 30 saved, each amount formatted by PriceUtil from the value divided by
        // 100.
        infoText.setText(String.format("%s件套餐件%s元，立省%s元", fullCutItem.extendInfoMap.itemCount, PriceUtil.getPriceString((fullCutItem.extendInfoMap.originPrice - fullCutItem.extendInfoMap.discountFee) / 100d), PriceUtil.getPriceString((double) (fullCutItem.extendInfoMap.discountFee / 100d))));
        seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "see more" link reports moreType "5", the same code the bundle section
                // footer sends to its more event.
                WebViewRouteHelper.getUrl(v.getContext(), fullCutItem.feedDetailUrl);
                Map<String, String> map = new HashMap<>();
                map.put("moreType", "5");
                map.put("saleId", fullCutItem.bizId);
                WDUT.commitClickEvent("shop_tab_activity_all", map);
            }
        });
        // The layout holds exactly three thumbnail slots, so at most the first three goods are
        // displayed; slots without goods keep their inflated visibility.
        List<View> activityItemViewList = new ArrayList<>();
        activityItemViewList.add(item.findViewById(R.id.pic_one));
        activityItemViewList.add(item.findViewById(R.id.pic_two));
        activityItemViewList.add(item.findViewById(R.id.pic_three));
        List<FeedItem.ActivityItem> activityItemList = fullCutItem.activityItemList;
        // A null goods entry leaves its slot untouched instead of shifting later goods forward, so
        // goods keep their list position.
        for (int i = 0; activityItemList != null && i < activityItemList.size() && i < activityItemViewList.size(); i++) {
            if (activityItemList.get(i) == null) {
                continue;
            }
            final View view = activityItemViewList.get(i);
            final FeedItem.ActivityItem activityItem = activityItemList.get(i);
            view.setVisibility(View.VISIBLE);
            ((WdImageView) view.findViewById(R.id.pic_img)).load(activityItem.itemPic);
            view.findViewById(R.id.price_tv).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.price_tv)).setText("¥" + PriceUtil.getPriceString(activityItem.price / 100d));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewRouteHelper.getUrl(v.getContext(), fullCutItem.feedDetailUrl);
                    trackSaleClick(fullCutItem, activityItem, "5");
                }
            });
        }
        // Picks the countdown mode from the current time: before the start it counts whole seconds
        // to the start (type 0), during the activity to the end (type 1), and afterwards it starts
        // at 0. Example: an end 125,900 ms away counts down from 125 seconds, as integer division
        // drops the fraction.
        if (fullCutItem.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((fullCutItem.activityStartTime - System.currentTimeMillis()) / 1000);
        } else if (fullCutItem.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((fullCutItem.activityEndTime - System.currentTimeMillis()) / 1000);
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
        }
        return item;
    }

    /**
     * Builds a spend-threshold promotion card with a tag, a label, up to three gift icons, up to
     * three goods and a countdown. Unlike the other builders it has no null guard and reads
     * extendInfoMap before the later null check, so callers must pass an entry with extendInfoMap
     * set.
     */
    private View createFullPromotionView(final FeedItem.BaseItemInfo fullPromotionItem) {
        final FeedItem.ExtendInfoMap fullPromotionInfo = fullPromotionItem.extendInfoMap;
        View item = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_full_promotion_layout, null);
        TextView mjTypeText = item.findViewById(R.id.info_tag_tv);
        TextView infoTagText = item.findViewById(R.id.info_tv);
        TextView seeMoreText = item.findViewById(R.id.see_more_tv);
        LinearLayout presentLayout = item.findViewById(R.id.present_ll);
        final CountDownTextView countDownView = item.findViewById(R.id.count_down);
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (fullPromotionItem.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((fullPromotionItem.activityEndTime - System.currentTimeMillis()) / 1000);
                    // The color and size are set again after restarting because the initial
                    // styling below is applied only once, after the first startCountDown call.
                    countDownView.setTextColor(Color.parseColor("#ff8900"));
                    countDownView.setTextSize(12);
                }

            }
        });
        // The type tag is shown only with non-empty text, so an empty tag leaves no blank chip.
        if (!TextUtils.isEmpty(fullPromotionInfo.mjType)) {
            mjTypeText.setVisibility(View.VISIBLE);
            mjTypeText.setText(fullPromotionInfo.mjType);
        } else {
            mjTypeText.setVisibility(View.GONE);
        }
        infoTagText.setText(fullPromotionInfo.mjLabel);
        // The whole card opens the detail page and reports moreType "4", matching this section's
        // footer code.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.getUrl(v.getContext(), fullPromotionItem.feedDetailUrl);
                Map<String, String> map = new HashMap<>();
                map.put("moreType", "4");
                map.put("saleId", fullPromotionItem.bizId);
                WDUT.commitClickEvent("shop_tab_activity_all", map);
            }
        });
        // Up to three gift pictures are added as 24dp square images with 4dp corners; extra gifts
        // are not shown.
        if (fullPromotionItem.extendInfoMap != null && fullPromotionItem.extendInfoMap.mjPresentList != null && fullPromotionItem.extendInfoMap.mjPresentList.size() > 0) {
            List<FeedItem.MjPresent> mjPresentList = fullPromotionItem.extendInfoMap.mjPresentList;
            presentLayout.setVisibility(View.VISIBLE);
            // The freshly inflated layout is cleared before gift icons are added, so only the
            // icons created here remain in it.
            presentLayout.removeAllViews();
            for (int i = 0; i < mjPresentList.size() && i < 3; i++) {
                WDImageView wdImageView = new WDImageView(presentLayout.getContext());
                wdImageView.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 24), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 24)));
                wdImageView.setCornersRadius(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 4));
                wdImageView.load(mjPresentList.get(i).itemPic);
                presentLayout.addView(wdImageView);
            }
        } else {
            presentLayout.setVisibility(View.GONE);
        }
        List<View> goodsViewList = new ArrayList<>();
        goodsViewList.add(item.findViewById(R.id.pic_one));
        goodsViewList.add(item.findViewById(R.id.pic_two));
        goodsViewList.add(item.findViewById(R.id.pic_three));
        List<FeedItem.ActivityItem> activityItemList = fullPromotionItem.activityItemList;
        for (int i = 0; activityItemList != null && i < activityItemList.size() && i < goodsViewList.size(); i++) {
            if (activityItemList.get(i) == null) {
                continue;
            }
            final View view = goodsViewList.get(i);
            final FeedItem.ActivityItem activityItem = activityItemList.get(i);
            view.setVisibility(View.VISIBLE);
            ((WdImageView) view.findViewById(R.id.pic_img)).load(activityItem.itemPic);
            // A price of zero or below hides the price tag instead of showing a zero amount.
            if (activityItem.price > 0) {
                ((TextView) view.findViewById(R.id.price_tv)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.price_tv)).setText("¥" + PriceUtil.getPriceString(activityItem.price / 100d));
            } else {
                ((TextView) view.findViewById(R.id.price_tv)).setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods in this card open the goods detail route with the item id as
                    // "product_id" instead of the web detail page used by the card itself.
                    Map<String, String> params = new NullMap<>(1);
                    params.put("product_id", activityItem.itemId);
                    WDBRoute.goodsDetail(view.getContext(), params);
                    trackSaleClick(fullPromotionItem, activityItem, "4");
                }
            });
        }
        if (fullPromotionItem.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((fullPromotionItem.activityStartTime - System.currentTimeMillis()) / 1000);
        } else if (fullPromotionItem.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((fullPromotionItem.activityEndTime - System.currentTimeMillis()) / 1000);
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
        }
        // The countdown is restyled after starting, which also applies to the already-ended case
        // that starts at 0.
        countDownView.setTextColor(Color.parseColor("#ff8900"));
        countDownView.setTextSize(12);
        return item;
    }

    /**
     * Builds a limited-time discount card on the bundle card layout, so the same slot and
     * countdown ids are reused; returns null for an entry without goods, like createFullCutView.
     */
    private View createLimitDiscountView(final FeedItem.BaseItemInfo limitDiscountItem) {
        if (limitDiscountItem == null || limitDiscountItem.activityItemList == null || limitDiscountItem.activityItemList.size() == 0) {
            return null;
        }
        View item = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_full_cut_layout, null);
        TextView infoText = item.findViewById(R.id.info_tv);
        TextView seeMoreText = item.findViewById(R.id.see_more_tv);
        final CountDownTextView countDownView = item.findViewById(R.id.count_down);
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (limitDiscountItem.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((limitDiscountItem.activityEndTime - System.currentTimeMillis()) / 1000);
                }
            }
        });
        // Shows the lowest discount rate and the goods count; itemCount is turned into a string
        // before formatting.
        infoText.setText(String.format("最低%s折(共%s件)", limitDiscountItem.extendInfoMap.minRate, limitDiscountItem.extendInfoMap.itemCount + ""));
        seeMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.getUrl(v.getContext(), limitDiscountItem.feedDetailUrl);
                Map<String, String> map = new HashMap<>();
                // Reports moreType "3", the same code the limited-discount footer sends.
                map.put("moreType", "3");
                map.put("saleId", limitDiscountItem.bizId);
                WDUT.commitClickEvent("shop_tab_activity_all", map);
            }
        });
        List<View> activityItemViewList = new ArrayList<>();
        activityItemViewList.add(item.findViewById(R.id.pic_one));
        activityItemViewList.add(item.findViewById(R.id.pic_two));
        activityItemViewList.add(item.findViewById(R.id.pic_three));
        List<FeedItem.ActivityItem> activityItemList = limitDiscountItem.activityItemList;
        for (int i = 0; activityItemList != null && i < activityItemList.size() && i < activityItemViewList.size(); i++) {
            if (activityItemList.get(i) == null) {
                continue;
            }
            final View view = activityItemViewList.get(i);
            final FeedItem.ActivityItem activityItem = activityItemList.get(i);
            view.setVisibility(View.VISIBLE);
            ((WdImageView) view.findViewById(R.id.pic_img)).load(activityItem.itemPic);
            view.findViewById(R.id.price_tv).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.price_tv)).setText(activityItem.disRate + "折");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new NullMap<>(1);
                    params.put("product_id", activityItem.itemId);
                    WDBRoute.goodsDetail(view.getContext(), params);
                    trackSaleClick(limitDiscountItem, activityItem, "3");
                }
            });
        }
        if (limitDiscountItem.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((limitDiscountItem.activityStartTime - System.currentTimeMillis()) / 1000);
        } else if (limitDiscountItem.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((limitDiscountItem.activityEndTime - System.currentTimeMillis()) / 1000);
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
        }
        return item;
    }


    /**
     * Builds the goods strip of the item-count promotion row: up to three goods with prices and a
     * countdown. Returns null for an entry without goods, and bindItem then adds nothing under the
     * title.
     */
    private View createNPromotionView(final FeedItem.BaseItemInfo nPromotionItem) {
        if (nPromotionItem == null || nPromotionItem.activityItemList == null || nPromotionItem.activityItemList.size() == 0) {
            return null;
        }
        View goodsLayout = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_n_promotion_item_layout, null);
        final CountDownTextView countDownView = goodsLayout.findViewById(R.id.count_down);
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (nPromotionItem.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((nPromotionItem.activityEndTime - System.currentTimeMillis()) / 1000);
                }
            }
        });
        List<View> activityItemViewList = new ArrayList<>();
        activityItemViewList.add(goodsLayout.findViewById(R.id.pic_one));
        activityItemViewList.add(goodsLayout.findViewById(R.id.pic_two));
        activityItemViewList.add(goodsLayout.findViewById(R.id.pic_three));
        List<FeedItem.ActivityItem> activityItemList = nPromotionItem.activityItemList;
        for (int i = 0; activityItemList != null && i < activityItemList.size() && i < activityItemViewList.size(); i++) {
            if (activityItemList.get(i) == null) {
                continue;
            }
            final View view = activityItemViewList.get(i);
            final FeedItem.ActivityItem activityItem = activityItemList.get(i);
            view.setVisibility(View.VISIBLE);
            ((WdImageView) view.findViewById(R.id.pic_img)).load(activityItem.itemPic);
            view.findViewById(R.id.price_tv).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.price_tv)).setText("¥" + PriceUtil.getPriceString(activityItem.price / 100d));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new NullMap<>(1);
                    params.put("product_id", activityItem.itemId);
                    WDBRoute.goodsDetail(view.getContext(), params);
                    // Goods clicks here are reported with saleType "3", the same code the
                    // limited-discount cards send.
                    trackSaleClick(nPromotionItem, activityItem, "3");
                }
            });
        }
        if (nPromotionItem.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((nPromotionItem.activityStartTime - System.currentTimeMillis()) / 1000);
        } else if (nPromotionItem.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((nPromotionItem.activityEndTime - System.currentTimeMillis()) / 1000);
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
        }
        return goodsLayout;
    }

    /**
     * Builds a group-buy card from the first good of the entry; returns null when the goods list
     * is missing, empty or starts with null.
     */
    private View createGroupBuyView(final FeedItem.BaseItemInfo item) {
        if (item == null || item.activityItemList == null || item.activityItemList.size() == 0 || item.activityItemList.get(0) == null) {
            return null;
        }
        View goodsLayout = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_group_buy_layout, null);
        WdImageView iconImg = goodsLayout.findViewById(R.id.content_name);
        TextView groupBuyNumText = goodsLayout.findViewById(R.id.group_buy_num_tv);
        TextView goodsNameText = goodsLayout.findViewById(R.id.goods_name_tv);
        LinearLayout priceLayout = goodsLayout.findViewById(R.id.price_ll);
        final TextView goBtn = goodsLayout.findViewById(R.id.go_btn);
        final CountDownTextView countDownView = goodsLayout.findViewById(R.id.count_down);
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                // Once the start countdown finishes and the activity is running, the button text
                // changes to the buy-now label together with the countdown mode.
                if (item.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((item.activityEndTime - System.currentTimeMillis()) / 1000);
                    goBtn.setText("立即抢购");
                }
            }
        });
        final FeedItem.ActivityItem activityItem = item.activityItemList.get(0);
        iconImg.load(activityItem.itemPic);
        // The group-size tag appears only when maxJoin is positive, e.g. 3 shows a three-person
        // group tag; a missing extendInfoMap hides it.
        if (item.extendInfoMap != null && item.extendInfoMap.maxJoin > 0) {
            groupBuyNumText.setVisibility(View.VISIBLE);
            groupBuyNumText.setText(item.extendInfoMap.maxJoin + "人团");
        } else {
            groupBuyNumText.setVisibility(View.GONE);
        }
        goodsNameText.setText(activityItem.itemTitle);
        // The price row is label, bold promotion price, then the struck-through regular price, all
        // created in code and added to price_ll in that order.
        TextView groupTagText = createLabelView("拼团价 ");
        TextView priceText = createPriceView(activityItem.promotionPrice);
        groupTagText.getPaint().setFakeBoldText(true);
        priceText.getPaint().setFakeBoldText(true);
        priceLayout.addView(groupTagText);
        priceLayout.addView(priceText);
        priceLayout.addView(createStrikePriceView(activityItem.price));
        // Before the start the button invites the user to take a look; once started, or after the
        // end, it shows the buy-now label.
        if (item.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((item.activityStartTime - System.currentTimeMillis()) / 1000);
            goBtn.setText("去看看");
        } else if (item.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((item.activityEndTime - System.currentTimeMillis()) / 1000);
            goBtn.setText("立即抢购");
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
            goBtn.setText("立即抢购");
        }
        // Tapping anywhere on the card opens the entry's detail page and reports saleType "1".
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.getUrl(v.getContext(), item.feedDetailUrl);
                trackSaleClick(item, activityItem, "1");
            }
        });
        return goodsLayout;
    }

    /**
     * Builds a flash-sale or bargain card from the first good of the entry. The price label is
     * chosen from the entry's own feedType, while saleType only goes to click tracking; returns
     * null for an entry without a first good.
     */
    private View createSeckillView(final FeedItem.BaseItemInfo item,final String saleType) {
        if (item == null || item.activityItemList == null || item.activityItemList.size() == 0 || item.activityItemList.get(0) == null) {
            return null;
        }
        View goodsLayout = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_seckill_layout, null);
        WdImageView iconImg = goodsLayout.findViewById(R.id.content_name);
        TextView goodsNameText = goodsLayout.findViewById(R.id.goods_name_tv);
        LinearLayout priceLayout = goodsLayout.findViewById(R.id.price_ll);
        final CountDownTextView countDownView = goodsLayout.findViewById(R.id.count_down);
        final TextView goBtn = goodsLayout.findViewById(R.id.go_btn);
        countDownView.setOnStartCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (item.activityEndTime > System.currentTimeMillis()) {
                    countDownView.setType(1);
                    countDownView.startCountDown((item.activityEndTime - System.currentTimeMillis()) / 1000);
                    goBtn.setText("立即抢购");
                }
            }
        });
        final FeedItem.ActivityItem activityItem = item.activityItemList.get(0);
        iconImg.load(activityItem.itemPic);
        goodsNameText.setText(activityItem.itemTitle);

        TextView typeTagText=null;
        TextView priceText=null;

        // Bargain entries get the floor-price label; seckill and any other feedType get the
        // flash-sale label, so typeTagText and priceText are never null afterwards.
        if ("seckill".equals(item.feedType)) {
            typeTagText = createLabelView("秒杀价 ");
            priceText = createPriceView(activityItem.promotionPrice);
        } else if ("bargain".equals(item.feedType)) {
            typeTagText = createLabelView("底价 ");
            priceText = createPriceView(activityItem.promotionPrice);
        }
        else {
            typeTagText = createLabelView("秒杀价 ");
            priceText = createPriceView(activityItem.promotionPrice);
        }
        typeTagText.getPaint().setFakeBoldText(true);
        priceLayout.addView(typeTagText);
        priceText.getPaint().setFakeBoldText(true);
        priceLayout.addView(priceText);
        priceLayout.addView(createStrikePriceView(activityItem.price));
        if (item.activityStartTime > System.currentTimeMillis()) {
            countDownView.setType(0);
            countDownView.startCountDown((item.activityStartTime - System.currentTimeMillis()) / 1000);
            goBtn.setText("去看看");
        } else if (item.activityEndTime > System.currentTimeMillis()) {
            countDownView.setType(1);
            countDownView.startCountDown((item.activityEndTime - System.currentTimeMillis()) / 1000);
            goBtn.setText("立即抢购");
        } else {
            countDownView.setType(1);
            countDownView.startCountDown(0);
            goBtn.setText("立即抢购");
        }
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewRouteHelper.getUrl(v.getContext(), item.feedDetailUrl);
                trackSaleClick(item, activityItem, saleType);
            }
        });
        return goodsLayout;
    }

    /**
     * Sends one sale click event with the good's id, the entry's bizId and a sale type code: "0"
     * flash sale, "1" group buy, "2" bargain, "3" limited discount and item-count promotion, "4"
     * spend promotion, "5" bundle.
     */
    private void trackSaleClick(FeedItem.BaseItemInfo item, FeedItem.ActivityItem activityItem, String type) {
        final Map<String, String> map = new HashMap<>(3);
        map.put("itemId", activityItem.itemId);
        map.put("saleId", item.bizId);
        map.put("saleType", type);
        WDUT.commitClickEvent("shop_tab_activity_sale", map);
    }

    /**
     * Red 12sp label built in code on the application context, not the row's context.
     */
    private TextView createLabelView(String text) {
        TextView textView = new TextView(AppUtil.getAppContext());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#F2263F"));
        textView.setText(text);
        // The 5 here is raw pixels, not dip, nudging the label down to line up with the larger
        // price text.
        textView.setPadding(0, 5, 0, 0);
        return textView;
    }

    /**
     * Formats a price in cents as the yuan sign followed by PriceUtil's text for price divided by
     * 100, e.g. 2500 from 25.0, in red at 17sp.
     */
    private TextView createPriceView(long price) {
        SpannableStringBuilder priceSpan = new SpannableStringBuilder("¥").append(PriceUtil.getPriceString(price / 100d));
        TextView textView = new TextView(AppUtil.getAppContext());
        textView.setTextSize(17);
        textView.setTextColor(Color.parseColor("#F2263F"));
        textView.setText(priceSpan);
        return textView;
    }

    /**
     * Grey 12sp regular price drawn struck through, with 5dp left padding separating it from the
     * promotion price.
     */
    private TextView createStrikePriceView(long price) {
        TextView textView = new TextView(AppUtil.getAppContext());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#FF989CA8"));
        TextPaint tp = textView.getPaint();
        // setFlags replaces the whole set of paint flags with the strike-through flag rather than
        // adding it to the existing ones.
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(PriceUtil.getPriceString(price / 100d));
        textView.setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5), 0, 0, 0);
        return textView;
    }

    /**
     * Builders return null for entries they cannot render; skipping null here is what lets
     * bindItem and the footer loops pass builder results straight through.
     */
    private void addCardView(LinearLayout layout, View card) {
        if (card != null) {
            layout.addView(card);
        }
    }

    // Builds the "see more" footer that expands the rest of the section when clicked.
    private View createMoreView(final LinearLayout layout,final FeedItem item) {
        // Captured at footer creation so the click handler resumes from the first index not yet
        // shown, e.g. 3 when three cards are visible.
        final int showCount=item.defaultShowCount;
        View moreLayout = LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_more_layout, null);
        // Default footer padding is 10dp top and 15dp bottom; the coupon case overrides it with
        // 5dp on both.
        moreLayout.setPadding(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 10), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 15));
        switch (item.type) {
            case 1:
                moreLayout.setPadding(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5));
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting showAll on the FeedItem makes a later rebind of this row show
                        // the expanded list without a footer, because bindItem's loop then runs to
                        // the cap.
                        item.showAll = true;
                        // The footer is the last child because bindItem adds it right after the
                        // last default card; removing it first keeps the new cards in order after
                        // the existing ones.
                        layout.removeViewAt(layout.getChildCount() - 1);
                        // Appends the hidden coupons up to index 19. Example: 25 coupons and
                        // showCount 3 add indices 3 to 19, giving 20 cards in total, the same cap
                        // bindItem uses when showAll is already set.
                        for (int i = showCount; i < item.feedDOList.size() && i < 20; i++) {
                            addCardView(layout, createCouponView(layout,item.feedDOList.get(i)));
                        }
                        // Top padding goes to 0 once expanded, while the sides and bottom keep the
                        // 10dp set in bindItem.
                        layout.setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 10), 0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 10), AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 10));
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "6");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 2:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        // Non-coupon sections stop at index 9, matching the cap of 10 in bindItem.
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            addCardView(layout, createSeckillView(item.feedDOList.get(i),"0"));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "0");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 3:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            addCardView(layout, createGroupBuyView(item.feedDOList.get(i)));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "1");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 4:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            addCardView(layout, createSeckillView(item.feedDOList.get(i),"2"));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "2");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 5:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            addCardView(layout, createLimitDiscountView(item.feedDOList.get(i)));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "3");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 6:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            // Added directly as in bindItem, since createFullPromotionView returns
                            // a view on every path that does not throw.
                            layout.addView(createFullPromotionView(item.feedDOList.get(i)));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "4");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;
            case 7:
                moreLayout.findViewById(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.showAll = true;
                        layout.removeViewAt(layout.getChildCount() - 1);
                        for (int i = showCount; i < item.feedDOList.size() && i < 10; i++) {
                            addCardView(layout, createFullCutView(item.feedDOList.get(i)));
                        }
                        Map<String, String> map = new HashMap<>(1);
                        map.put("moreType", "5");
                        WDUT.commitClickEvent("shop_tab_activity_more", map);
                    }
                });
                break;

        }

        return moreLayout;
    }

    /**
     * Returns null for a missing entry or one without extendInfoMap, since bindCouponView reads
     * the coupon counters from it. Inflating with the parent but without attaching gives the card
     * the parent's layout params.
     */
    private View createCouponView(LinearLayout layout,final FeedItem.BaseItemInfo couponItem) {
        if (couponItem == null || couponItem.extendInfoMap == null) {
            return null;
        }
        LinearLayout couponLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_coupon_layout, layout, false);
        return bindCouponView(couponLayout, couponItem);
    }

    /**
     * Draws a coupon card from couponItem and attaches its claim handler; it is called again on
     * the same layout after a claim response, so every view it touches is set explicitly in each
     * branch rather than relying on inflated defaults.
     */
    private View bindCouponView(final LinearLayout couponLayout, final FeedItem.BaseItemInfo couponItem) {
        final TextView priceText = couponLayout.findViewById(R.id.price_tv);
        final ImageView newCustomerImg = couponLayout.findViewById(R.id.new_customer_img);
        final TextView fullInfoText = couponLayout.findViewById(R.id.full_info);
        final TextView validityText = couponLayout.findViewById(R.id.validity_time_tv);
        final TextView receiveBtn = couponLayout.findViewById(R.id.receive_btn);
        final TextView limitNumText = couponLayout.findViewById(R.id.limit_num_tv);
        // Three states: couponStatus 2 means none are left; otherwise already below the limit is
        // claimable; already equal to the limit means the user has claimed them all. Exhausted and
        // claimed cards are disabled.
        if (couponItem.couponStatus == 2) {
            couponLayout.setBackgroundResource(R.drawable.wdb_shop_useless_coupon);
            fullInfoText.setTextColor(Color.parseColor("#FF999999"));
            receiveBtn.setBackgroundResource(R.drawable.wdb_shop_bg_received_btn);
            receiveBtn.setText("已领光");
            limitNumText.setVisibility(View.GONE);
            couponLayout.setEnabled(false);
        } else if (couponItem.extendInfoMap.limit != couponItem.extendInfoMap.already) {
            couponLayout.setBackgroundResource(R.drawable.wdb_shop_useful_coupon);
            fullInfoText.setTextColor(Color.parseColor("#FF333333"));
            receiveBtn.setBackgroundResource(R.drawable.wdb_shop_bg_go_btn);
            receiveBtn.setText("立即领取");
            limitNumText.setVisibility(View.VISIBLE);
            // A limit of 1 shows just the per-person limit; other limits show progress such as
            // 1/3. After a successful claim already becomes 2 and shows 2/3; one more success
            // makes it equal the limit and the card switches to the claimed state.
            if (couponItem.extendInfoMap.limit == 1) {
                limitNumText.setText(String.format("每人限领%d张", couponItem.extendInfoMap.limit));
            } else {
                limitNumText.setText(String.format("每人限领%d/%d张", couponItem.extendInfoMap.already, couponItem.extendInfoMap.limit));
            }
            couponLayout.setEnabled(true);
        } else {
            couponLayout.setBackgroundResource(R.drawable.wdb_shop_useless_coupon);
            fullInfoText.setTextColor(Color.parseColor("#FF999999"));
            receiveBtn.setBackgroundResource(R.drawable.wdb_shop_bg_received_btn);
            receiveBtn.setText("已领取");
            limitNumText.setVisibility(View.GONE);
            couponLayout.setEnabled(false);
        }
        // Only new-customer coupons show the badge; the else branch hides it again when the card
        // is redrawn.
        if("new_customer_coupon".equals(couponItem.feedType)){
            newCustomerImg.setVisibility(View.VISIBLE);
        }
        else {
            newCustomerImg.setVisibility(View.GONE);
        }
        // reduce and full are in cents; reduce 500 and full 5000 show 5 off with a threshold of
        // 50.
        priceText.setText(PriceUtil.getPriceString(couponItem.extendInfoMap.reduce / 100d));
        fullInfoText.setText(String.format("满%s元可用", PriceUtil.getPriceString(couponItem.extendInfoMap.full / 100d)));
        // The validity range is start and end formatted as year/month/day and joined by a hyphen;
        // the times are passed as numbers, which SimpleDateFormat formats as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String startDate = sdf.format(couponItem.activityStartTime);
        String endDate = sdf.format(couponItem.activityEndTime);
        validityText.setText(new StringBuilder(startDate).append("-").append(endDate).toString());
        // The handler is set even on disabled cards, replacing any earlier one; a disabled card
        // gets no click callbacks from the View, so only claimable cards start a claim.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is requested or recorded until the user is logged in; checkLogin decides
                // whether to continue.
                if (!LoginHelper.checkLogin(v.getContext(), null)) {
                    return;
                }
                // couponType "0" marks new-customer coupons and "1" every other coupon in the
                // click event, sent before the claim request.
                Map<String, String> map = new HashMap<>(2);
                if("new_customer_coupon".equals(couponItem.feedType)){
                    map.put("couponType", "0");
                }
                else {
                    map.put("couponType", "1");
                }
                map.put("couponId", couponItem.bizId);
                WDUT.commitClickEvent("shop_tab_activity_coupon", map);
                FetchShopCouponRequest request = new FetchShopCouponRequest();
                request.couponId = couponItem.bizId;
                request.shopId = shopId;
                // The response arrives in ShopThorCallback; onThorSuccess casts the result to
                // FetchCouponResponse, so the service must return that type for this call.
                ShopThorServiceLocator.getShopService().fetchShopCoupon(request, new ShopThorCallback() {
                    @Override
                    public void onThorSuccess(ThorStatus status, Object result) {
                        handleCouponResult(status, (FetchCouponResponse) result);
                    }

                    // Buyer status 0 or 1 counts as a successful claim and bumps already by one;
                    // status 2 marks the coupon exhausted. Each then redraws the same card so the
                    // button and counter follow the stored data; a null response or any other
                    // status changes nothing.
                    public void handleCouponResult(ThorStatus status, FetchCouponResponse response) {
                        if (response == null) {
                            return;
                        }
                        if (response.buyerCouponStatus == 0 ||
                                response.buyerCouponStatus == 1) {
                            ToastManager.appDefaultToast(mContext, "领取成功");
                            couponItem.extendInfoMap.already = couponItem.extendInfoMap.already + 1;
                            bindCouponView(couponLayout, couponItem);
                        } else if (response.buyerCouponStatus == 2) {
                            ToastManager.appDefaultToast(mContext, "已领光");
                            couponItem.couponStatus = 2;
                            bindCouponView(couponLayout, couponItem);
                        }

                    }

                    @Override
                    public void onThorFailure(ThorException exception) {
                        // Failures only show the exception's description; the card is not redrawn.
                        ToastManager.appDefaultToast(mContext, exception.getDescription());
                    }
                });
            }
        });
        // translationZ is only available from API 21, so older devices skip the raised elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            couponLayout.setTranslationZ(100);
        }
        return couponLayout;
    }

    /**
     * Resolves the type from feedType on every call and stores it back into the FeedItem, so
     * bindItem and createMoreView later read the same integer without resolving again.
     */
    @Override
    protected int getDefItemViewType(int position) {
        resolveItemType(mData.get(position));
        return mData.get(position).type;
    }

    /**
     * Types 2, 3, 4, 5 and 7 share the common section layout; 1, 6 and 11 use CommonViewHolder
     * with their own root layouts; 8, 9 and 10 get dedicated holder classes.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 8:
                return new DrawCardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_draw_card_layout, parent, false));
            case 9:
                return new ShopGoldViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_shop_gold_layout, parent, false));
            case 10:
                return new MemberSystemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_member_system, parent, false));
            case 2:
            case 4:
            case 5:
            case 7:
            case 3:
                return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_common_layout, parent, false));
            case 6:
                return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_full_promotion_item_layout, parent, false));
            case 1:
                return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_coupon_root_layout, parent, false));
            case 11:
                return new CommonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wdb_shop_activity_n_promotion_common_layout, parent, false));

        }
        // Reached for any type not listed above, such as a feedType that resolveItemType does not
        // recognise.
        return null;
    }

    /**
     * Holds the membership panel: the balance row with its coin and stored-card tiles, the
     * paid-service image, and the level badge with its name, tag and icon. All are looked up once
     * at creation and restyled by bindMemberSystem.
     */
    public static class MemberSystemViewHolder extends BaseViewHolder {

        LinearLayout tradeCoinLayout;
        LinearLayout shopCoinLayout;
        LinearLayout tradeCardLayout;
        TextView shopCoinNum;
        TextView tradeCardNum;
        ImageView memberImage;


        RelativeLayout memberInfoLayout;
        TextView levelNameText;
        TextView levelText;
        ImageView levelImage;

        public MemberSystemViewHolder(View itemView) {
            super(itemView);
            tradeCoinLayout=itemView.findViewById(R.id.trade_coin_ll);
            shopCoinLayout=itemView.findViewById(R.id.shop_coin_ll);
            tradeCardLayout=itemView.findViewById(R.id.trade_card_ll);
            shopCoinNum=itemView.findViewById(R.id.shop_coin_num);
            tradeCardNum=itemView.findViewById(R.id.trade_card_num);
            memberImage=itemView.findViewById(R.id.payServiceMemberImg);
            memberInfoLayout=itemView.findViewById(R.id.member_info_rl);
            levelNameText=itemView.findViewById(R.id.level_name_tv);
            levelText=itemView.findViewById(R.id.level_tv);
            levelImage=itemView.findViewById(R.id.level_img);
        }
    }

    /**
     * Holder for the type 9 layout; its views are looked up here, but bindItem has no case that
     * binds them.
     */
    public static class ShopGoldViewHolder extends BaseViewHolder {

        public LinearLayout loginLayout;
        public WdImageView logoImage;
        public TextView nameText;
        public TextView goldNumText;
        public TextView enterText;

        public ShopGoldViewHolder(View itemView) {
            super(itemView);
            loginLayout = itemView.findViewById(R.id.login_ll);
            logoImage = itemView.findViewById(R.id.logo_img);
            nameText = itemView.findViewById(R.id.name_tv);
            goldNumText = itemView.findViewById(R.id.gold_num);
            enterText = itemView.findViewById(R.id.enter_tv);
        }
    }


    /**
     * Keeps the banner image and the row's root view, which bindItem uses as the click target for
     * the draw-card row.
     */
    public static class DrawCardViewHolder extends BaseViewHolder {

        public WdImageView contentImage;
        public View rootView;

        public DrawCardViewHolder(View itemView) {
            super(itemView);
            contentImage = itemView.findViewById(R.id.content_img);
            rootView = itemView;
        }
    }

    /**
     * Shared holder for every list-style section: a title and a vertical layout that bindItem
     * clears and refills with cards on each bind.
     */
    public static class CommonViewHolder extends BaseViewHolder {

        public TextView titleText;
        public LinearLayout contentLayout;

        public CommonViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            contentLayout = itemView.findViewById(R.id.content_ll);
        }
    }

}
