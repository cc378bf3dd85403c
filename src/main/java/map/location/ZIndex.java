/*
 * Map layer z-order levels as floats from 99 to 2000, read through getIndexValue.
 */
package map.location;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 图层值从低到高排列，指定视图显示的前后顺序
 */
public enum ZIndex {
    /**
     * Sits one unit below ZIndexPolyline, and ZIndexHighPlus1 likewise sits one unit above
     * ZIndexHigh, so items can be placed just under or just over those layers.
     */
    ZIndexPolylineMinus1(99.0f),
    ZIndexPolyline(100.0f),
    ZIndexLow(200.0f),
    ZIndexNormal(500.0f),
    ZIndexHighMarker(800.0f),
    ZIndexMiddle(1000.0f),
    ZIndexHigh(1500.0f),
    ZIndexHighPlus1(1501.0f),
    ZIndexHighest(2000.0f);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final float indexValue;

    ZIndex(float indexValue) {
        this.indexValue = indexValue;
    }

    public static EnumEntries<ZIndex> getEntries() {
        return $ENTRIES;
    }

    // 获取对应的图层索引值
    public final float getIndexValue() {
        return indexValue;
    }
}
