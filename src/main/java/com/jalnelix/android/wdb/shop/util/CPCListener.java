/*
 * Supplies extra properties on a page switch: when the target page passes a filter, it copies the
 * page's actionId and adsk entries into the returned map. The filter takes its page list from the
 * cpcPages config value, which a listener registered in the constructor keeps current. When that
 * value is empty it falls back to DEFAULT_FORMS. A switch where both the page name and props are
 * "shop" is excluded.
 */
package com.jalnelix.android.wdb.shop.util;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.IPageSwitchListener;
import com.jalnelix.android.lib.ut.bean.Page;
import com.qualator.configcenter.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

class CPCListener implements IPageSwitchListener {

    /**
     * JSON array of page names, used while no non-empty cpcPages value has arrived.
     */
    public static final String DEFAULT_FORMS = "[\"shop\",\"shop_search\",\"shop_cate\",\"shop_new\",\"shop_all\",\"shop_cate_choose\",\"item\",\"item_comment\",\"H5\",\"login\",\"item_pic\"]";

    /**
     * Raw JSON text of the last cpcPages value; null until the first change callback.
     */
    private String mPages;

    public CPCListener() {
        // Only later changes reach mPages; nothing is read up front, so the default list applies
        // until a change arrives.
        ConfigCenter.getInstance().addConfigChangedListener("cpcPages", new ConfigCenter.OnConfigChangedListener() {
            @Override
            public void configChanged(String s, Object o) {
                mPages = o.toString();
            }
        });
    }

    @Override
    public HashMap<String, String> onPageSwitch(Page switchToPage, String props) {
        // An empty map, never null, is returned when nothing qualifies; adsk is copied only
        // alongside actionId and may be stored as null.
        HashMap<String, String> tempProps = new HashMap<>(2);
        if (shouldDeliver(switchToPage, props)) {
            Map<String, String> pageProps = switchToPage.props;
            if (pageProps != null && !pageProps.isEmpty() && pageProps.containsKey("actionId")) {
                tempProps.put("actionId", pageProps.get("actionId"));
                tempProps.put("adsk", pageProps.get("adsk"));
            }
        }
        return tempProps;
    }

    private boolean shouldDeliver(Page switchToPage, String props) {

        if (switchToPage == null || !isPageInForm(props)) return false;

        if (switchToPage == null) return false;

        // Example: name "shop" with props "shop" gives false; name "item" with props "shop" gives
        // true, once "shop" was found in the list.
        return !("shop".equals(switchToPage.name) && switchToPage.name.equals(props));
    }

    private boolean isPageInForm(String props) {
        try {
            String tempForm = mPages;
            if (TextUtils.isEmpty(tempForm)) tempForm = DEFAULT_FORMS;
            // The list is parsed again on every switch, so a config change applies at the next
            // call; malformed JSON is logged and counts as not listed.
            JSONArray jsonArray = new JSONArray(tempForm);
            int length = jsonArray.length();
            for(int i = 0; i < length; i++) {
                if (props.equals(jsonArray.optString(i))) return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
