/*
 * Robolectric tests for the shop-detail router activity, which must finish at once and start the
 * next page: the Weex shop page, or a /webview page when downgraded. route launches the router
 * with an optional URI and key=value extras, asserts that it finished, and returns the intent it
 * started. Each test then checks where the router sent the shop id and which parameters went with
 * it. One test points the shop.config property at a JSON config file, and the property is cleared
 * after each test.
 */
package com.jalnelix.android.wdb.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import shop.host.ShopHost;

/** The shop-detail router. */
@RunWith(RobolectricTestRunner.class)
public class WeiShopDetailTemplateContainerActivityTest {

    @After
    public void resetConfig() {
        System.clearProperty("shop.config");
    }

    private static Intent route(String uri, String... extras) throws Exception {
        Activity router = ShopHost.launch(ShopHost.intent("WeiShopDetailTemplateContainerActivity", uri, extras)).get();
        assertTrue(router.isFinishing());
        // The started intent is read from the application's shadow rather than the router
        // activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensTheShopPageForTheGivenShop() throws Exception {
        // With no URI, the shop id and the tracking extra go into the new page's data URI, and the
        // shop id also stays as the shop_id extra.
        Intent next = route(null, "shop_id=1001", "adsk=ad7");
        assertEquals("com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity", next.getComponent().getClassName());
        assertEquals("1001", next.getData().getQueryParameter("shopId"));
        assertEquals("ad7", next.getData().getQueryParameter("adsk"));
        assertEquals("1001", next.getStringExtra("shop_id"));
    }

    @Test
    public void uriParametersNameTheShopAndTravelOn() throws Exception {
        // shop_id beats shopId; an extra beats the same tracking parameter; other parameters pass on
        Uri data = route("buyerapp://wdb/shop_detail?shopId=1&shop_id=1002&adsk=p&from=feed", "adsk=x").getData();
        assertEquals("1002", data.getQueryParameter("shopId"));
        assertEquals("x", data.getQueryParameter("adsk"));
        assertEquals("feed", data.getQueryParameter("from"));
        // id, then userid, when neither shop_id nor shopId is given
        assertEquals("1003", route("buyerapp://wdb/shop_detail?userid=9&id=1003").getData().getQueryParameter("shopId"));
    }

    @Test
    public void downgradedOpensTheH5ShopPage() throws Exception {
        // The extra weex_shop_down_grade=true sends the shop to the web page, whose url carries
        // userid and urlIntercept=0.
        Uri web = route(null, "shop_id=1001", "weex_shop_down_grade=true").getData();
        assertEquals("/webview", web.getPath());
        assertEquals("https://shop.example/?userid=1001&urlIntercept=0", web.getQueryParameter("url"));

        // The config file is rewritten within the test, and each route reads the value written
        // just before it.
        File config = File.createTempFile("shop-config", ".json");
        Files.write(config.toPath(), "{\"weex_shop_down_grade\":\"true\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("shop.config", config.getPath());
        // The flag read from the config works with the value "true"; with "yes" the router takes
        // the wx route instead.
        assertEquals("/webview", route(null, "shop_id=1001").getData().getPath());
        Files.write(config.toPath(), "{\"weex_shop_down_grade\":\"yes\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("wx", route(null, "shop_id=1001").getData().getHost());
    }
}
