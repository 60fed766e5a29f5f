package com.jalnelix.android.wdb.shop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.fragment.CommonGoodsFragmentV1;
import com.jalnelix.android.wdb.shop.fragment.PromotionInfoFragment;
import com.jalnelix.android.wdb.shop.fragment.ShopCategorySortFragmentV1;
import com.jalnelix.android.wdb.shop.fragment.VideoFragment;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.response.AllVideoListResponse;
import com.jalnelix.android.wdb.shop.response.FeedItem;
import com.jalnelix.android.wdb.shop.view.ShopMenuView;
import com.jalnelix.android.wdb.shop.view.ShopTabLayout;
import com.jalnelix.android.wdb.shop.webview.ShopHomePageWebView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import shop.host.ShopHost;
import shop.util.NewActivityViewTimeCache;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WeexShopDetailActivityTest {
    /**
     * Ids of shop 1001's ten goods in sales order, which the hot sort is expected to produce.
     */
    private static final List<String> BY_SOLD = asList("50010", "50002", "50004", "50008", "50001", "50003", "50007", "50009", "50005", "50006");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        ShopHost.startServer();
    }

    @After
    public void logOut() throws Exception {
        // Clears the login set in followStateComesWithTheUsersFlags and calls ShopHost.startServer
        // again, as the @Before method does, after tests that point shop.server at servers of
        // their own.
        System.clearProperty("shop.userId");
        ShopHost.startServer();
    }

    /** The host's shop URI opens that shop, its name and fans in the header. */
    @Test
    public void opensTheShopOfItsUri() throws Exception {
        FragmentActivity page = open("1001");
        assertEquals("山间茶舍·西湖店", text(page, R.id.shop_name_tv));
        assertEquals("1280 粉丝", text(page, R.id.fans_num_tv));
        assertEquals("山间茶舍", text(page, R.id.float_shopper_name_tv));
        assertFalse(page.isFinishing());
    }

    /** The follow button: the shop's flags (a follow gift) only for a logged-in user. */
    @Test
    public void followStateComesWithTheUsersFlags() throws Exception {
        // Each open is a fresh launch, so the second one sees the user id set in between. Logged
        // out, the plain unfocused button shows; logged in, the gift variant shows in its place.
        View head = open("1001").findViewById(R.id.shop_head_view);
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_unfocused).getVisibility());
        System.setProperty("shop.userId", "9001");
        head = open("1001").findViewById(R.id.shop_head_view);
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_gift_unfocused).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.tv_unfocused).getVisibility());
    }

    /** The home tab loads the shop's home page, built from the default URL. */
    @Test
    public void homeTabLoadsTheShopsPage() throws Exception {
        ShopHomePageWebView web = open("1001").findViewById(R.id.webview);
        // The home URL is the default shop URL with the shop id as userid and isBuyerShop=1.
        assertEquals("https://shop.example/?userid=1001&isBuyerShop=1", web.getUrl());
    }

    /** The page's bridge calls reach the activity and the home tab. */
    @Test
    public void homePageCallsSwitchTabsAndHideLoading() throws Exception {
        FragmentActivity page = open("1001");
        ShopHomePageWebView web = page.findViewById(R.id.webview);
        // The bridge call returns true for a handled "hiddenLoading", and the loading view must be
        // gone at once, with no settle.
        assertTrue(web.getWDBJSBridge().call("WDShopHomePage", "hiddenLoading", null, null));
        assertEquals(View.GONE, page.findViewById(R.id.loading_info_view).getVisibility());
        // changePageTab takes its position as JSON, and the pager switch needs a settle before
        // getCurrentItem shows 4.
        web.getWDBJSBridge().call("WDShopHomePage", "changePageTab", "{\"pageTabPosition\":4}", null);
        ShopHost.settle();
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The all-goods tab: all goods in the shop's order, hot ones by sales. */
    @Test
    public void allTabListsGoodsAndHotSortsBySales() throws Exception {
        // tabId=1 opens straight on the all-goods tab, whose fragment is then found by class among
        // the activity's fragments.
        View tab = fragment(open("1001&tabId=1"), ShopCategorySortFragmentV1.class).getView();
        assertEquals(asList("50001", "50002", "50003", "50004", "50005", "50006", "50007", "50008", "50009", "50010"), goods(tab));
        // click settles after the click, so goods reads the reloaded list.
        click(tab, R.id.category_hot);
        assertEquals(BY_SOLD, goods(tab));
    }

    /** The all-goods tab's other sorts: price up then down, the regulars' goods; none gives guesses instead. */
    @Test
    public void allTabSortsByPriceAndShowsRegularsOrNothing() throws Exception {
        View tab = fragment(open("1001&tabId=1"), ShopCategorySortFragmentV1.class).getView();
        // The price control toggles: the second click gives the first list reversed.
        click(tab, R.id.category_price_layout);
        assertEquals(asList("50008", "50010", "50009", "50007", "50002", "50005", "50004", "50003", "50001", "50006"), goods(tab));
        click(tab, R.id.category_price_layout);
        assertEquals(asList("50006", "50001", "50003", "50004", "50005", "50002", "50007", "50009", "50010", "50008"), goods(tab));
        click(tab, R.id.category_discount);
        assertEquals(asList("50010", "50002"), goods(tab));

        // Shop 1002's discount list has no goods ids, since goods skips rows without itemId; the
        // guess-you-like items, such as the named tea cake, show in the tab instead.
        tab = fragment(open("1002&tabId=1"), ShopCategorySortFragmentV1.class).getView();
        click(tab, R.id.category_discount);
        assertEquals(asList(), goods(tab));
        assertTrue(ShopHost.texts(tab).contains("陈年普洱饼 357g"));
    }

    /** The new-goods tab: the newest goods first, each day's under its date. */
    @Test
    public void newTabPutsGoodsUnderTheirDates() throws Exception {
        // tabId=2 opens the new-goods tab. rows keeps the item id, or the date text for header
        // beans, whose itemId is null.
        View tab = fragment(open("1001&tabId=2"), CommonGoodsFragmentV1.class).getView();
        List<String> rows = new ArrayList<>();
        for (Object o : adapter(tab, R.id.recyclerview).getData()) {
            if (o instanceof ShopCommodityBeanV1) {
                ShopCommodityBeanV1 item = (ShopCommodityBeanV1) o;
                rows.add(item.itemId != null ? item.itemId : item.timeOfString);
            }
        }
        // The first eight rows alternate date and item, newest day first.
        assertEquals(asList("6 / 3日", "50006", "6 / 2日", "50005", "6 / 1日", "50008", "5 / 30日", "50003"), rows.subList(0, 8));
    }

    /** The activity tab: the shop's activity feeds, by kind. */
    @Test
    public void activityTabShowsTheShopsFeeds() throws Exception {
        View tab = fragment(open("1001&tabId=3"), PromotionInfoFragment.class).getView();
        List<String> kinds = new ArrayList<>();
        for (Object o : adapter(tab, R.id.recyclerview).getData()) {
            // Every row of this adapter is cast to FeedItem, so a row of any other type fails the
            // test with a ClassCastException.
            kinds.add(((FeedItem) o).feedType);
        }
        assertEquals(asList("coupon", "full_promotion", "seckill"), kinds);
        assertTrue(ShopHost.texts(tab).containsAll(asList("优惠券", "满100元可用", "查看更多")));
        // the seckill section shows its activity with items and leaves out the one without
        ((WdRecyclerView) tab.findViewById(R.id.recyclerview)).getContentView().scrollToPosition(2);
        // The seckill row at position 2 is only bound after scrolling and settling, so its texts
        // are read afterwards.
        ShopHost.settle();
        assertTrue(ShopHost.texts(tab).containsAll(asList("秒杀", "云南滇红金芽 250g")));
    }

    /** The video tab: the shop's videos that can be played. */
    @Test
    public void videoTabListsTheShopsVideos() throws Exception {
        View tab = fragment(open("1001&tabId=4"), VideoFragment.class).getView();
        List<String> names = new ArrayList<>();
        for (Object o : adapter(tab, R.id.recycler_view).getData()) {
            // This tab's list uses the recycler id recycler_view, and its rows are
            // AllVideoListResponse.ShopVideo.
            names.add(((AllVideoListResponse.ShopVideo) o).videoName);
        }
        assertEquals(asList("龙井采摘", "盖碗冲泡"), names);
    }

    /** The menu's search opens the search in this shop. */
    @Test
    public void searchOpensTheShopsSearch() throws Exception {
        FragmentActivity page = open("1001");
        page.findViewById(R.id.search_ll).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded for the activity's next
        // start; the search passes the shop id as the shopId extra.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.jalnelix.android.wdb.shop.activity.search.SearchInShopActivity", next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("shopId"));
    }

    @Test
    public void pageWithoutShopIdCloses() throws Exception {
        // The shop_detail URI without a query carries no shopId, and the page must finish at
        // launch.
        assertTrue(ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail")).get().isFinishing());
    }

    /** A closed shop hides its tabs and can't be shared; an unknown one shows the server's error. */
    @Test
    public void closedShopHidesTabsAndUnknownShopShowsError() throws Exception {
        WeexShopDetailActivity page = (WeexShopDetailActivity) open("1002");
        // Shop 1002 is closed: the navigation bar is gone, and share through onFunction only shows
        // a toast.
        assertEquals(View.GONE, page.findViewById(R.id.ll_navigation).getVisibility());
        page.onFunction(ShopMenuView.Function.share);
        assertEquals("这家店已经关了，不能分享了哦~", ShadowToast.getTextOfLatestToast());

        // Shop 9999 is unknown to the server; its error text, with a retry hint, is read from the
        // loading view.
        assertTrue(ShopHost.texts(open("9999").findViewById(R.id.loading_view)).contains("店铺不存在\n点击重试"));
    }

    /** A degrade URL hands the shop to the host's web page; a null base info closes the page. */
    @Test
    public void degradedShopOpensItsWebPageAndNoBaseInfoCloses() throws Exception {
        // The first shop in the data file gets a degradeUrl, and shop.server points at a separate
        // server on that copy before the launch.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(ShopHost.DATA)), StandardCharsets.UTF_8));
        data.getJSONArray("shops").getJSONObject(0).getJSONObject("baseInfo").put("degradeUrl", "https://shop.example/h5?shopId=1001");
        File file = tmp.newFile("degraded.json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        ShopServer degraded = ShopServer.start(file, 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + degraded.getPort());
        FragmentActivity page = open("1001");
        degraded.stop();
        assertTrue(page.isFinishing());
        // The page finishes and starts the web page, whose url parameter is the degrade URL plus
        // urlIntercept=0.
        assertEquals("https://shop.example/h5?shopId=1001&urlIntercept=0",
                shadowOf(page).getNextStartedActivity().getData().getQueryParameter("url"));

        // A bare JDK HttpServer answers every path with status code 0 and a null result, so the
        // page gets a reply with no base info.
        HttpServer nothing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nothing.createContext("/", exchange -> {
            byte[] reply = "{\"status\":{\"code\":0,\"message\":\"\"},\"result\":null}".getBytes(StandardCharsets.UTF_8);
            // The content length given is the byte length of the UTF-8 reply.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        nothing.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + nothing.getAddress().getPort());
        page = open("1001");
        nothing.stop(0);
        assertTrue(page.isFinishing());
    }

    /** A chain store opens its branch nearest the device; without a location, its branch list. */
    @Test
    public void chainStoreRoutesByLocation() throws Exception {
        // Shop 1003 is a chain store. With no known location the page finishes and opens the
        // branch list web page, with the shop as masterShopId.
        FragmentActivity page = open("1003");
        assertTrue(page.isFinishing());
        assertEquals("https://shop.example/branches?masterShopId=1003",
                shadowOf(page).getNextStartedActivity().getData().getQueryParameter("url"));

        // Granting fine location and setting a last known GPS fix lets the next launch choose a
        // branch by location; the expected branch here is shop 1001.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.26);
        here.setLongitude(120.13);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        page = open("1003");
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        // The branch opens in this same activity, with its id in the data URI's shopId.
        assertEquals(WeexShopDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getData().getQueryParameter("shopId"));
    }

    /** The activity tab's red dot: activities newer than the last visit; opening the tab clears it. */
    @Test
    public void activityTabShowsRedDotUntilOpened() throws Exception {
        ShopTabLayout tabs = open("1001").findViewById(R.id.pagerStrip);
        // Tab 3 is the activity tab, and its dot starts out invisible.
        assertEquals(View.INVISIBLE, redDot(tabs));

        // Storing 1L as shop 1001's view time puts the last visit far back, so the shop's
        // activities count as newer and the next launch shows the dot.
        NewActivityViewTimeCache.getInstance().saveViewTime(RuntimeEnvironment.getApplication(), 1L, "1001");
        tabs = open("1001").findViewById(R.id.pagerStrip);
        assertEquals(View.VISIBLE, redDot(tabs));
        tabs.getTabAt(3).select();
        ShopHost.settle();
        assertEquals(View.INVISIBLE, redDot(tabs));
        // A fresh launch after the tab was opened keeps the dot hidden, so opening the tab lasts
        // beyond the current page.
        assertEquals(View.INVISIBLE, redDot(open("1001").findViewById(R.id.pagerStrip)));
    }

    private static FragmentActivity open(String query) throws Exception {
        // The query goes straight after shopId=, so callers add further parameters with &, as in
        // "1001&tabId=1".
        return ShopHost.<FragmentActivity>launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=" + query)).get();
    }

    private static String text(FragmentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int redDot(ShopTabLayout tabs) {
        // The dot lives in the custom view of tab 3, the activity tab.
        return tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_red_icon).getVisibility();
    }

    private static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        // Returns the first fragment of the given class held by the activity's manager, and fails
        // the test with an AssertionError when there is none.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaseQuickAdapter<?> adapter(View tab, int listId) {
        // The adapter sits on the content view inside WdRecyclerView, not on the wrapper.
        return (BaseQuickAdapter<?>) ((WdRecyclerView) tab.findViewById(listId)).getContentView().getAdapter();
    }

    private static List<String> goods(View tab) {
        List<String> ids = new ArrayList<>();
        for (Object o : adapter(tab, R.id.recyclerview).getData()) {
            // Date-header beans have a null itemId and are skipped, as are rows of other types, so
            // only goods ids remain.
            if (o instanceof ShopCommodityBeanV1 && ((ShopCommodityBeanV1) o).itemId != null) {
                ids.add(((ShopCommodityBeanV1) o).itemId);
            }
        }
        return ids;
    }

    private static void click(View tab, int id) throws Exception {
        // settle after the click lets the list reload before the caller reads it.
        tab.findViewById(id).performClick();
        ShopHost.settle();
    }
}
