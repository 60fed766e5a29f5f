package a1scratch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import shop.host.ShopHost;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A1DebugTest {
    @Test
    public void dump() throws Exception {
        ShopHost.startServer();
        FragmentActivity a = (FragmentActivity) ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=1002")).get();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("onSaleSubscribeDialog");
        System.out.println("DBG onsale " + (d == null ? null : ShopHost.texts(d.getDialog().getWindow().getDecorView())));
        d.getDialog().findViewById(com.jalnelix.android.wdb.shop.R.id.notify_me_tv).performClick();
        ShopHost.settle();
        System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // notification dialog
        Intent b = new Intent("com.jalnelix.android.wdb.shop.dialog.show").putExtra("tag", "金牌店铺").putExtra("tagBgColor", "#FF8900").putExtra("tagId", "7");
        LocalBroadcastManager.getInstance(a).sendBroadcast(b);
        ShopHost.settle();
        org.robolectric.Robolectric.buildActivity(Activity.class); 
        a.getWindow(); 
        org.robolectric.Shadows.shadowOf(a.getMainLooper()).idle();
        // pause/resume
        org.robolectric.android.controller.ActivityController<?> c = null;
        // ShopNoteDialog
        Activity note = Robolectric.buildActivity(com.jalnelix.android.wdb.shop.dialog.ShopNoteDialog.class, new Intent().putExtra("note", "每周五上新")).setup().get();
        System.out.println("DBG note " + ShopHost.texts(note.getWindow().getDecorView()));
        // close with layer (logged in)
        System.setProperty("shop.userId", "9001");
        com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity w = (com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity) ShopHost.launch(ShopHost.intent("WeexShopDetailActivity", "buyerapp://wdb/shop_detail?shopId=1001")).get();
        w.closeBtnClick();
        ShopHost.settle();
        android.view.ViewGroup content = w.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        System.out.println("DBG close " + last + " " + (last instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) last).getUrl() : "") + " finishing=" + w.isFinishing());
        System.clearProperty("shop.userId");
    }
}
