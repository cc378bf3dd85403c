/*
 * Gives DimenValue a fixed auto form: value -2.0, unit "auto".
 */
package canvas.style;

import com.lorvodex.android.sellavel.data.DimenValue;

public final class AutoDimension extends DimenValue {
    public AutoDimension() {
        super(-2.0F, "auto");
    }
}
