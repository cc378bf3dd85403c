/*
 * A multi-value map that iterates keys in first-insertion order, which keeps request params in the
 * order they were added.
 */
package analytics;

import java.util.LinkedHashMap;

public final class OrderedMultiValueMap<K, V> extends MultiValueMap<K, V> {
    public OrderedMultiValueMap() {
        super(new LinkedHashMap());
    }
}
