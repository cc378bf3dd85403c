/*
 * Screen-density conversion using the system display metrics, plus one shared Rect instance.
 */
package render;

import android.content.res.Resources;
import android.graphics.Rect;

public final class DisplayUtils {
    public static final Rect sharedRect = new Rect();

    /**
     * Converts pixels to density-independent pixels.
     */
    public static final int pxToDp(int px) {
        // The cast truncates: at density 3, 10 px gives 3 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
}
