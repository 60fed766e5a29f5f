package shop.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.jalnelix.android.lib.protocol.thor.ThorManager;

import stubserver.ShopServer;

/**
 * The host's part, for the start and the tests: the stand-in shop server on a free loopback port,
 * an Activity of the bundle launched as the host launches it, and the main looper run until the
 * server's replies are in.
 */
public final class ShopHost {
    public static final String DATA = "stubs/stubserver/shop-data.json";
    private static ShopServer server;

    private ShopHost() {
    }

    /** Starts the server once per JVM and points the Thor stand-in at it. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = ShopServer.start(new File(System.getProperty("data", DATA)), 0);
        }
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
    }

    /** An intent for a screen of the bundle, by its class name under ...shop.activity or ...shop. */
    public static Intent intent(String screen, String uri, String... extras) {
        String pkg = "com.jalnelix.android.wdb.shop.";
        String name = screen.startsWith(pkg) ? screen : pkg + screen;
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            name = pkg + "activity." + screen;
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        if (uri != null && !uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    /** Runs the main looper until no reply has come for a while (the Thor calls answer on it). */
    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || ThorManager.callsInFlight() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (ran) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The texts that the views under root show, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
