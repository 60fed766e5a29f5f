/*
 * Binds recommended "similar shop" cards: logo, name, one recommendation reason, fan count,
 * repurchase rate and a follow toggle. Tapping the logo or the name records
 * "recommend_shop_protait" and opens the shop page. The follow controls record
 * "recommend_shop_follow" and call the follow or cancel-follow service, and following also posts a
 * FOLLOW action through deductCpc. Each holder remembers the bean it last bound, so an
 * asynchronous follow reply redraws only a card still showing that shop, while the bean's focused
 * flag and the app-wide follow notice are updated in every case.
 */
package shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.CancelFollowUserResponse;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.request.CancelFollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.response.ShopSimilarResp;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

import shop.api.ShopThorApi;
import shop.util.AppContextHolder;

/**
 * 推荐页的相似店铺
 */
public class SimilarShopAdapter extends BaseQuickAdapter<ShopSimilarResp.ShopSimilarBean> {

    /**
     * The constructor's context is used to build reason views, convert dp to pixels, show failure
     * toasts and open the shop page.
     */
    private Context context;

    protected void convert(BaseViewHolder holder, ShopSimilarResp.ShopSimilarBean o, int position) {
        ShopSimilarResp.ShopSimilarBean shopSimilarBean = (ShopSimilarResp.ShopSimilarBean) o;
        bindItem(holder, shopSimilarBean, position);
    }

    public SimilarShopAdapter(Context context) {
        this.context = context;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int defItemType) {
        // Inflating with the parent but attachToRoot false gives the card the parent's layout
        // params and leaves attaching to the RecyclerView.
        return new SimilarShopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_shop_focus_recoomended_shop_card_layout,
                        parent, false));
    }

    protected void bindItem(BaseViewHolder holder, ShopSimilarResp.ShopSimilarBean item, int position) {
        // The cast holds because every holder this adapter gets is created by
        // onCreateDefViewHolder.
        SimilarShopViewHolder shopHolder = (SimilarShopViewHolder) holder;
        shopHolder.bindShop(item);
    }

    /**
     * An inner class, so that bind code and callbacks can use the adapter's context.
     */
    class SimilarShopViewHolder extends BaseViewHolder {

        private WDImageView logoImage;
        private TextView shopNameText;
        private TextView fansText;
        private TextView returnRateText;
        private TextView focusButton;
        private LinearLayout unfocusLayout;
        private LinearLayout reasonLayout;
        /**
         * The bean from the latest bindShop call. Callbacks compare it by identity to detect that
         * the holder was recycled for another shop.
         */
        private ShopSimilarResp.ShopSimilarBean boundBean;


        public SimilarShopViewHolder(View itemView) {
            super(itemView);
            this.logoImage = itemView.findViewById(R.id.shop_logo_img);
            this.shopNameText = itemView.findViewById(R.id.shop_name_tv);
            this.reasonLayout = itemView.findViewById(R.id.shop_recommend_reason_ll);
            this.fansText = itemView.findViewById(R.id.fans_num_tv);
            this.returnRateText = itemView.findViewById(R.id.return_rate_tv);
            this.focusButton = itemView.findViewById(R.id.focus_tv);
            this.unfocusLayout = itemView.findViewById(R.id.unFocus_ll);
        }

        public void bindShop(final ShopSimilarResp.ShopSimilarBean bean) {

            boundBean = bean;
            logoImage.load(bean.shopLogo);
            shopNameText.setText(bean.shopName);

            // A recycled holder still holds the previous shop's reason views; without clearing
            // them, views would pile up across binds.
            reasonLayout.removeAllViews();

            // Only one reason kind is shown, chosen in this order: a talent text with an icon,
            // then a shop tag image, then grade icons. If none applies, the layout stays empty.
            if (!TextUtils.isEmpty(bean.userTalent)) {
                ImageView imageView = new ImageView(context);
                // The icon is a fixed 12dp by 12dp square.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtil.DensityUtil.dip2px(context, 12), AppUtil.DensityUtil.dip2px(context, 12));
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.wdb_shop_shop_description_icon);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                reasonLayout.addView(imageView);

                TextView textView = new TextView(context);
                // 10sp grey text on a single line, cut with an ellipsis at the end, placed 4dp
                // right of the icon.
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = AppUtil.DensityUtil.dip2px(context, 4);
                textView.setLayoutParams(layoutParams);
                textView.setText(bean.userTalent);
                reasonLayout.addView(textView);

            } else if (!TextUtils.isEmpty(bean.shopTag)) {
                WDImageView imageView = new WDImageView(context);
                // The tag image is 12dp tall with a wrap-content width. Its aspect ratio comes
                // from the tag URL, called with 3.75f.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(context, 12));
                imageView.setLayoutParams(lp);
                imageView.setAspectRatio(WdImageUrl.from(bean.shopTag).getRatioInPath(3.75f));
                imageView.load(bean.shopTag);
                reasonLayout.addView(imageView);
            } else if (bean.gradeType != null && bean.gradeCount != null && bean.gradeType > 0 && bean.gradeCount > 0) {
                int type = bean.gradeType;
                int count = bean.gradeCount;

                if (type > 0) {//有数据才显示

                    int iconId = AppContextHolder.getGradeIconRes(type);

                    // One icon is added per count. For example, gradeType 2 with gradeCount 3 adds
                    // three copies of type 2's icon.
                    for (int i = 0; i < count; i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(iconId);
                        reasonLayout.addView(imageView);
                    }
                }
            }

            // A zero fan count hides the label; any other count is formatted and followed by "粉丝"
            // (fans).
            if (bean.shopFansCount == 0) {
                fansText.setVisibility(View.GONE);
            } else {
                fansText.setVisibility(View.VISIBLE);
                fansText.setText(AppContextHolder.formatCount(Integer.valueOf(bean.shopFansCount)) + "粉丝");
            }
            // A null or empty rate hides the label; otherwise the text is the rate followed by
            // "回头率" (return rate).
            if (TextUtils.isEmpty(bean.repurRate)) {
                returnRateText.setVisibility(View.GONE);

            } else {
                returnRateText.setVisibility(View.VISIBLE);
                returnRateText.setText(bean.repurRate + "回头率");
            }

            // The logo and name listeners match. The event gets adsk and spoor only when they are
            // non-empty, while the shop route always passes adsk under "adsk", even when null,
            // next to "shop_id".
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("shopId", bean.shopId);
                    stringObjectHashMap.put("userId", bean.userId);
                    if (!TextUtils.isEmpty(bean.adsk)) {
                        stringObjectHashMap.put("adsk", bean.adsk);
                    }
                    if (!TextUtils.isEmpty(bean.spoor)) {
                        stringObjectHashMap.put("spoor", bean.spoor);
                    }
                    WDUT.commitClickEvent("recommend_shop_protait", stringObjectHashMap);
                    Map<String, Object> params = new HashMap<>();
                    params.put("shop_id", bean.shopId);
                    params.put("adsk", bean.adsk);
                    WDBRoute.shopDetail(context, params);
                }
            });

            shopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("shopId", bean.shopId);
                    stringObjectHashMap.put("userId", bean.userId);
                    if (!TextUtils.isEmpty(bean.adsk)) {
                        stringObjectHashMap.put("adsk", bean.adsk);
                    }
                    if (!TextUtils.isEmpty(bean.spoor)) {
                        stringObjectHashMap.put("spoor", bean.spoor);
                    }
                    WDUT.commitClickEvent("recommend_shop_protait", stringObjectHashMap);
                    Map<String, Object> params = new HashMap<>();
                    params.put("shop_id", bean.shopId);
                    params.put("adsk", bean.adsk);
                    WDBRoute.shopDetail(context, params);
                }
            });

            // Visibility is set on every bind, because a recycled card may show another shop's
            // follow state.
            updateFollowState(bean.focused);

            // focusButton is visible only when the shop is followed, so tapping it cancels the
            // follow; the event's followType is "0".
            focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("shopId", bean.shopId);
                    stringObjectHashMap.put("userId", bean.userId);
                    stringObjectHashMap.put("actionName", "go_follow");
                    stringObjectHashMap.put("followType", "0");
                    if (!TextUtils.isEmpty(bean.adsk)) {
                        stringObjectHashMap.put("adsk", bean.adsk);
                    }
                    if (!TextUtils.isEmpty(bean.spoor)) {
                        stringObjectHashMap.put("spoor", bean.spoor);
                    }
                    WDUT.commitClickEvent("recommend_shop_follow", stringObjectHashMap);
                    unfollowShop(bean.userId, bean);
                }
            });

            // unfocusLayout is visible only when the shop is not followed, so tapping it follows
            // (followType "1"). The FOLLOW action is posted at once rather than after the follow
            // call succeeds.
            unfocusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("shopId", bean.shopId);
                    stringObjectHashMap.put("userId", bean.userId);
                    stringObjectHashMap.put("actionName", "go_follow");
                    stringObjectHashMap.put("followType", "1");
                    if (!TextUtils.isEmpty(bean.adsk)) {
                        stringObjectHashMap.put("adsk", bean.adsk);
                    }
                    if (!TextUtils.isEmpty(bean.spoor)) {
                        stringObjectHashMap.put("spoor", bean.spoor);
                    }
                    WDUT.commitClickEvent("recommend_shop_follow", stringObjectHashMap);
                    followShop(bean.userId, bean);
                    sendShopAction(bean.adsk, bean.shopId, "FOLLOW");
                }
            });
        }

        /**
         * Exactly one of the two controls is visible: focusButton when followed, unfocusLayout
         * when not.
         */
        private void updateFollowState(boolean focused) {
            if (focused) {
                focusButton.setVisibility(View.VISIBLE);
                unfocusLayout.setVisibility(View.GONE);
            } else {
                focusButton.setVisibility(View.GONE);
                unfocusLayout.setVisibility(View.VISIBLE);
            }
        }

        private void followShop(final String userId, final ShopSimilarResp.ShopSimilarBean bean) {
            FollowUserInfoRequest request = new FollowUserInfoRequest();
            request.setFollowedUser(userId);
            // The reply arrives after the click, possibly after this holder has been rebound.
            ShopThorServiceLocator.getShopService().collectUser(request, new ShopThorCallback() {
                @Override
                public void onThorSuccess(ThorStatus status, Object result) {
                    FollowUserResponse response = (FollowUserResponse) result;
                    if (response.success) {
                        // Without this identity check, a reply for a shop that has scrolled away
                        // would flip the follow control on whatever card now uses this holder.
                        if (boundBean == bean) {
                            updateFollowState(true);
                        }
                        // The bean is updated even when the card no longer shows it, so the next
                        // bind of this shop displays it as followed.
                        bean.focused = true;
                        AppContextHolder.notifyFollowStateChanged(true, userId);
                    } else {
                        // A service reply without success shows "关注失败" (follow failed) using the
                        // application context. A transport failure instead shows the exception's
                        // description using the adapter's context.
                        ToastManager.appDefaultToast(Globals.getApplication(), "关注失败");
                    }
                }

                @Override
                public void onThorFailure(ThorException exception) {
                    ToastManager.appDefaultToast(context, exception.getDescription());
                }
            });
        }

        private void unfollowShop(String userId, final ShopSimilarResp.ShopSimilarBean bean) {
            final CancelFollowUserInfoRequest request = new CancelFollowUserInfoRequest();
            request.setFollowedUser(userId);
            ShopThorServiceLocator.getShopService().cancelCollectUser(request, new ShopThorCallback() {
                @Override
                public void onThorSuccess(ThorStatus status, Object result) {
                    // Same flow as followShop, in reverse: on success the card shows the
                    // unfollowed control and bean.focused becomes false.
                    CancelFollowUserResponse response = (CancelFollowUserResponse) result;
                    if (response.success) {
                        if (boundBean == bean) {
                            updateFollowState(false);
                        }
                        bean.focused = false;
                        // The user id is read back from the request, which holds the userId passed
                        // in.
                        AppContextHolder.notifyFollowStateChanged(false, request.getFollowedUser());
                    } else {
                        // The toast reads "取消关注失败" (unfollow failed).
                        ToastManager.appDefaultToast(Globals.getApplication(), "取消关注失败");
                    }
                }

                @Override
                public void onThorFailure(ThorException exception) {
                    ToastManager.appDefaultToast(context, exception.getDescription());
                }
            });
        }

        /**
         * Posts the action with biz "app" and a SHOP target, using shopId as both shopId and
         * targetId, along with the ad key. The callbacks take no action, so the card's state does
         * not depend on this call.
         */
        private void sendShopAction(String adsk, String shopId, String action) {

            HashMap<String, Object> args = new HashMap<>();
            args.put("biz", "app");
            args.put("adsk", adsk);
            args.put("shopId", shopId);
            args.put("targetType", "SHOP");
            args.put("targetId", shopId);
            args.put("action", action);
            ThorManager.getInstance().getService(ShopThorApi.class).deductCpc(args, new ThorCallback<Boolean>() {
                public void handleResult(ThorStatus status, Boolean obj) {

                }

                public void onSuccess(ThorStatus status, Boolean obj) {
                    handleResult(status, obj);
                }

                public void onFailure(ThorException exception) {

                }
            });
        }

    }

}
