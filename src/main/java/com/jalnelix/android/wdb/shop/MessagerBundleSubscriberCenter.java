/*
 * Keeps a static registry that maps a topic string to the list of Subscriber entries bound to it.
 * The static block fills it once at class initialization, binding six topics to named methods on a
 * view, an adapter, a fragment, a web view and an activity class, all with ThreadMode.POST. get
 * looks up a topic's list and put appends to it, skipping an entry that is already there.
 */
package com.jalnelix.android.wdb.shop;

import android.support.annotation.Keep;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity;
import com.jalnelix.android.wdb.shop.fragment.H5ShopDetailHomeFragment;
import com.jalnelix.android.wdb.shop.view.ShopFocusView;
import com.jalnelix.android.wdb.shop.webview.NestedScrollWebView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.adapter.RecommendGoodsAdapter;

@Keep
public class MessagerBundleSubscriberCenter {

    /**
     * Written by the static block during class initialization and by later put calls; get hands
     * out the live list, so callers see any later additions.
     */
    private static final Map<String, List<Subscriber>> SUBSCRIBERS = new HashMap<>();

    static {
        put("user_collect", Subscriber.create(ShopFocusView.class).setMethodSubscriber("onFocusEvent", new Class[]{WDMessage.class}, "user_collect", ThreadMode.POST));
        put("event_commodity_negative", Subscriber.create(RecommendGoodsAdapter.class).setMethodSubscriber("removeNegativeCommodity", new Class[]{WDMessage.class}, "event_commodity_negative", ThreadMode.POST));
        put("dismiss_homepage_loading", Subscriber.create(H5ShopDetailHomeFragment.class).setMethodSubscriber("dismissLoadingView", new Class[]{WDMessage.class}, "dismiss_homepage_loading", ThreadMode.POST));
        put("shop_special_collect", Subscriber.create(ShopFocusView.class).setMethodSubscriber("onShopSpecialCollectEvent", new Class[]{WDMessage.class}, "shop_special_collect", ThreadMode.POST));
        put("intercept_native_scroll", Subscriber.create(NestedScrollWebView2.class).setMethodSubscriber("interceptNativeScrollEvent", new Class[]{WDMessage.class}, "intercept_native_scroll", ThreadMode.POST));
        // The screenshot entry passes an empty parameter-type array, so onShot is bound with no
        // arguments, while every other entry here takes a WDMessage.
        put("event_screenshot_happened", Subscriber.create(WeexShopDetailActivity.class).setMethodSubscriber("onShot", new Class[0], "event_screenshot_happened", ThreadMode.POST));
    }

    public static List<Subscriber> get(String topic) {
        // A topic that was never registered yields null, not an empty list.
        return SUBSCRIBERS.get(topic);
    }

    public static void put(String topic, Subscriber subscriber) {
        // A null or empty topic, or a null subscriber, is dropped without an error.
        if (topic == null || topic.length() == 0 || subscriber == null) {
            return;
        }
        List<Subscriber> subscribers = SUBSCRIBERS.get(topic);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            subscribers.add(subscriber);
            SUBSCRIBERS.put(topic, subscribers);
        } else {
            // contains relies on Subscriber.equals, so a subscriber equal to one already under
            // this topic is not added a second time.
            if (subscribers.contains(subscriber)) {
                return;
            }
            subscribers.add(subscriber);
        }
    }

}
