package shop.host;

import android.app.Activity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the host opens one screen of the bundle.
 * mvn -q test -Dtest=ShopStart -Dscreen=ShopAllCategoryActivity -Dextras=shop_id=1001 [-Duri=...] [-Dshop.userId=9001]
 * prints the texts that the screen shows and writes target/screens/&lt;screen&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        Assume.assumeTrue("no -Dscreen given", screen != null && !screen.isEmpty());
        ShopHost.startServer();
        String extras = System.getProperty("extras", "");
        Activity activity = ShopHost.launch(ShopHost.intent(screen, System.getProperty("uri"),
                extras.isEmpty() ? new String[0] : extras.split(","))).get();
        System.out.println("== " + screen + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : ShopHost.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/screens/" + screen.substring(screen.lastIndexOf('.') + 1) + ".png");
        ShopHost.screenshot(activity, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
