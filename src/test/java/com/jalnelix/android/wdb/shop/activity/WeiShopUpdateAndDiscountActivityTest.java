/*
 * Robolectric tests for the shop's updates-and-discounts page, which groups goods under date
 * headers in an expandable list and loads older goods when the end of the list is reached. setUp
 * writes the extended data file on its first run only, since the static field keeps it after that.
 * serve starts a ShopServer on that file, reused unless a fresh one is asked for, and points
 * shop.server at it. The helpers read group headers and row names through the list's adapter views
 * and join the loading view's texts. Tests can then compare what the page shows on success, with
 * no data and on failure.
 */
package com.jalnelix.android.wdb.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.business.ui.origin.CommonTitlebar;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.widget.pulltozoom.LoadMoreExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shop.host.ShopHost;
import stubserver.ShopServer;

/**
 * Shop updates & discounts. The server answers from the data file with two older goods of shop
 * 1001 (one on the day of its oldest, one a day earlier still), so that a second page exists.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiShopUpdateAndDiscountActivityTest {
    /**
     * Written on the first setUp and kept for later tests; deleteOnExit removes the file when the
     * JVM ends.
     */
    private static File data;
    /**
     * The server that serve(false) hands back on later calls instead of starting another.
     */
    private static ShopServer shared;

    @Before
    public void setUp() throws Exception {
        if (data == null) {
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(new File(ShopHost.DATA).toPath()), StandardCharsets.UTF_8));
            JSONArray shops = json.getJSONArray("shops");
            JSONArray items = shops.getJSONObject(0).getJSONArray("items");
            // These literals use unquoted keys and single quotes, which fastjson's parser accepts.
            items.add(JSON.parseObject("{itemId:'50011',itemName:'粗陶茶叶罐',price:6800,stock:0,addTime:'2025-01-18 09:00'}"));
            items.add(JSON.parseObject("{itemId:'50012',itemName:'锡制茶则',price:2500,stock:30,addTime:'2024-12-20 10:00'}"));
            data = File.createTempFile("update-shop-data", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A server on the data above; shared unless fresh. */
    private static ShopServer serve(boolean fresh) throws Exception {
        // With fresh true, a new server is started and not remembered; otherwise the shared one is
        // created on first use and reused after that.
        ShopServer server = shared != null && !fresh ? shared : ShopServer.start(data, 0);
        if (!fresh) {
            shared = server;
        }
        // shop.server is set on every call, so it always points at the server just returned.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    private static Activity launch(String uri, String... extras) throws Exception {
        return ShopHost.launch(ShopHost.intent("WeiShopUpdateAndDiscountActivity", uri, extras)).get();
    }

    private static void scrollToEnd(LoadMoreExpandableListView list) throws Exception {
        // Scrolls half a list height at a time until the last row is visible, stopping after 100
        // steps so the loop always ends; with a height of 0 each step scrolls nothing.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        ShopHost.settle();
    }

    private static List<String> groups(LoadMoreExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group's header view is built from the adapter, and its first text is taken as
            // the date.
            out.add(ShopHost.texts(adapter.getGroupView(i, true, null, list)).get(0));
        }
        return out;
    }

    private static List<String> names(LoadMoreExpandableListView list, int group) {
        // Only a group's first child row is read; it holds two products side by side, and their
        // names come back left then right.
        View row = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.wdb_left_product_item, R.id.wdb_right_product_item}) {
            out.add(ShopHost.texts(row.findViewById(id).findViewById(R.id.wdb_product_name)).get(0));
        }
        return out;
    }

    private static String state(Activity activity) {
        // All texts of the loading view are joined with "|" so that one string covers a state.
        return String.join("|", ShopHost.texts(activity.findViewById(R.id.wdb_loading)));
    }

    @Test
    public void pageGroupsNewestGoodsByDayAndTheEndOfTheListLoadsOlderOnes() throws Exception {
        serve(false);
        Activity activity = launch(null, "shop_id=1001");
        LoadMoreExpandableListView list = activity.findViewById(R.id.wdb_update_and_discount_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first page fills ten day groups; the last, 1 / 18日, is the day of the oldest goods
        // in the data file.
        assertEquals(List.of("6 / 3日", "6 / 2日", "6 / 1日", "5 / 30日", "5 / 28日", "5 / 5日", "4 / 20日",
                "3 / 15日", "2 / 10日", "1 / 18日"), groups(list));
        // Group 9, the last one, is expanded as well.
        assertTrue(list.isGroupExpanded(9));
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The left product shows its tag, name, two prices and sales count, in that order.
        assertEquals(List.of("上新", "西湖龙井礼盒", "¥588", "¥688", "销量45"), ShopHost.texts(row.findViewById(R.id.wdb_left_product_item)));

        scrollToEnd(list);
        // 50011 joins the group of its day; 50012 opens one more.
        assertEquals("12 / 20日", groups(list).get(10));
        // Group 9's first row now pairs the earlier goods with 50011.
        assertEquals(List.of("竹制茶盘", "粗陶茶叶罐"), names(list, 9));
        assertTrue(list.isGroupExpanded(10));
        // A second scroll to the end adds no group: eleven remain, and the list stays shown.
        scrollToEnd(list);
        assertEquals(11, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // row was built from group 0's first child before the scrolling; clicking its left product
        // opens that item's detail URI.
        row.findViewById(R.id.wdb_left_product_item).performClick();
        assertEquals("buyerapp://wdb/item_detail?product_id=50006", shadowOf(activity).getNextStartedActivity().getDataString());
        CommonTitlebar titlebar = activity.findViewById(R.id.titlebar);
        ((ViewGroup) titlebar.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("shop_id"));
    }

    @Test
    public void shopWithoutGoodsShowsNoData() throws Exception {
        serve(false);
        // The URI's id names the shop when there is no shop_id.
        Activity activity = launch("buyerapp://wdb/WeiShopUpdateAndDiscountActivity?id=1004");
        assertEquals(View.GONE, activity.findViewById(R.id.wdb_update_and_discount_list).getVisibility());
        // With no goods the list is hidden, and the loading view shows the no-data text.
        assertEquals("没有相关数据", state(activity));
    }

    @Test
    public void firstPageFailureShowsTheErrorViewAndLaterFailureAToast() throws Exception {
        serve(false);
        // An unknown shop shows the server's error, and a launch with no shop id shows the generic
        // load failure; both offer a retry.
        assertEquals("店铺不存在\n点击重试", state(launch(null, "shop_id=9999")));
        assertEquals("加载失败，请稍后重试\n点击重试", state(launch(null)));

        // A fresh server is stopped after the first page, so the next-page request fails: a toast
        // appears while the ten groups and the list stay.
        ShopServer server = serve(true);
        Activity activity = launch(null, "shop_id=1001");
        server.stop();
        LoadMoreExpandableListView list = activity.findViewById(R.id.wdb_update_and_discount_list);
        scrollToEnd(list);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
