/*
 * Remembers, per follow id, a timestamp for when the follow tip layer was shown, persisting it as
 * a JSON object through FileUtil under one fixed key. A single shared instance is created lazily.
 * Reads and writes both go through loadCache, which loads the stored string and rebuilds an
 * LruCache capped at 100 entries before handing it to the caller's action. Saving is a
 * read-modify-write: the whole map is loaded, one entry is put, and the full snapshot is written
 * back.
 */
package shop.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.wdb.business.tool.FastJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 关注浮层展示记录
 */
public class FollowTipFloatCache {

    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile FollowTipFloatCache instance;
    private String cacheKey="shop_follow_tip_float";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private FollowTipFloatCache(){}

    public static FollowTipFloatCache getInstance(){

        if(instance==null){
            synchronized (FollowTipFloatCache.class){
                if(instance==null){
                    instance=new FollowTipFloatCache();
                }
            }
        }
        return instance;
    }

    public interface OnFollowTipGetListener {
        void onTipGet(Long lastTimeStamp);
    }

    /**
     * 获取时间
     */
    public void getFollowTip(Context context,final String followId,final OnFollowTipGetListener onFollowTipGetListener) {
        if (onFollowTipGetListener == null) {
            // A null listener throws at once. A null context or id, by contrast, returns without
            // ever calling the listener, so callers can't count on a reply.
            throw new RuntimeException("onTimeGetListener can not empty");
        }
        if (context == null || followId == null) {
            return;
        }

        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {

            @Override
            public void call(LruCache<String, Long> lruCache) {
                // Gives the listener null when the id has no stored entry.
                if (lruCache != null && lruCache.get(followId) != null) {
                    onFollowTipGetListener.onTipGet(lruCache.get(followId));
                } else {
                    onFollowTipGetListener.onTipGet(null);
                }
            }
        });

    }

    /**
     * 保存关注浮层展示时间
     */
    public void saveFollowTip(final Context context, final Long today, final String followId) {
        // Empty ids are rejected here, whereas getFollowTip only rejects null.
        if (context == null || today == null || TextUtils.isEmpty(followId)) {
            return;
        }
        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, Long>>() {

            @Override
            public void call(LruCache<String, Long> lruCache) {
                if (lruCache == null) {
                    lruCache = new LruCache<>(100);
                }
                // Example: if the stored content is {"a":1,"b":2}, saving c=3 writes back
                // {"a":1,"b":2,"c":3}; once past 100 ids, the least recently used one is evicted
                // before writing.
                lruCache.put(followId, today);
                saveCache(context, lruCache);
            }
        });
    }

    private void saveCache(Context context, LruCache<String, Long> lruCache) {
        // An empty cache is never written, so the stored string keeps its previous content.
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
            // Without a context or key, the action still runs, on an empty cache, instead of being
            // skipped.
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
        // Content that is empty or fails to parse yields an empty cache rather than null, so
        // actions never receive null from this path.
        if (pageMap != null) {
            validSize = pageMap.size();
        }
        validSize = validSize <= maxSize ? validSize : maxSize; //安全范围内数量
        if (validSize <= 0) {
            return lruCache;
        }
        Iterator<Map.Entry<String, Long>> iterator = pageMap.entrySet().iterator();
        Map.Entry<String, Long> next = null;
        // Entries are copied in stored order, and with count starting at maxSize up to maxSize + 1
        // puts happen. For example, 150 stored entries give 101 puts; the cache, capped at 100,
        // evicts the first, leaving entries 2 to 101.
        int count = maxSize;
        while (iterator.hasNext() && count >= 0) {
            next = iterator.next();
            lruCache.put(next.getKey(), next.getValue());
            count--;
        }
        return lruCache;
    }

}
