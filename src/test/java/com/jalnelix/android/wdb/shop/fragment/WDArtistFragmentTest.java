/*
 * Checks that a WDArtistFragment dialog loads the url given in its arguments and is dismissed both
 * by its cancel view and by a close call that page script makes through its WDBJSBridge interface.
 * Each half shows a fresh fragment on the same host through show. The main looper is idled after
 * each dismissal because the dismissal only takes effect once the queued main-looper work has run,
 * so isAdded would still be true without it.
 */
package com.jalnelix.android.wdb.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.webview.WDBWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** An old page over the whole screen, shown by whichever page of the host holds it. */
@RunWith(RobolectricTestRunner.class)
public class WDArtistFragmentTest {

    /** It loads its url; its close button, or the page's own close call, dismisses it. */
    @Test
    public void showsItsPageAndClosesOnCancelOrThePagesCall() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WDArtistFragment artist = show(host);
        WDBWebView web = artist.getDialog().findViewById(R.id.mwebview);
        assertEquals("https://shop.example/artist?id=1", web.getUrl());
        artist.getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(artist.isAdded());

        artist = show(host);
        web = artist.getDialog().findViewById(R.id.mwebview);
        // The bridge is fetched by the name it is registered under on the underlying
        // android.webkit.WebView. Its four-String call method is found by reflection, and
        // setAccessible lets invoke succeed even if the bridge class is not public.
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("WDBJSBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "WDBWeb", "close", "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(artist.isAdded());
    }

    /**
     * Idling the looper here lets the show transaction complete, so getDialog and its views exist
     * when the caller uses them.
     */
    private static WDArtistFragment show(FragmentActivity host) {
        WDArtistFragment artist = new WDArtistFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://shop.example/artist?id=1");
        artist.setArguments(args);
        artist.show(host.getSupportFragmentManager(), "artist");
        shadowOf(Looper.getMainLooper()).idle();
        return artist;
    }
}
