/*
 * Stand-in for the maker's remote config center: values come from one local settings file, the
 * path in the system property shop.config (default stubs/config/shop-config.json). A missing file
 * or key gives null. Listeners are kept, but no remote change is ever pushed here.
 */
package com.qualator.configcenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCenter {

    public interface OnConfigChangedListener {
        void configChanged(String key, Object value);
    }

    private static final ConfigCenter INSTANCE = new ConfigCenter();
    private final Map<String, List<OnConfigChangedListener>> mListeners = new ConcurrentHashMap<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public <T> T getConfigSync(Context context, String key, Class<T> clazz) {
        return getConfigSync(key, clazz);
    }

    /** The value as text when clazz is String, else the value converted to clazz. */
    public <T> T getConfigSync(String key, Class<T> clazz) {
        Object value = load().get(key);
        if (value == null) {
            return null;
        }
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        return clazz == String.class ? clazz.cast(text) : convertToObject(text, clazz);
    }

    public <T> T convertToObject(String text, Class<T> clazz) {
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, clazz);
    }

    public void addConfigChangedListener(Context context, String key, OnConfigChangedListener listener) {
        addConfigChangedListener(key, listener);
    }

    public void addConfigChangedListener(String key, OnConfigChangedListener listener) {
        mListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    private static JSONObject load() {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("shop.config", "stubs/config/shop-config.json")));
            JSONObject config = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            return config == null ? new JSONObject() : config;
        } catch (IOException e) {
            return new JSONObject();
        }
    }
}
