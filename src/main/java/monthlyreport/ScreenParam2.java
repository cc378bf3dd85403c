/*
 * Holds a screen width and height, serialized by Gson under those names, with equality and hashing
 * based on both values.
 */
package monthlyreport;

import com.google.gson.annotations.SerializedName;

public final class ScreenParam2 {
    @SerializedName(value = "screenWidth")
    private final int screenWidth;
    @SerializedName(value = "screenHeight")
    private final int screenHeight;

    public ScreenParam2(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public final String toString() {
        // The printed name is ScreenParam, not the class name.
        return new StringBuilder("ScreenParam(screenWidth=")
        .append(this.screenWidth)
        .append(", screenHeight=")
        .append(this.screenHeight)
        .append(')')
        .toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check rejects null and other types, and the class is final, so equality
        // stays symmetric.
        if (!(o instanceof ScreenParam2)) {
            return false;
        }

        ScreenParam2 other = (ScreenParam2) o;
        if (this.screenWidth != other.screenWidth) {
            return false;
        }
        return this.screenHeight == other.screenHeight;
    }

    @Override
    public final int hashCode() {
        // The hash is width times 31 plus height; 1080 by 1920 gives 33480 + 1920 = 35400.
        int result = Integer.hashCode(this.screenWidth) * 31;
        return Integer.hashCode(this.screenHeight) + result;
    }
}
