/*
 * A multi-value map whose keys stay sorted by the given comparator, which also decides when two
 * keys are equal.
 */
package analytics;

import java.util.Comparator;
import java.util.TreeMap;

public class TreeMultiValueMap<K, V> extends MultiValueMap<K, V> {
    public TreeMultiValueMap(Comparator<K> comparator) {
        super(new TreeMap(comparator));
    }
}
