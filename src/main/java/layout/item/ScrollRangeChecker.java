/*
 * Tests whether an item touches a band around one point on the scroll axis, using top and bottom,
 * or left and right when horizontal is set.
 */
package layout.item;

public final class ScrollRangeChecker {

    public int containerSize;

    public int scrollOffset;

    public int margin;

    public int tolerance;

    public boolean horizontal;

    public int paddingStart;

    public int paddingEnd;

    public int itemSpacing;

    public int lineSpacing;

    public int spanCount;

    // 判断条目是否与 [containerSize - scrollOffset - margin, containerSize - scrollOffset + tolerance] 区间相交
    public final boolean isWithinRange(ItemBounds item) {
        // Example: containerSize 1000, scrollOffset 200, margin 50 and tolerance 30 give the band
        // 750 to 830; an item spanning 700 to 760 passes, and one spanning 900 to 950 fails.
        int threshold = containerSize - scrollOffset;

        if (!this.horizontal) {
            boolean topAbove = item.getTop() >= threshold - margin || item.getBottom() >= threshold - margin;
            return topAbove && (item.getTop() <= threshold + tolerance || item.getBottom() <= threshold + tolerance);
        }

        boolean leftBefore = item.getLeft() >= threshold - margin || item.getRight() >= threshold - margin;
        return leftBefore && (item.getLeft() <= threshold + tolerance || item.getRight() <= threshold + tolerance);
    }
}
