/* Stand-in for the maker's app-config helper: a config value as a JSON object, read through ConfigCenter. */
package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** null when the key is missing or its value is not a JSON object. */
    public static JSONObject getConfig(String key) {
        String value = ConfigCenter.getInstance().getConfigSync(key, String.class);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }
}
