/*
 * Adds a fixed capacity, an insertion-ordered integer-to-integer map and a last index that starts
 * at -1 to the region set.
 */
package app.screen2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IndexedCache extends RegionBase{

    public final int capacity;
    // 记录最后一个索引
    public int lastIndex;
    public final Map<Integer, Integer> indexMap;

    public IndexedCache(int capacity) {
        this.capacity = capacity;
        lastIndex = -1;
        indexMap = new LinkedHashMap<>();
    }


}
