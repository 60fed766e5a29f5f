/*
 * Records, per key, the moment a layer was closed, and reads it back as a day string of the form
 * year-month-day. Timestamps are kept as milliseconds in a JSON object persisted through FileUtil
 * under one fixed key, and a single lazily created instance serves every caller. Both the read and
 * the save go through loadCache, which rebuilds an LruCache capped at 100 entries from the stored
 * string. A save is a full read-modify-write of that map.
 */
package shop.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 关闭浮层日期缓存工具类
 */
public class ShopCloseLayerDayCache {

    /**
     * Declared volatile so that the double-checked locking in getInstance never exposes a
     * half-built instance.
     */
    private static volatile ShopCloseLayerDayCache instance;
    private String cacheKey = "shop_close_layer_day_cache";
    /**
     * Public and static, so the same day pattern is reachable from outside; it formats in the
     * default time zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private ShopCloseLayerDayCache() {
    }

    public static ShopCloseLayerDayCache getInstance() {
        if (instance == null) {
            synchronized (ShopCloseLayerDayCache.class) {
                if (instance == null) {
                    instance = new ShopCloseLayerDayCache();
                }
            }
        }
        return instance;
    }

    public interface OnDayGetListener {
        /**
         * @param lastDate 最近一次的日期
         */
        void onDataGet(String lastDate);
    }

    /**
     * 获取时间
     */
    public void loadCloseLayerDay(Context context, final String key, final OnDayGetListener onDayGetListener) {
        if (onDayGetListener == null) {
            // A null listener throws. A null context or key returns without ever invoking it.
            throw new RuntimeException("onTimeGetListener can not empty");
        }
        if (context == null || key == null) {
            return;
        }

        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {

            @Override
            public void call(LruCache<String, Long> lruCache) {
                // The stored millisecond value is converted to a Date and reduced to its calendar
                // day, so two closes on the same day produce equal strings; a missing key gives
                // null.
                if (lruCache != null && lruCache.get(key) != null) {
                    Date date = new Date();
                    date.setTime(lruCache.get(key));
                    onDayGetListener.onDataGet(dateFormat.format(date));
                } else {
                    onDayGetListener.onDataGet(null);
                }
            }
        });

    }

    /**
     * 保存闭屏的today
     */
    public void saveCloseLayerDay(final Context context, final Long today, final String key) {
        // Unlike loadCloseLayerDay, empty keys are rejected here too.
        if (context == null || today == null || TextUtils.isEmpty(key)) {
            return;
        }
        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {

            @Override
            public void call(LruCache<String, Long> lruCache) {
                if (lruCache == null) {
                    lruCache = new LruCache<>(100);
                }
                // Overwrites any earlier time for the key. Beyond 100 keys, the least recently
                // used one is evicted before the map is written back.
                lruCache.put(key, today);
                saveCache(context, lruCache);
            }
        });
    }

    private void saveCache(Context context, LruCache<String, Long> lruCache) {
        // An empty cache is not written, so the previous stored content survives.
        if (lruCache == null || lruCache.size() == 0) {
            return;
        }
        String content = FastJsonUtil.toJson((LinkedHashMap<String, Long>) lruCache.snapshot());
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FileUtil.saveString(context, cacheKey, content);
    }

    //解析缓存
    private void loadCache(Context context, String cacheKey, final FileUtil.Action<LruCache<String, Long>> action) {
        if (action == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(cacheKey)) {
            // Without a context or key, the action still runs, on an empty cache.
            action.call(new LruCache<String, Long>(100));
            return;
        }
        FileUtil.loadString(context, cacheKey, new FileUtil.Action<String>() {
            @Override
            public void call(String content) {
                LruCache<String, Long> cache = parseCache(content, 100);
                action.call(cache);
            }
        });
    }

    private LruCache<String, Long> parseCache(String result, int maxSize) {
        LruCache<String, Long> lruCache = new LruCache<>(maxSize);
        LinkedHashMap<String, Long> pageMap = FastJsonUtil.fromJson(result, new TypeReference<LinkedHashMap<String, Long>>() {
        });
        int validSize = 0;
        // Empty or malformed content gives a null map, which leads to an empty cache.
        if (pageMap != null) {
            validSize = pageMap.size();
        }
        validSize = validSize <= maxSize ? validSize : maxSize; //安全范围内数量
        if (validSize <= 0) {
            return lruCache;
        }
        Iterator<Map.Entry<String, Long>> iterator = pageMap.entrySet().iterator();
        Map.Entry<String, Long> next = null;
        // Entries are copied in stored order. Because the loop runs while count is zero or more,
        // up to 101 puts occur, and the 100-entry cache drops the earliest of them.
        int count = maxSize;
        while (iterator.hasNext() && count >= 0) {
            next = iterator.next();
            lruCache.put(next.getKey(), next.getValue());
            count--;
        }
        return lruCache;
    }

}
