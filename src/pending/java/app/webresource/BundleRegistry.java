package app.webresource;

import java.util.LinkedHashMap;

public final class BundleRegistry {

    /**
     * Keeps insertion order. Callers change the map directly through the getter.
     */
    private final LinkedHashMap<String, CadenceSequenceAdapter> bundleMap = new LinkedHashMap<>();

    public final LinkedHashMap<String, CadenceSequenceAdapter> getBundleMap() {
        return bundleMap;
    }

}
