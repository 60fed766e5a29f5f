/* Stand-in for the maker's business tool library: fastjson reading and writing; a text that does not parse gives null. */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class FastJsonUtil {

    public static <T> T fromJson(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return object == null ? null : JSON.toJSONString(object);
    }
}
