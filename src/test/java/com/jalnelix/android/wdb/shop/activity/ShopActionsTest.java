package com.jalnelix.android.wdb.shop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.dialog.CollectGuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shop.host.ShopHost;
import stubserver.ShopServer;

/** A1's actions as the host starts A1, each on a fresh server (user 9001 signed in unless a test signs out). */
@RunWith(RobolectricTestRunner.class)
public class ShopActionsTest {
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

    /** Following from the header: the server keeps it, the gift toast, the first follow's guide (A9). */
    @Test
    public void followFromTheHeader() throws Exception {
        View head = open("1001").findViewById(R.id.shop_head_view);
        click(head.findViewById(R.id.tv_gift_unfocused));
        assertEquals("已关注", shown(head, R.id.tv_focused));
        assertEquals("关注成功\n送你一张满100减10元优惠券，去活动页领取吧", ShadowToast.getTextOfLatestToast());
        assertTrue(started().contains(CollectGuideDialog.class.getName()));
        assertEquals("已关注", shown(open("1001").findViewById(R.id.shop_head_view), R.id.tv_focused));
    }

    /** Once followed, the list: special follow on (the button says so), then unfollow after the confirm. */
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
        click(dialog(page).findViewById(R.id.collect_layout));
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("+ 关注", shown(head, R.id.tv_unfocused));
        assertEquals("关注有礼", shown(open("1001").findViewById(R.id.shop_head_view), R.id.tv_gift_unfocused));
    }

    /** With notifications off, special follow goes to the system settings first and follows when the page comes back with them on. */
    @Test
    public void specialFollowWaitsForNotifications() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=1001"));
        FragmentActivity page = controller.get();
        View head = page.findViewById(R.id.shop_head_view);
        click(head.findViewById(R.id.tv_gift_unfocused));
        android.app.NotificationManager notifications = page.getSystemService(android.app.NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        started();
        click(head.findViewById(R.id.tv_focused));
        click(dialog(page).findViewById(R.id.special_layout));
        assertEquals(asList(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS), actions());
        assertEquals("已关注", shown(head, R.id.tv_focused));
        shadowOf(notifications).setNotificationsEnabled(true);
        controller.pause().resume();
        ShopHost.settle();
        assertEquals("已设特关", shown(head, R.id.tv_focused));
    }

    private static FragmentActivity open(String query) throws Exception {
        return ShopHost.<FragmentActivity>launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=" + query)).get();
    }

    private static void click(View v) throws Exception {
        v.performClick();
        long t0 = System.currentTimeMillis();
        ShopHost.settle();
        System.out.println("SETTLE " + v + " " + (System.currentTimeMillis() - t0));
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

    private static List<String> actions() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(i.getAction());
        }
        return out;
    }

    /** The class names or URIs of the activities started since the last call. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString());
        }
        return out;
    }
}
