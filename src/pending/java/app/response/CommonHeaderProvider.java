/*
 * Supplies network config with one header, xy-common-params, which holds the encoded fallback
 * parameters, and a list of entries copied from the shared string cache.
 */
package app.response;

import app.netconfig.NetworkConfig;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.HashMap;
import java.util.Map;

import app.media.CacheHolder;
import app.signing.ParamProvider;

// Left failing: no NetworkConfig base with getHeaders/getEntries, and no ComparisonHelper.encodeParams, is held anywhere.
public final class CommonHeaderProvider extends NetworkConfig {

    @Override
    public final Map<String, String> getHeaders() {
        HashMap arrayMap = new HashMap();
        arrayMap.put("xy-common-params", ComparisonHelper.encodeParams(ParamProvider.fallbackInstance, null));
        return arrayMap;
    }

    @Override
    public final String[] getEntries() {
        // The empty array lets toArray allocate one of the cache's size, and an empty cache yields
        // an empty array.
        String[] strArr = new String[0];
        return (String[]) CacheHolder.stringCache.toArray(strArr);
    }
}
