/* Stand-in for the maker's app-config agent: config values as text, read through ConfigCenter. */
package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

import org.json.JSONObject;

public final class ConfigAgent {

    private ConfigAgent() {
    }

    public static String getConfigParams(String key) {
        return ConfigCenter.getInstance().getConfigSync(key, String.class);
    }

    /** The field of the key's JSON object, or null. */
    public static String getConfigParams(String key, String field) {
        JSONObject config = ConfigUtil.getConfig(key);
        return config == null || config.isNull(field) ? null : config.optString(field);
    }
}
