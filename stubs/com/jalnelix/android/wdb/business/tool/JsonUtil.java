/* Stand-in for the maker's business tool library: a map as an org.json object. */
package com.jalnelix.android.wdb.business.tool;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    public static JSONObject parseMap2JsonObject(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
