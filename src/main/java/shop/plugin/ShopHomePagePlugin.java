/*
 * Lets page script in the shop home page drive the native screen. It registers four call names
 * under the WDShopHomePage module, and handle dispatches on the name it receives. Two of the calls
 * only post messages through WDMessager, so the actual work is done by whoever listens for those
 * message names. The other two act directly on the hosting screen and do nothing unless the
 * Context given at construction is a WeexShopDetailActivity.
 */
package shop.plugin;

import android.content.Context;

import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity;
import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopHomePagePlugin implements IPlugin {

    private Context context;

    public ShopHomePagePlugin(Context preContext) {
        this.context = preContext;
    }

    @Override
    public String module() {
        return "WDShopHomePage";
    }

    @Override
    public List<String> identifiers() {
        List<String> registerFuncList = new ArrayList<>();
        registerFuncList.add("hiddenLoading");// 隐藏loading
        registerFuncList.add("interceptNativeScroll");// 拦截原生滑动
        registerFuncList.add("shopFavoriteInfo");// 店铺信息字段
        registerFuncList.add("changePageTab");// 切换tab
        return registerFuncList;
    }

    /**
     * The callback is never invoked in any branch, and names not listed in identifiers fall
     * through with no effect.
     */
    @Override
    public void handle(String name, JSONObject content, ICallback callback) {
        // Names are matched exactly; for interceptNativeScroll a missing flag is posted as false,
        // since optBoolean defaults to false.
        if (name.equals("hiddenLoading")) {
            // dismiss loading
            WDMessager.getInstance().post("dismiss_homepage_loading");
        } else if (name.equals("interceptNativeScroll")) {
            // 拦截原生滑动
            WDMessager.getInstance().post("intercept_native_scroll", content.optBoolean("isInterceptNativeScroll"));
        } else if (name.equals("shopFavoriteInfo")) {
            // The payload is ignored, and the flag is always set to true.
            if (context != null && context instanceof WeexShopDetailActivity) {
                ((WeexShopDetailActivity) context).setShopFavoriteInfo(true);
            }
        } else if (name.equals("changePageTab")) {
            if (context != null && context instanceof WeexShopDetailActivity) {
                try {
                    // A missing or unconvertible pageTabPosition throws here, leaving the tab
                    // unchanged with only a stack trace printed.
                    int position = content.getInt("pageTabPosition");
                    ((WeexShopDetailActivity) context).setCurrentFragmentPage(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
