/*
 * Robolectric tests for the all-category shop page, opened with a shop_id extra. Each test
 * launches the activity through ShopHost against a stub shop server and reads what each pager
 * tab's recycler adapter holds. The helpers chain from the activity to the tab fragment found by
 * its pager tag, then to its WdRecyclerView and its RecommendGoodsAdapter. rows flattens the
 * adapter data to item ids and date-header texts, so a whole list compares in one assertEquals.
 * Steps that change the page, such as a tab click or a scroll, are followed by ShopHost.settle
 * before anything is read.
 */
package com.jalnelix.android.wdb.shop.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.fragment.ShopDiscountFragmentV1;
import com.jalnelix.android.wdb.shop.model.ShopCommodityBeanV1;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import shop.adapter.FragmentPagerBase;
import shop.adapter.RecommendGoodsAdapter;
import shop.host.ShopHost;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ShopAllCategoryActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        ShopHost.startServer();
    }

    /** The tabs: 综合 lists shop 1001's items, 热销 them by sales, 上新 newest first under date headers. */
    @Test
    public void tabsListTheShopsItems() throws Exception {
        // Tab 0 is the page shown on launch, so its fragment can be read without a click.
        Activity page = open("shop_id=1001");
        assertEquals(asList("50001", "50002", "50003", "50004", "50005", "50006", "50007", "50008", "50009", "50010"),
                rows(list(page, 0)));

        // Tabs 1 and 2 are clicked before list(page, n) reads them, because recycler looks the
        // fragment up by its pager tag and a page not yet created has no fragment to find.
        tab(page, 1);
        assertEquals(asList("50010", "50002", "50004", "50008", "50001", "50003", "50007", "50009", "50005", "50006"),
                rows(list(page, 1)));

        tab(page, 2);
        // Only the first six rows are checked: header rows carry their date text, and here each of
        // those days has one item under it.
        assertEquals(asList("6 / 3日", "50006", "6 / 2日", "50005", "6 / 1日", "50008"), rows(list(page, 2)).subList(0, 6));
    }

    @Test
    public void missingOrEmptyShopIdFinishes() throws Exception {
        // open() passes no extras at all, while "shop_id=" gives the key with an empty value; both
        // must end in isFinishing.
        assertTrue(open().isFinishing());
        assertTrue(open("shop_id=").isFinishing());
    }

    /** A shop with no items: the empty card, then the guess-you-like title and items. */
    @Test
    public void emptyListShowsEmptyStateAndGuessYouLike() throws Exception {
        Activity page = open("shop_id=1004");
        List<RecommendItemModel> data = list(page, 0).getData();
        // The first row is the empty-state card, checked by its cardType; its image is then found
        // in the recycler's view tree to see that a drawable was set.
        assertEquals(ShopCommodityBeanV1.FILTER_NO_DATA, data.get(0).cardType);
        ImageView emptyImage = recycler(page, 0).findViewById(R.id.no_data_img);
        assertNotNull(emptyImage.getDrawable());
        // The message carries the flattened rows, so a failure shows what the list held instead.
        assertTrue("no guess-you-like after the empty card: " + rows(list(page, 0)), data.size() > 2);
        assertEquals(ShopCommodityBeanV1.GUESS_YOU_LIKE_HEAD, data.get(1).cardType);
        for (RecommendItemModel item : data.subList(2, data.size())) {
            assertEquals("item", item.viewType);
        }
    }

    /** Pages hold 32 items; scrolling to the end appends the next page, also after a pull-down. */
    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // Builds a forty-item shop from the stock data file. Rows 0 to 9 are the first shop's
        // items, and each later row i is a copy of item i % 10 with the id 60000 + i; for example,
        // i = 10 copies item 0 as "60010" and i = 39 copies item 9 as "60039".
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(ShopHost.DATA)), StandardCharsets.UTF_8));
        JSONArray items = data.getJSONArray("shops").getJSONObject(0).getJSONArray("items");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            if (i >= 10) {
                // The copy is made by a JSON round trip, so changing its itemId leaves the
                // original item as it was.
                JSONObject copy = JSON.parseObject(items.getJSONObject(i % 10).toJSONString());
                copy.put("itemId", String.valueOf(60000 + i));
                items.add(copy);
            }
            // Reading items[i] right after the add relies on the first shop holding exactly ten
            // items, so that the copy appended in round i sits at index i.
            expected.add(items.getJSONObject(i).getString("itemId"));
        }
        File file = tmp.newFile("shop-data.json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        // A separate server serves the rewritten file, and the shop.server property points later
        // launches at its port; the finally block stops it even when an assertion fails.
        ShopServer server = ShopServer.start(file, 0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        try {
            Activity page = open("shop_id=1001");
            // The first load shows one page of 32 items, expected ids 0 to 31.
            assertEquals(expected.subList(0, 32), rows(list(page, 0)));

            // Position 31 is the last row of the first page; scrolling there loads the remaining 8
            // items, for 40 in all.
            recycler(page, 0).getContentView().scrollToPosition(31);
            ShopHost.settle();
            assertEquals(expected, rows(list(page, 0)));

            // after a pull-down the pages count from the first again
            ((ShopDiscountFragmentV1) ((FragmentActivity) page).getSupportFragmentManager()
                    .findFragmentByTag(FragmentPagerBase.makeFragmentTag(R.id.viewpager, 0))).onPullDownToRefresh();
            ShopHost.settle();
            // A pull-down replaces the list with the first 32 again instead of keeping all 40, and
            // the following scroll must load the second page once more.
            assertEquals(expected.subList(0, 32), rows(list(page, 0)));
            recycler(page, 0).getContentView().scrollToPosition(31);
            ShopHost.settle();
            assertEquals(expected, rows(list(page, 0)));
        } finally {
            server.stop();
        }
    }

    private static Activity open(String... extras) throws Exception {
        // The activity is started by name with no data URI; callers pass extras as key=value
        // strings.
        return ShopHost.launch(ShopHost.intent("ShopAllCategoryActivity", null, extras)).get();
    }

    private static void tab(Activity page, int position) throws Exception {
        // The tab views are the children of pagerStrip's first child, in tab order, so position
        // picks the tab to click.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.pagerStrip)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        ShopHost.settle();
    }

    private static WdRecyclerView recycler(Activity page, int position) {
        // A pager page's fragment is found by the tag FragmentPagerBase builds from the pager id
        // and position; tab.getView() fails if that page has not been created.
        Fragment tab = ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(FragmentPagerBase.makeFragmentTag(R.id.viewpager, position));
        return tab.getView().findViewById(R.id.recyclerview);
    }

    private static RecommendGoodsAdapter list(Activity page, int position) {
        // The adapter sits on the content view inside WdRecyclerView, not on the wrapper itself.
        return (RecommendGoodsAdapter) recycler(page, position).getContentView().getAdapter();
    }

    /** Item ids (ShopCommodityBeanV1 has its own itemId field), with a date header as its text. */
    private static List<String> rows(RecommendGoodsAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (RecommendItemModel item : adapter.getData()) {
            if (item instanceof ShopCommodityBeanV1) {
                ShopCommodityBeanV1 bean = (ShopCommodityBeanV1) item;
                // Date-header beans give their timeOfString, which is how the third tab's rows mix
                // dates such as "6 / 3日" with ids.
                rows.add(bean.cardType == ShopCommodityBeanV1.TYPE_TIME_TITLE ? bean.timeOfString : bean.itemId);
            } else {
                rows.add(item.itemId);
            }
        }
        return rows;
    }
}
