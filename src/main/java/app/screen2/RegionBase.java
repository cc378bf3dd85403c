package app.screen2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class RegionBase {

    public final Set<Integer> regions;

    public RegionBase() {
        // Duplicate region ids are dropped and first insertion order is kept.
        this.regions = new LinkedHashSet<>();
    }

    /**
     * Whether the rect has no negative edge, is not empty and lies inside the bitmap.
     */
    public static boolean isValidRect(Bitmap bitmap, Rect rect) {
        boolean valid;
        // Right and bottom are exclusive, so on a 100x50 bitmap the rect (0,0,100,50) is valid and
        // any zero-width or zero-height rect is not.
        if (rect.top >= 0 && rect.bottom >= 0 && rect.left >= 0 && rect.right >= 0 && rect.top < rect.bottom && rect.bottom <= bitmap.getHeight() && rect.left < rect.right && rect.right <= bitmap.getWidth()) {
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }
}
