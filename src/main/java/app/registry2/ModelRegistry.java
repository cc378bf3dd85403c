/*
 * groups RegistryEntry records under String keys and finds which resource classes can be produced
 * from a data class. keys keeps the order keys were first seen, and findRegisteredClasses walks
 * the buckets in that order; both methods lock on the registry.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import options.ResourceDecoder;

public final class ModelRegistry {
    public final List<String> keys = new ArrayList();
    public final Map<String, List<RegistryEntry<?, ?>>> entriesByKey = new HashMap();

    public static final class RegistryEntry<T, R> {
        public final ResourceDecoder<T, R> encoder;
        public final Class<T> dataClass;
        public final Class<R> resourceClass;

        public RegistryEntry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> resourceDecoder) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.encoder = resourceDecoder;
        }
    }

    public final synchronized List<RegistryEntry<?, ?>> getEntries(String str) {
        List arrayList;
        // contains is a linear scan that keeps keys free of duplicates.
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        arrayList = (List) this.entriesByKey.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.entriesByKey.put(str, arrayList);
        }
        // the stored list itself is returned, not a copy, so entries added to it later are seen by
        // findRegisteredClasses.
        return arrayList;
    }

    public final synchronized <T, R> List<Class<R>> findRegisteredClasses(Class<T> cls, Class<R> cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator<String> it = this.keys.iterator();

        while (it.hasNext()) {
            List<RegistryEntry<?, ?>> list = this.entriesByKey.get(it.next());
            if (list != null) {
                for (RegistryEntry<?, ?> registryEntry : list) {
                    // an entry matches when cls is its dataClass or a subtype and its
                    // resourceClass is cls2 or a subtype; e.g. entry (Object, Integer) matches
                    // query (String, Number) and adds Integer once.
                    if (registryEntry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(registryEntry.resourceClass) && !arrayList.contains(registryEntry.resourceClass)) {
                        arrayList.add(registryEntry.resourceClass);
                    }
                }
            }
        }

        return arrayList;
    }
}
