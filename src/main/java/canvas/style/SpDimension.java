package canvas.style;

import com.lorvodex.android.sellavel.data.DimenValue;

public final class SpDimension extends DimenValue {

    /**
     * Passes the value and unit to DimenValue unchanged, with no validation here.
     */
    public SpDimension(float value, String unit) {
        super(value, unit);
    }
}
