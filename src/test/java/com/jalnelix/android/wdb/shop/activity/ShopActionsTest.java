package com.jalnelix.android.wdb.shop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UserCollectEvent;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.dialog.CollectGuideDialog;
import com.jalnelix.android.wdb.shop.view.ShopWebView;
import com.jalnelix.android.wdb.shop.webview.ShopHomePageWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import shop.host.ShopHost;
import stubserver.ShopServer;

/** The shop page's actions as the host starts it, each on a fresh server (user 9001 signed in unless a test signs out). */
@RunWith(RobolectricTestRunner.class)
public class ShopActionsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ShopServer server;

    @Before
    public void serve() throws Exception {
        server = ShopServer.start(new File(ShopHost.DATA), 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty("shop.userId", "9001");
    }

    @After
    public void restore() throws Exception {
        server.stop();
        System.clearProperty("shop.userId");
        ShopHost.startServer();
    }

    /** Following from the header: the server keeps it, the gift toast, the first follow's guide (the follow guide). */
    @Test
    public void followFromTheHeader() throws Exception {
        View head = open("1001").findViewById(R.id.shop_head_view);
        click(head.findViewById(R.id.tv_gift_unfocused));
        assertEquals("已关注", shown(head, R.id.tv_focused));
        assertEquals("关注成功\n送你一张满100减10元优惠券，去活动页领取吧", ShadowToast.getTextOfLatestToast());
        assertTrue(started().contains(CollectGuideDialog.class.getName()));
        assertEquals("已关注", shown(open("1001").findViewById(R.id.shop_head_view), R.id.tv_focused));
    }

    /** Once followed, the list: special follow on (the button says so), the feed shielded and back, a group to choose (the host's page), then unfollow after the confirm. */
    @Test
    public void followListSetsSpecialFollowAndUnfollows() throws Exception {
        FragmentActivity page = open("1001");
        View head = page.findViewById(R.id.shop_head_view);
        click(head.findViewById(R.id.tv_gift_unfocused));
        click(head.findViewById(R.id.tv_focused));
        click(dialog(page).findViewById(R.id.special_layout));
        assertEquals("已设置店铺上新提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("已设特关", shown(head, R.id.tv_focused));

        click(head.findViewById(R.id.tv_focused));
        assertEquals("取消特别关注", shown(dialog(page), R.id.special_text));
        click(dialog(page).findViewById(R.id.shield_layout));
        assertEquals("屏蔽成功，关注频道将不会继续推送该店动态", ShadowToast.getTextOfLatestToast());
        click(head.findViewById(R.id.tv_focused));
        click(dialog(page).findViewById(R.id.shield_layout));
        assertEquals("取消成功，可在关注频道看ta的动态", ShadowToast.getTextOfLatestToast());
        click(head.findViewById(R.id.tv_focused));
        started();
        click(dialog(page).findViewById(R.id.shop_set_layout));
        assertEquals(asList("http://wdb/follow_group_select?shopId=1001&originalClassifyId=0&title=请选择店集"), started());

        click(head.findViewById(R.id.tv_focused));
        click(dialog(page).findViewById(R.id.collect_layout));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 关注", shown(head, R.id.tv_unfocused));
        assertEquals("关注有礼", shown(open("1001").findViewById(R.id.shop_head_view), R.id.tv_gift_unfocused));
    }

    /** With notifications off, special follow goes to the system settings first and follows when the page comes back with them on. */
    @Test
    public void specialFollowWaitsForNotifications() throws Exception {
        ActivityController<FragmentActivity> controller = launch("1001");
        FragmentActivity page = controller.get();
        View head = page.findViewById(R.id.shop_head_view);
        click(head.findViewById(R.id.tv_gift_unfocused));
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        started();
        click(head.findViewById(R.id.tv_focused));
        click(dialog(page).findViewById(R.id.special_layout));
        assertEquals(asList(Settings.ACTION_APP_NOTIFICATION_SETTINGS), started());
        assertEquals("已关注", shown(head, R.id.tv_focused));
        shadowOf(notifications).setNotificationsEnabled(true);
        controller.pause().resume();
        ShopHost.settle();
        assertEquals("已设特关", shown(head, R.id.tv_focused));
    }

    /** After the first follow, the floating layer (shown after 50 s to a visitor) follows and offers similar shops. */
    @Test
    public void floatingLayerFollowsAndOffersSimilarShops() throws Exception {
        click(open("1002").findViewById(R.id.shop_head_view).findViewById(R.id.tv_unfocused));
        FragmentActivity page = open("1001");
        View layer = page.findViewById(R.id.shop_floating_focus_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(View.VISIBLE, layer.getVisibility());
        started();
        click(layer.findViewById(R.id.focus_tv));
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(asList(), started());
        assertEquals("已关注", shown(page.findViewById(R.id.shop_head_view), R.id.tv_focused));
        View similar = dialog(page);
        assertEquals(asList("山间茶舍", "5601粉丝", "已关注"), ShopHost.texts(similar.findViewById(R.id.content_rv)));
        click(similar.findViewById(R.id.special_follow_switch));
        assertEquals("已设特关", shown(page.findViewById(R.id.shop_head_view), R.id.tv_focused));
    }

    /** The new-goods tab: a follower is asked once (FocusToastDialog) to turn on special follow; the bar turns it off; a failure reverts with a toast. */
    @Test
    public void newTabAsksForSpecialFollowAndItsBarRevertsOnFailure() throws Exception {
        click(open("1001").findViewById(R.id.shop_head_view).findViewById(R.id.tv_gift_unfocused));
        FragmentActivity page = open("1001&tabId=2");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("特别关注「山间茶舍·西湖店」", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
        click(ask.findViewById(R.id.btn_attention_new));
        View bar = page.findViewById(R.id.btn_attention_new);
        assertTrue(bar.isSelected());
        assertEquals("已设特关", shown(page.findViewById(R.id.shop_head_view), R.id.tv_focused));
        click(bar);
        assertEquals("已关注", shown(page.findViewById(R.id.shop_head_view), R.id.tv_focused));
        server.stop();
        click(bar);
        assertFalse(bar.isSelected());
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
    }

    /** The activity tab's coupon (one left, two a person): taken once, then the next take finds none left. */
    @Test
    public void couponIsTakenThenGone() throws Exception {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(ShopHost.DATA).toPath()), StandardCharsets.UTF_8));
        JSONObject coupon = data.getJSONArray("shops").getJSONObject(0).getJSONArray("feeds").getJSONObject(0).getJSONArray("feedDOList").getJSONObject(0);
        coupon.put("stock", 1);
        coupon.getJSONObject("extendInfoMap").put("limit", 2);
        File file = tmp.newFile("coupon.json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ShopServer.start(file, 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());

        TextView take = open("1001&tabId=3").findViewById(R.id.receive_btn);
        click((View) take.getParent());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即领取", take.getText().toString());
        click((View) take.getParent());
        assertEquals("已领光", ShadowToast.getTextOfLatestToast());
        assertEquals("已领光", take.getText().toString());
    }

    /** The menu: share opens the host's panel with the link, poster and text panels; report opens the configured page; the message count shows. */
    @Test
    public void menuSharesReportsAndCountsMessages() throws Exception {
        FragmentActivity page = open("1001");
        started();
        menu(page, "分享");
        JSONObject share = JSON.parseObject(next("buyerapp://wdb/share_panel").getStringExtra("share"));
        assertEquals(asList(1, 2, 4), share.getJSONArray("panelList").stream().map(o -> ((JSONObject) o).getIntValue("panelType")).collect(Collectors.toList()));
        assertEquals("https://shop.example/?userid=2001", share.getJSONArray("panelList").getJSONObject(0).getJSONObject("content").getString("url"));
        menu(page, "举报");
        assertEquals(asList("http://127.0.0.1:8090/report?type=shop&shopId=1001"), started());

        Intent count = new Intent("com.fenvolin.action.COUNT_CHANGED").putExtra("count_type", "box_msg").putExtra("count", 120);
        LocalBroadcastManager.getInstance(page).sendBroadcast(count);
        ShopHost.settle();
        assertEquals("99", shown(page.findViewById(R.id.shop_head_view), R.id.msg_num_tv));
    }

    /** A screenshot (the host's event on the bus) of the page on top shares it once, also while a page opened without a shopId is still alive or a closed page of the same shop is still held. */
    @Test
    public void screenshotSharesThePageOnTop() throws Exception {
        ActivityController<FragmentActivity> closed = launch("1001").pause().stop().destroy();
        Activity noShop = ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail")).get();
        open("1001");
        started();
        WDMessager.getInstance().post("event_screenshot_happened");
        assertEquals(1, JSON.parseObject(next("buyerapp://wdb/share_panel").getStringExtra("share")).getIntValue("invokeType"));
        assertEquals(asList(), started());
        assertTrue(noShop.isFinishing() && closed.get().isDestroyed());
    }

    /** Close: the user's shop list over the page, once a day; the list's page closes it (SybeZa.hidden) and the shop page with it. */
    @Test
    public void closeShowsTheShopListOnceADay() throws Exception {
        FragmentActivity page = open("1001");
        click(page.findViewById(R.id.shop_head_view).findViewById(R.id.close_img_btn));
        ViewGroup content = page.findViewById(android.R.id.content);
        ShopWebView overlay = (ShopWebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://shop.example/more?from=1001", overlay.getUrl());
        assertFalse(page.isFinishing());
        Object bridge = shadowOf((WebView) overlay.getView()).getJavascriptInterface("WDBJSBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "SybeZa", "hidden", "{}", null);
        ShopHost.settle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(page.isFinishing());

        page = open("1001");
        click(page.findViewById(R.id.shop_head_view).findViewById(R.id.close_img_btn));
        assertTrue(page.isFinishing());
    }

    /** A shop selling later offers the on-sale reminder once per sale time, also after the page is recreated (it subscribes on the server); a shop-tag broadcast shows its notice on the next resume. */
    @Test
    public void onSaleReminderOnceAndTagNoticeOnResume() throws Exception {
        ActivityController<FragmentActivity> controller = launch("1002");
        controller.recreate();
        ShopHost.settle();
        click(dialog(controller.get()).findViewById(R.id.notify_me_tv));
        assertEquals("预约成功，开售时提醒你", ShadowToast.getTextOfLatestToast());
        controller = launch("1002");
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("onSaleSubscribeDialog"));

        controller.pause();
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("com.jalnelix.android.wdb.shop.dialog.show").putExtra("tag", "老店").putExtra("tagId", "7"));
        ShopHost.settle();
        controller.resume();
        ShopHost.settle();
        View notice = dialog(controller.get());
        assertEquals("老店", shown(notice, R.id.txt_tag));
        started();
        click(notice.findViewById(R.id.go_btn));
        assertEquals("7", next("buyerapp://wdb/shop_tag_detail").getStringExtra("tagId"));
    }

    /** The home page's calls: interceptNativeScroll stops the nested scroll; shopFavoriteInfo follows the shop; the follow reaches both buttons through user_collect, with the seller's user id for the host, as an unfollow posted there does. */
    @Test
    public void homePageFollowsAndUserCollectUpdatesTheButtons() throws Exception {
        UserCollectEvent[] posted = new UserCollectEvent[1];
        Object hostPage = new Object() {
            @WDSubscribe(route = "user_collect")
            public void onCollect(WDMessage message) {
                posted[0] = (UserCollectEvent) message.getValue();
            }
        };
        WDMessager.getInstance().register(hostPage);
        FragmentActivity page = open("1001");
        ShopHomePageWebView web = page.findViewById(R.id.webview);
        web.getWDBJSBridge().call("WDShopHomePage", "interceptNativeScroll", "{\"isInterceptNativeScroll\":true}", null);
        assertFalse(web.isNestedScrollingEnabled());
        web.getWDBJSBridge().call("WDShopHomePage", "shopFavoriteInfo", "{}", null);
        ShopHost.settle();
        assertEquals("已关注", shown(page.findViewById(R.id.shop_head_view), R.id.tv_focused));
        assertEquals("已关注", shown(page.findViewById(R.id.float_shopper_focus_view), R.id.tv_focused));
        assertEquals("已关注", shown(open("1001").findViewById(R.id.shop_head_view), R.id.tv_focused));
        assertEquals("2001", posted[0].userId);
        WDMessager.getInstance().unregister(hostPage);

        WDMessager.getInstance().post("user_collect", new UserCollectEvent());
        assertEquals("关注有礼", shown(page.findViewById(R.id.shop_head_view), R.id.tv_gift_unfocused));
    }

    /** The bottom bar's categories open the category list through the host's web route; the Weex page's first group choice shows the follow guide instead. */
    @Test
    public void categoriesOpenTheListAndWeexGroupChoiceShowsTheGuideOnce() throws Exception {
        FragmentActivity page = open("1001");
        started();
        click(page.findViewById(R.id.tv_shop_sort));
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiShopCategoryListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(ShopHost.texts(ShopHost.launch(list).get().findViewById(R.id.recycler_view)).contains("绿茶"));

        String group = "http://wdb/follow_group_select?sourceName=weex&shopId=1001";
        Nav.from(page).toUri(group);
        Nav.from(page).toUri(group);
        assertEquals(asList(CollectGuideDialog.class.getName(), group), started());
    }

    /** Signed out, following and the cart ask for the sign-in; the cart opens after it; a follow the server fails leaves the button with a toast. */
    @Test
    public void signedOutActionsWaitForTheSignInAndAFailedFollowChangesNothing() throws Exception {
        System.clearProperty("shop.userId");
        FragmentActivity page = open("1001");
        View head = page.findViewById(R.id.shop_head_view);
        started();
        click(head.findViewById(R.id.tv_unfocused));
        menu(page, "购物车");
        assertEquals(asList("buyerapp://wdb/login", "buyerapp://wdb/login"), started());
        System.setProperty("shop.userId", "9001");
        LoginHelper.onLoginSucceeded();
        assertEquals(asList("buyerapp://wdb/cart"), started());

        server.stop();
        click(head.findViewById(R.id.tv_unfocused));
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 关注", shown(head, R.id.tv_unfocused));
    }

    private static ActivityController<FragmentActivity> launch(String query) throws Exception {
        return ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=" + query));
    }

    private static FragmentActivity open(String query) throws Exception {
        return launch(query).get();
    }

    private static void click(View v) throws Exception {
        v.performClick();
        ShopHost.settle();
    }

    private static void menu(FragmentActivity page, String item) throws Exception {
        page.findViewById(R.id.shop_head_view).findViewById(R.id.ellipsis_img_btn).performClick();
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (item.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The next started activity, which must view uri. */
    private static Intent next(String uri) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(uri, intent.getDataString());
        return intent;
    }

    private static View dialog(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return f.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    /** The text of a view that shows. */
    private static String shown(View root, int id) {
        TextView v = root.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        return v.getText().toString();
    }

    /** The class names, URIs or actions of the activities started since the last call, in order. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getData() != null ? i.getDataString() : i.getAction());
        }
        return out;
    }
}
