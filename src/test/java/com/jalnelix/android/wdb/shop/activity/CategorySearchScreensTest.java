/*
 * Robolectric tests that drive the category list, the in-shop search, its results and a category's
 * goods list against the stub shop server. They check the intents each screen starts, the
 * flattened list rows, the toasts and which views are visible. Each test gets a fresh server from
 * the @Before method and runs with shop.userId cleared. Helpers open a screen from a name, a data
 * URI and extras. Each click is followed by ShopHost.settle() so that replies and posted work have
 * landed before anything is asserted. The rows helper turns the list adapter's data into strings,
 * so a single list comparison pins both order and card types.
 */
package com.jalnelix.android.wdb.shop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.activity.search.SearchResultInShopActivity;
import com.jalnelix.android.wdb.shop.model.SearchItemDO;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shop.host.ShopHost;
import stubserver.ShopServer;

/** The category list, the in-shop search, its results and a category's goods list, on shop 1001. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchScreensTest {

    /**
     * Screen names handed to ShopHost.intent; the goods-list tests also pass a deep-link URI along
     * with FILTER.
     */
    private static final String SEARCH = "activity.search.SearchInShopActivity";
    private static final String RESULT = "activity.search.SearchResultInShopActivity";
    private static final String FILTER = "WeiShopCategoryFilterSearchResultActivityV1";

    @Before
    public void startServer() throws Exception {
        // Clearing shop.userId means no user id is set, which cartNeedsLogin needs in order to see
        // the sign-in request.
        ShopHost.startServer();
        System.clearProperty("shop.userId");
    }

    /** The category list: the categories; a sub-category opens its goods list, which lists its goods; the price tab sorts them. */
    @Test
    public void categoryListOpensTheCategorysGoods() throws Exception {
        // The texts come out in view order, so each parent category is followed by its own
        // sub-categories, for example 绿茶 then 龙井 and 碧螺春.
        Activity list = open("WeiShopCategoryListActivity", null, "shopId=1001");
        assertEquals(asList("全部商品", "绿茶", "龙井", "碧螺春", "红茶", "滇红", "正山小种", "茶具"),
                ShopHost.texts(list.findViewById(R.id.recycler_view)));

        ((View) byText(list, "全部商品").getParent()).performClick();
        // getNextStartedActivity removes the intent the click started, so the next check after 龙井
        // sees only that click's intent.
        Intent all = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopAllCategoryActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1001", all.getStringExtra("shop_id"));

        byText(list, "龙井").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WeiShopCategoryFilterSearchResultActivityV1.class.getName(), next.getComponent().getClassName());
        // The sub-category travels as a serialized CateBean together with its parent's name, while
        // the shop id travels in the data URI rather than in the shop_id extra used for all goods.
        assertEquals(Long.valueOf(111), ((CategoryListResponseV1.CateBean) next.getSerializableExtra("category")).cateId);
        assertEquals("绿茶", next.getStringExtra("category_one_level_word"));
        assertEquals("1001", next.getData().getQueryParameter("shopId"));

        // Launching the captured intent gives the goods list exactly what the category list passed
        // to it.
        Activity goods = ShopHost.launch(next).get();
        assertTrue(ShopHost.texts(goods.findViewById(R.id.titlebar)).contains("龙井"));
        // Three items are fewer than 6: the next page (offset 32, empty) is asked for at once, so
        // they stand once, then the end card, then guess-you-like.
        assertEquals(asList("50001", "50002", "50006", "#7", "#9", "like:50010"), rows(goods, R.id.wdb_search_result_list).subList(0, 6));

        // Two clicks on the price tab give opposite orders: the first gives 50002, 50001, 50006
        // and the second gives the exact reverse. Each time the #7 card stays after the goods.
        click(goods, R.id.category_price_layout);
        assertEquals(asList("50002", "50001", "50006", "#7"), rows(goods, R.id.wdb_search_result_list).subList(0, 4));
        click(goods, R.id.category_price_layout);
        assertEquals(asList("50006", "50001", "50002", "#7"), rows(goods, R.id.wdb_search_result_list).subList(0, 4));
    }

    /** The in-shop search: the categories under 全部商品; a keyword closes it and opens the results with the shop's items that hold it. */
    @Test
    public void keywordOpensTheShopsMatchingItems() throws Exception {
        Activity search = open(SEARCH, null, "shopId=1001");
        assertEquals(asList("全部商品", "绿茶"), ShopHost.texts(search.findViewById(R.id.recycler_view)).subList(0, 2));
        ((EditText) search.findViewById(R.id.search_keyword)).setText("  龙井 ");
        // The padded keyword "  龙井 " reaches the results trimmed to "龙井", and the search screen
        // finishes itself.
        search.findViewById(R.id.search).performClick();
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultInShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("龙井", next.getStringExtra("keyword"));
        assertEquals("1001", next.getStringExtra("shopId"));

        Activity result = ShopHost.launch(next).get();
        // The same three matches as the goods list come first, but here the end card is #11 rather
        // than #7, followed by #9 and the guess-you-like rows.
        assertEquals(asList("50001", "50002", "50006", "#11", "#9", "like:50010"), rows(result, R.id.listview).subList(0, 6));

        // findViewById returns the first product_item in the hierarchy, which is the first row, so
        // product_id is 50001.
        result.findViewById(R.id.product_item).performClick();
        Intent goods = shadowOf(result).getNextStartedActivity();
        assertTrue(goods.getDataString().startsWith("buyerapp://wdb/item_detail?"));
        assertEquals("50001", goods.getData().getQueryParameter("product_id"));
        assertEquals("龙井", goods.getData().getQueryParameter("keyWord"));
    }

    /** The search results: no item holds the keyword: the empty card, then guess-you-like. */
    @Test
    public void noMatchShowsEmptyCardAndGuessYouLike() throws Exception {
        // 咖啡 matches no item, so the list starts with the empty card #12 instead of goods.
        Activity result = open(RESULT, null, "shopId=1001", "keyword=咖啡");
        assertEquals(asList("#12", "#9", "like:50010"), rows(result, R.id.listview).subList(0, 3));
        assertTrue(ShopHost.texts(result.findViewById(R.id.listview)).contains("没有找到相关商品"));

        // A refresh whose search answers before the server goes: guess-you-like fails, and the empty card shows.
        ShopServer own = ShopServer.start(new File(ShopHost.DATA), 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + own.getPort());
        SearchResultInShopActivity failed = (SearchResultInShopActivity) open(RESULT, null, "shopId=1001", "keyword=咖啡");
        failed.onRefresh();
        // Polls every 20 ms until ThorManager reports no call in flight. Stopping only after that
        // lets the search's reply arrive, so only what is requested afterwards meets the stopped
        // server.
        while (ThorManager.callsInFlight() > 0) {
            Thread.sleep(20);
        }
        own.stop();
        // Runs the queued main-thread work, including callbacks for the failed request, before the
        // list is checked.
        ShopHost.settle();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.listview).getVisibility());
        // The whole list is compared: only the empty card remains, with no #9 header and no
        // guess-you-like rows.
        assertEquals(asList("#12"), rows(failed, R.id.listview));
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        // The category list and the search screen apply the same blank-keyword rule, so both are
        // checked in a single loop.
        for (String screen : asList("WeiShopCategoryListActivity", SEARCH)) {
            Activity page = open(screen, null, "shopId=1001");
            ((EditText) page.findViewById(R.id.search_keyword)).setText("   ");
            page.findViewById(R.id.search).performClick();
            // A keyword of spaces only counts as empty: a toast appears, nothing is started, and
            // the page stays open.
            assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(page).getNextStartedActivity());
            assertFalse(page.isFinishing());
        }
    }

    /** The search results: the sale tab re-queries; a new keyword resets the tabs; the search bar and its x open the in-shop search. */
    @Test
    public void resultsSortReloadAndReopenSearch() throws Exception {
        // The controller is kept so that a new intent can later be delivered to the same activity.
        ActivityController<Activity> controller = ShopHost.launch(ShopHost.intent(RESULT, null, "shopId=1001", "keyword=龙井"));
        Activity result = controller.get();
        click(result, R.id.category_sale);
        assertEquals(asList("50002", "50001", "50006"), rows(result, R.id.listview).subList(0, 3));

        // The new intent carries only a keyword, yet the search bar later forwards shopId 1001, so
        // the shop id from the first intent is kept.
        controller.newIntent(ShopHost.intent(RESULT, null, "keyword=滇红"));
        ShopHost.settle();
        assertTrue(result.findViewById(R.id.category_all).isSelected());
        // 滇红 matches 50004 and 50010, and the end card #11 follows them.
        assertEquals(asList("50004", "50010", "#11"), rows(result, R.id.listview).subList(0, 3));

        result.findViewById(R.id.ll_search_bar).performClick();
        Intent bar = shadowOf(result).getNextStartedActivity();
        assertEquals("滇红", bar.getStringExtra("keyword"));
        assertEquals("1001", bar.getStringExtra("shopId"));
        result.findViewById(R.id.search_x).performClick();
        // The x reopens the search with an empty-string keyword, not a missing one.
        assertEquals("", shadowOf(result).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void serverOrMissingDataShowsTheErrorView() throws Exception {
        // Shop 9999 is unknown, so the error view replaces the list and its first text starts with
        // 店铺不存在.
        Activity result = open(RESULT, null, "shopId=9999", "keyword=龙井");
        assertErrorView(result, R.id.loadinginfoview, R.id.listview, "店铺不存在");
        Activity noCategory = open(FILTER, "buyerapp://wdb/c?shopId=1001&categoryId=999&categoryName=x");
        assertErrorView(noCategory, R.id.wdb_loading, R.id.wdb_search_result_list, "分类不存在");
        // Without a shopId the error view still shows, and its text is not checked because message
        // is null.
        Activity noShop = open(FILTER, "buyerapp://wdb/c?categoryId=111&categoryName=龙井");
        assertErrorView(noShop, R.id.wdb_loading, R.id.wdb_search_result_list, null);

        // With no active network, opening the next goods list shows the network toast and the
        // error view.
        shadowOf((ConnectivityManager) noShop.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(FILTER, "buyerapp://wdb/c?shopId=1001&categoryId=111&categoryName=龙井");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertErrorView(offline, R.id.wdb_loading, R.id.wdb_search_result_list, null);
    }

    /** A category's goods list: the cart asks a signed-out user to sign in first and opens after the sign-in. */
    @Test
    public void cartNeedsLogin() throws Exception {
        Activity goods = open(FILTER, "buyerapp://wdb/c?shopId=1001&categoryId=111&categoryName=龙井");
        // The WDBMoreMenu's parent holds the title bar's right-side buttons, and the cart is its
        // first child.
        ViewGroup right = (ViewGroup) find(goods.getWindow().getDecorView(), WDBMoreMenu.class).getParent();
        right.getChildAt(0).performClick();
        assertEquals("buyerapp://wdb/login", shadowOf(goods).getNextStartedActivity().getDataString());
        LoginHelper.onLoginSucceeded();
        // The cart deferred until sign-in is read from the application's shadow rather than from
        // the goods page.
        assertEquals("buyerapp://wdb/cart", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** A category's goods list: the more menu offers sharing only for category 0 (the other goods). */
    @Test
    public void shareOnlyForOtherGoods() throws Exception {
        // Only category 0 should offer 分享, so the assertion compares the menu against
        // cate.equals("0").
        for (String cate : asList("111", "0")) {
            Activity goods = open(FILTER, "buyerapp://wdb/c?shopId=1001&categoryName=x&categoryId=" + cate);
            find(goods.getWindow().getDecorView(), WDBMoreMenu.class).performClick();
            List<String> menu = ShopHost.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
            assertEquals(cate.equals("0"), menu.contains("分享"));
        }
    }

    /**
     * Extras are strings such as shopId=1001 passed as-is to ShopHost.intent; uri may be null for
     * screens opened without a data URI.
     */
    private static Activity open(String screen, String uri, String... extras) throws Exception {
        return ShopHost.launch(ShopHost.intent(screen, uri, extras)).get();
    }

    /**
     * Settling after the click lets any request the click triggers finish before the caller
     * asserts.
     */
    private static void click(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        ShopHost.settle();
    }

    /**
     * Requires the error view to be visible and the list gone. When message is non-null, the error
     * view's first text must start with it, so trailing detail is allowed.
     */
    private static void assertErrorView(Activity page, int errorId, int listId, String message) {
        assertEquals(View.VISIBLE, page.findViewById(errorId).getVisibility());
        assertEquals(View.GONE, page.findViewById(listId).getVisibility());
        if (message != null) {
            assertTrue(ShopHost.texts(page.findViewById(errorId)).get(0).startsWith(message));
        }
    }

    /** The list's rows: item ids, "like:" + id for guess-you-like items, "#" + cardType for the other cards. */
    private static List<String> rows(Activity page, int listId) {
        List<String> out = new ArrayList<>();
        WdRecyclerView list = page.findViewById(listId);
        // The adapter belongs to the recycler inside WdRecyclerView, and its data holds goods and
        // cards in display order.
        for (Object o : ((BaseQuickAdapter<?>) list.getContentView().getAdapter()).getData()) {
            // The cast runs for every row, so every row type here, goods included, must be a
            // RecommendItemModel or the helper throws.
            RecommendItemModel m = (RecommendItemModel) o;
            // The tests are applied in order: a SearchItemDO gives its item id and a
            // ShopCommodityBeanV1 gives itemId. Otherwise a set viewType gives "like:" plus the
            // id, as in like:50010, and anything else gives "#" plus cardType, as in #9.
            out.add(o instanceof SearchItemDO ? ((SearchItemDO) o).getItemId() : o instanceof ShopCommodityBeanV1
                    ? ((ShopCommodityBeanV1) o).itemId : m.viewType != null ? "like:" + m.itemId : "#" + m.cardType);
        }
        return out;
    }

    private static View byText(Activity page, String text) {
        // Searches the whole window depth-first for a TextView whose text equals the given string
        // exactly. It fails the test instead of returning null.
        View v = find(page.getWindow().getDecorView(), null, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        return v;
    }

    private static View find(View root, Class<?> type) {
        return find(root, type, null);
    }

    private static View find(View v, Class<?> type, String text) {
        // With a type given, any instance of it matches. Otherwise only a TextView whose full text
        // equals text matches, so text must be non-null when type is null.
        if (type != null ? type.isInstance(v) : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Visits the children in order and returns the first match, so the earliest view in
        // pre-order wins. A view that is not a ViewGroup ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
