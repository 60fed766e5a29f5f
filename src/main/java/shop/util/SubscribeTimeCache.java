/*
 * Remembers a Long time per suid in an LruCache of 100 entries, stored as one JSON string under a
 * fixed file key. getTime and saveTime both go through loadCache, which reads the string with
 * FileUtil, rebuilds the cache with parseCache and hands it to a callback. saveTime then puts the
 * new time and writes the whole cache back through saveCache. Each call reloads from storage, and
 * no cache is kept in memory between calls.
 */
package shop.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订阅提醒保存/读取时间工具类
 */

public class SubscribeTimeCache {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SubscribeTimeCache instance;
    private String cacheKey = "shop_on_sale_subscribe_cache";

    private SubscribeTimeCache() {
    }

    public static SubscribeTimeCache getInstance() {
        if (instance == null) {
            synchronized (SubscribeTimeCache.class) {
                if (instance == null) {
                    instance = new SubscribeTimeCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null listener throws at once. A null context or empty suid returns without ever calling
     * the listener. Otherwise the listener gets the stored time, or null when the suid has none.
     */
    public void getTime(final Context context, final String suid, final OnTimeGetListener onTimeGetListener) {
        if (onTimeGetListener == null) {
            throw new RuntimeException("onTimeGetListener can not empty");
        }

        if (context == null || TextUtils.isEmpty(suid)) {
            return;
        }

        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {
            @Override
            public void call(LruCache<String, Long> o) {
                handleCache(o);
            }

            public void handleCache(LruCache<String, Long> cache) {
                if (cache != null) {
                    onTimeGetListener.onTimeGet(cache.get(suid));
                } else {
                    onTimeGetListener.onTimeGet(null);
                }
            }
        });
    }

    /**
     * Loads the whole cache, puts the time for suid, and writes the full cache back. A null
     * context or time or an empty suid is ignored.
     */
    public void saveTime(final Context context, final Long time, final String suid) {
        if (context == null || time == null || TextUtils.isEmpty(suid)) {
            return;
        }

        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {
            @Override
            public void call(LruCache<String, Long> o) {
                handleCache(o);
            }

            public void handleCache(LruCache<String, Long> cache) {
                // A null cache is replaced by an empty one of 100, so the first save still writes.
                if (cache == null) {
                    cache = new LruCache<>(100);
                }
                // put marks the suid as most recently used; beyond 100 entries the least recently
                // used one is dropped.
                cache.put(suid, time);
                saveCache(context, cache);
            }
        });
    }

    private void saveCache(Context context, LruCache<String, Long> lruCache) {
        // An empty cache writes nothing and leaves any stored content as it is.
        if (lruCache == null || lruCache.size() == 0) {
            return;
        }
        // snapshot orders entries from least to most recently used, so the JSON keeps recency
        // order.
        LinkedHashMap linkedHashMap = (LinkedHashMap) lruCache.snapshot();
        String content = FastJsonUtil.toJson(linkedHashMap);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FileUtil.saveString(context, cacheKey, content);
    }

    private void loadCache(Context context, String cacheKey, final FileUtil.Action<LruCache<String, Long>> cacheHandler) {
        if (cacheHandler == null) {
            return;
        }
        // Without a context or key the handler gets a fresh empty cache of 100, and storage is not
        // touched.
        if (context == null || TextUtils.isEmpty(cacheKey)) {
            cacheHandler.call(new LruCache<>(100));
            return;
        }

        FileUtil.loadString(context, cacheKey, new FileUtil.Action<String>() {
            @Override
            public void call(String o) {
                onStringLoaded(o);
            }

            public void onStringLoaded(String content) {
                LruCache cache = parseCache(content, 100);
                cacheHandler.call(cache);
            }
        });
    }

    /**
     * Copies the parsed ordered map into a new cache of maxSize. A null or empty map yields an
     * empty cache, so callers always receive a cache.
     */
    private LruCache<String, Long> parseCache(String source, int maxSize) {
        LruCache lruCache = new LruCache<String, Long>(maxSize);
        LinkedHashMap<String, Long> linkedHashMap = FastJsonUtil.fromJson(source, new TypeReference<LinkedHashMap<String, Long>>() {
        });
        int validSize = linkedHashMap != null ? linkedHashMap.size() : 0;
        if (validSize > maxSize) {
            validSize = maxSize;
        }

        if (validSize <= 0) {
            return lruCache;
        }
        Iterator iterator = linkedHashMap.entrySet().iterator();
        int maxKey = validSize;
        // Entries are put in stored order, oldest first, so their relative recency carries over
        // into the new cache.
        while (iterator.hasNext() && maxKey-- >= 0) {
            Map.Entry<String, Long> entry = (Map.Entry<String, Long>) iterator.next();
            lruCache.put(entry.getKey(), entry.getValue());
        }
        return lruCache;
    }

    /**
     * Callback for getTime; time is null when nothing is stored for the suid.
     */
    public interface OnTimeGetListener {
        void onTimeGet(Long time);
    }
}
