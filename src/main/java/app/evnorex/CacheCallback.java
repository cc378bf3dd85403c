/*
 * One Function1 serves two cache paths, chosen by mode. With mode 0 it takes the recommendation
 * saved under the session key out of RecommendManager's map and passes it to the callback. With
 * any other mode it stores the response, a district list, in the district LRU cache under the key,
 * logs the cache size, then passes the list on.
 */
package app.evnorex;

import android.util.LruCache;

import app.log.AppLog;
import app.media2.DistrictCacheManager;
import app.recommend.model.RecommendData;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

public final class CacheCallback implements Function1 {
    // 0: recommend cache lookup, otherwise: district cache write
    public final int mode;
    public final String key;
    public final Function1 callback;

    public CacheCallback(String sessionId, Function1 callBack, int mode) {
        this.mode = mode;
        this.key = sessionId;
        this.callback = callBack;
    }

    @Override
    public Object invoke(Object response) {
        switch (mode) {
            case 0: {
                ConcurrentHashMap<String, RecommendData> recommendCache = RecommendManager.recommendCache;
                if (response!=null){
                    // The entry is removed rather than read, so a second call with the same key
                    // yields null. A null key skips the map, since ConcurrentHashMap rejects null
                    // keys.
                    RecommendData savedRecommendData = key!=null? recommendCache.remove(key) : null;
                    if (callback!=null){
                        callback.invoke(savedRecommendData);
                    }
                } else if (callback!=null){
                    RecommendData pendingRecommendData = key!=null? recommendCache.remove(key) : null;
                    callback.invoke(pendingRecommendData);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Other modes cast the response to List, and the district data is stored under the
                // same key as its cache entry.
                List districts = (List) response;
                LruCache districtCache = DistrictCacheManager.INSTANCE.getDistrictCache();
                districtCache.put(key, new DistrictCacheManager.DistrictData(key, districts));
                AppLog.logDebug("DistrictCacheManager",
                        "数据已缓存: " + key + ", 当前缓存数量: " + districtCache.size());
                callback.invoke(districts);
                return Unit.INSTANCE;
            }
        }
    }

}
