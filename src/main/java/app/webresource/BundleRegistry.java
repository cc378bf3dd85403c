/*
 * Owns an insertion-ordered map from String keys to BundleInfo. The getter hands out the live map,
 * so callers change it directly.
 */
package app.webresource;

import java.util.LinkedHashMap;
import webresource.BundleInfo;

public final class BundleRegistry {

    private final LinkedHashMap<String, BundleInfo> bundleMap = new LinkedHashMap<>();

    public final LinkedHashMap<String, BundleInfo> getBundleMap() {
        return bundleMap;
    }

}
