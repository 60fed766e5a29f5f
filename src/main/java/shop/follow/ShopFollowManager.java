/*
 * Shared entry point for follow-related shop actions: following and unfollowing users, shielding
 * or unshielding a shop's feed, turning special follow on or off, and showing follow prompts. Each
 * action sends a request through the shop service, the group-collect control center or the Thor
 * API. Its anonymous callback then forwards to the caller, shows a toast, flips a flag on the
 * passed-in response object or posts an event. Views register through registerView and are held
 * weakly. A successful follow or unfollow refreshes every live view through updateFollowState,
 * which also prunes cleared references.
 */
package shop.follow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.SyveVanControlCenter;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialCollectEvent;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.dialog.FocusRecommendedShopDialog;
import com.jalnelix.android.wdb.shop.model.CancelFollowUserResponse;
import com.jalnelix.android.wdb.shop.model.FollowUserResponse;
import com.jalnelix.android.wdb.shop.request.CancelFollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.FeedAuthorIdRequest;
import com.jalnelix.android.wdb.shop.request.FollowUserInfoRequest;
import com.jalnelix.android.wdb.shop.request.ShielduserFeedRequest;
import com.jalnelix.android.wdb.shop.request.ShopSimilarReq;
import com.jalnelix.android.wdb.shop.response.BoolSuccessResult;
import com.jalnelix.android.wdb.shop.response.ShielduserFeedBean;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.response.ShopSimilarResp;
import com.jalnelix.android.wdb.shop.response.ShopTextHolder;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.view.ShopFocusView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import shop.api.ShopThorApi;
import shop.util.AppContextHolder;

public class ShopFollowManager {

	/**
	 * Created eagerly as a singleton, so every caller shares the same registered view list.
	 */
	private static final ShopFollowManager instance = new ShopFollowManager();

	/**
	 * Weak references let registered views be collected without unregistering. Cleared entries are
	 * removed during the next update or unregister pass.
	 */
	private List<WeakReference<ShopFocusView>> focusViews = new ArrayList<>();

	private ShopFollowManager() {
	}

	public static ShopFollowManager getInstance() {
		return instance;
	}

	/**
	 * 关注用户
	 */
	public void followUser(final FollowUserInfoRequest request, final ShopThorCallback<FollowUserResponse> callback) {
		ShopThorServiceLocator.getShopService().collectUser(request, new ShopThorCallback<FollowUserResponse>() {
			@Override
			public void onThorSuccess(ThorStatus status, FollowUserResponse result) {
				// A null callback is allowed. Forwarding is skipped, but the success check below
				// still runs.
				if (callback != null) {
					callback.onThorSuccess(status, result);
				}
				// On success, registered views are refreshed after the caller's callback, with no
				// toast and the special flag set.
				if (result.success) {
					updateFollowState(false, true);
				}
			}

			@Override
			public void onThorFailure(ThorException e) {
				if (callback != null) {
					callback.onThorFailure(e);
				}
			}
		});
	}

	/**
	 * Fetches shops similar to shopId and opens the recommended-shops dialog only when the list is
	 * non-empty. An empty result or a failure shows nothing.
	 */
	public void showRecommendedShops(final String shopId, final Context context, final boolean specialFocus, final String from) {
		ShopSimilarReq params = new ShopSimilarReq();
		params.shopId = shopId;
		ShopThorServiceLocator.getShopService().getSimilarShops(params, new ThorCallback<ShopSimilarResp>() {
			@Override
			public void onSuccess(ThorStatus status, ShopSimilarResp result) {
				handleSuccess(status, result);
			}

			private void handleSuccess(ThorStatus status, ShopSimilarResp result) {

				if (result != null && result.shopList != null && result.shopList.size() > 0) {
					FocusRecommendedShopDialog dialog = new FocusRecommendedShopDialog();
					// The dialog reads its data from these arguments; the from argument is stored
					// under the userId key.
					Bundle params = new Bundle();
					params.putSerializable("shopList", result.shopList);
					params.putSerializable("specialFocus", specialFocus);
					params.putSerializable("shopId", shopId);
					params.putSerializable("userId", from);
					dialog.setArguments(params);
					FocusRecommendedShopDialog.showFragment(dialog, context);
				}
			}

			@Override
			public void onFailure(ThorException e) {
			}
		});
	}

	/**
	 * 关注用户
	 */
	public void followUserAndTrack(final FollowUserInfoRequest request, final ShopThorCallback<FollowUserResponse> callback) {
		ShopThorServiceLocator.getShopService().collectUser(request, new ShopThorCallback<FollowUserResponse>() {
			@Override
			public void onThorSuccess(ThorStatus status, FollowUserResponse result) {
				if (callback != null) {
					callback.onThorSuccess(status, result);
					AppContextHolder.notifyFollowChanged(true, request.getFollowedUser());
				}
			}

			@Override
			public void onThorFailure(ThorException e) {
				if (callback != null) {
					callback.onThorFailure(e);
				}
			}
		});
	}

	/**
	 * Builds a query from the given parameters and navigates to the follow-group selection page.
	 * For example, shopId 12, no classify id, title A and no coupon give shopId=12&title=A.
	 */
	public void openFollowGroupSelect(Context context, String shopId, String originalClassifyId, String title, String showCoupon) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(shopId)) {
			builder.append("shopId=")
					.append(shopId);
		}
		if (!TextUtils.isEmpty(originalClassifyId)) {
			builder.append("&originalClassifyId=")
					.append(originalClassifyId);
		}
		TextUtils.isEmpty(title);
		builder.append("&title=")
				.append(title);
		if (!TextUtils.isEmpty(showCoupon)) {
			builder.append("&showCoupon=")
					.append(showCoupon);
		}

		Nav.from(context)
				.toUri("http://wdb/follow_group_select?" + builder.toString());
	}

	/**
	 * 取消关注用户
	 */
	public void cancelFollowUser(String followedUserId, final ShopThorCallback<CancelFollowUserResponse> callback) {
		final CancelFollowUserInfoRequest request = new CancelFollowUserInfoRequest();
		request.setFollowedUser(followedUserId);
		ShopThorServiceLocator.getShopService().cancelCollectUser(request, new ShopThorCallback<CancelFollowUserResponse>() {
			@Override
			public void onThorSuccess(ThorStatus status, CancelFollowUserResponse result) {
				// With no callback the method stops here, so neither the views nor the
				// follow-change broadcast are updated. Otherwise a successful result refreshes
				// views with both flags false and broadcasts the unfollow.
				if (callback == null) {
					return;
				}
				callback.onThorSuccess(status, result);

				if (result.success) {
					updateFollowState(false, false);

					AppContextHolder.notifyFollowChanged(false, request.getFollowedUser());
				}
			}

			@Override
			public void onThorFailure(ThorException e) {
				if (callback != null) {
					callback.onThorFailure(e);
				}
			}
		});
	}

	/**
	 * Asks the server to stop pushing this shop's feed. On success it sets isFollowShield on the
	 * given response object so the caller's copy shows the new state. Every outcome shows a toast,
	 * and a failure with no description falls back to fixed text.
	 */
	public void shieldUserFeed(final String shopId, final ShopFlagResponse flagResponse) {
		FeedAuthorIdRequest params = new FeedAuthorIdRequest();
		params.shopId = shopId;
		ThorCallback<BoolSuccessResult> callback = new ThorCallback<BoolSuccessResult>() {

			@Override
			public void onSuccess(ThorStatus status, BoolSuccessResult result) {
				handleSuccess(status, result);
			}

			public void handleSuccess(ThorStatus status, BoolSuccessResult result) {
				if (result != null && result.success) {
					flagResponse.isFollowShield = true;
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "屏蔽成功，关注频道将不会继续推送该店动态");
				} else {
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "屏蔽动态失败，请重试");
				}

			}

			@Override
			public void onFailure(ThorException e) {
				ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(e.getDescription()) ? "屏蔽动态失败，请重试" : e.getDescription());
			}

		};
		ShopThorServiceLocator.getShopService().shieldUserFeed(params, callback);
	}

	/**
	 * Reverse of shieldUserFeed: it clears isFollowShield on success. On success, on a false
	 * result and on failure alike, it sets the activity's background alpha to 1. The failure toast
	 * shows the error description as is, with no fallback text.
	 */
	public void unshieldUserFeed(final String shopId, final Activity activity, final ShopFlagResponse flagResponse) {
		ShielduserFeedRequest params = new ShielduserFeedRequest();
		params.shopId = shopId;
		ThorCallback<ShielduserFeedBean> callback = new ThorCallback<ShielduserFeedBean>() {

			@Override
			public void onSuccess(ThorStatus status, ShielduserFeedBean result) {
				handleSuccess(status, result);
			}

			public void handleSuccess(ThorStatus status, ShielduserFeedBean result) {
				if (result != null && result.success) {
					flagResponse.isFollowShield = false;
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "取消成功，可在关注频道看ta的动态");
				} else {
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "取消屏蔽动态失败，请重试");
				}

				AppContextHolder.setBackgroundAlpha(1f, activity);
			}

			@Override
			public void onFailure(ThorException e) {
				ToastManager.appDefaultToast(AppUtil.getAppContext(), e.getDescription());

				AppContextHolder.setBackgroundAlpha(1f, activity);
			}

		};

		ShopThorServiceLocator.getShopService().unShieldUserFeed(params, callback);
	}

	/**
	 * Turns on special follow for userId through the group-collect control center. Only a non-null
	 * true result counts as success: it shows a toast, posts a shop_special_collect event with
	 * true, then notifies the listener. A false or null result, or a failure, shows a toast and
	 * calls onFailure.
	 */
	public void specialFollowShop(String userId, final SpecialFollowListener listener) {
		ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
			@Override
			public void onSuccess(ThorStatus status, Boolean result) {
				handleResult(status, result);
			}

			@Override
			public void onFailure(ThorException e) {
				ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(e.getDescription()) ? "开启失败，请重试" : e.getDescription());

				if (listener != null) {
					listener.onFailure();
				}

			}

			private void handleResult(ThorStatus status, Boolean result) {
				if (result != null && result) {
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "已设置店铺上新提醒");
					WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent("", true));

					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "开启失败，请重试");

					if (listener != null) {
						listener.onFailure();
					}
				}
			}
		};
		SyveVanControlCenter.getInstance().specialFollowShop(userId, callback);
	}

	/**
	 * Mirror of specialFollowShop that posts the event with false. The listener is optional here
	 * as well.
	 */
	public void cancelSpecialFollow(String userId, final SpecialFollowListener listener) {
		ThorCallback<Boolean> callback = new ThorCallback<Boolean>() {
			@Override
			public void onSuccess(ThorStatus status, Boolean result) {
				handleResult(status, result);
			}

			@Override
			public void onFailure(ThorException e) {
				ToastManager.appDefaultToast(AppUtil.getAppContext(), TextUtils.isEmpty(e.getDescription()) ? "取消失败，请重试" : e.getDescription());

				if (listener != null) {
					listener.onFailure();
				}

			}

			private void handleResult(ThorStatus status, Boolean result) {
				if (result != null && result) {
					WDMessager.getInstance().post("shop_special_collect", SpecialCollectEvent.obtainSpecialCollectEvent("", false));

					ToastManager.appDefaultToast(Globals.getApplication(), "取消成功");

					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					ToastManager.appDefaultToast(AppUtil.getAppContext(), "取消失败，请重试");

					if (listener != null) {
						listener.onFailure();
					}
				}
			}
		};

		SyveVanControlCenter.getInstance().cancelSpecialFollowShop(userId, callback);
	}

	/**
	 * Requests shop promotion text and shows the follow message, adding the text on a new line
	 * when present. A null result or a failure shows nothing.
	 */
	public void showFollowSuccessToast(String shopId) {
		HashMap<String, Object> params = new HashMap<>(1);
		params.put("shopId", shopId);
		ShopThorApi api = (ShopThorApi) ThorManager.getInstance().getService(ShopThorApi.class);
		api.collectShopPromotion(params, new ThorCallback<ShopTextHolder>() {

			@Override
			public void onSuccess(ThorStatus status, ShopTextHolder result) {
				handleSuccess(status, result);
			}

			private void handleSuccess(ThorStatus status, ShopTextHolder result) {
				if (result != null) {
					StringBuilder builder = new StringBuilder();
					builder.append("关注成功");
					if (result != null && result.text != null) {
						builder.append("\n").append(result.text);
					}
					AppContextHolder.showToast(builder.toString());
				}

			}

			@Override
			public void onFailure(ThorException e) {

			}
		});
	}

	/**
	 * Outcome callback for the special-follow calls. Each outcome path in those calls invokes one
	 * of these methods when a listener is given.
	 */
	public interface SpecialFollowListener {
		void onSuccess();

		void onFailure();
	}

	/**
	 * Pushes the follow state to each live registered view and drops entries whose view has been
	 * collected. Removing through the iterator keeps the loop valid while it prunes.
	 */
	public void updateFollowState(boolean showToast, boolean special) {
		Iterator<WeakReference<ShopFocusView>> iterator = focusViews.iterator();
		while (iterator.hasNext()) {
			WeakReference<ShopFocusView> reference = iterator.next();
			if (reference != null && reference.get() != null) {
				reference.get()
						.updateFollowState(showToast, special);
			} else {
				iterator.remove();
			}
		}
	}

	/**
	 * Duplicates are not checked, so a view registered twice is refreshed twice per update.
	 */
	public void registerView(ShopFocusView focusView) {
		focusViews.add(new WeakReference<>(focusView));
	}

	/**
	 * Removes the first entry that refers to focusView and stops there, pruning cleared entries
	 * found before it.
	 */
	public void unregisterView(ShopFocusView focusView) {
		Iterator<WeakReference<ShopFocusView>> iterator = focusViews.iterator();
		while (iterator.hasNext()) {
			WeakReference<ShopFocusView> viewRef = iterator.next();
			if (viewRef == null || viewRef.get() == null) {
				iterator.remove();
			}
			if (viewRef.get() == focusView) {
				iterator.remove();
				return;
			}
		}
	}
}
