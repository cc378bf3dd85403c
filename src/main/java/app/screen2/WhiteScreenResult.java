/*
 * Holds one color-coverage measurement and turns it into a type code at construction; message
 * starts empty, and the timestamp and sample-count fields are left for callers to set.
 */
package app.screen2;

import java.util.Set;

public final class WhiteScreenResult {

    public final int color;
    public final int totalCount;
    public final int ratio;
    public final int type;
    public String message;
    public Long lastUpdate;
    public Long lastSeen;
    public Long firstSeen;
    public int sampleCount;


    public WhiteScreenResult(int color, int totalCount, int ratio, int minRatio, Set<Integer> fallArray) {
        this.color = color;
        this.totalCount = totalCount;
        this.ratio = ratio;
        // full coverage: 1 for white (-1) or a listed color, else 2; partial coverage: 3 within [minRatio, 99], else 0
        int type;
        if (ratio == 100) {
            type = 1;
            if (color != -1 && (fallArray == null || !fallArray.contains(color))) {
                type = 2;
            }
        } else {
            // With minRatio 80, a ratio of 85 gives 3 and a ratio of 50 gives 0; a ratio above 100
            // also gives 0.
            type = minRatio > ratio || 99 < ratio ? 0 : 3;
        }
        this.type = type;
        this.message = "";
    }

    /**
     * Passes color -1, totalCount 100 and minRatio 100, so ratio 100 yields type 1 and any other
     * ratio yields 0; for example, ratio 99 fails because 100 > 99.
     */
    public WhiteScreenResult(int ratio) {
        this(-1, 100, ratio, 100, null);
    }

    @Override
    public String toString() {
        return new StringBuilder("WhiteScreenResult(color=").append(this.color)
                .append(", totalCount=").append(this.totalCount).append(", ratio=").append(this.ratio).append(", type=").append(this.type).append(')').toString();
    }
}
