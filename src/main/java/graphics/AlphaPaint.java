/*
 * A Paint subclass that clamps alpha to 0..255 on every Android version, can be built with a
 * Porter-Duff transfer mode, and ignores text-locale changes.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public final class AlphaPaint extends Paint {
    public AlphaPaint() { super(); }
    public AlphaPaint(int flags) { super(flags); }
    public AlphaPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }
    public AlphaPaint(PorterDuff.Mode mode, int flags) {
        // Created with the given flags.
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }
    @Override public final void setAlpha(int value) {
        // From Android R onward, Paint.setAlpha is used directly after clamping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            super.setAlpha(MathUtils.clamp(value, 0, 255));
        } else {
            int raw = getColor();
            // Older releases rewrite the color instead, keeping the low 24 RGB bits and putting
            // the clamped alpha in the top byte, so color 0x80112233 with value 300 becomes
            // 0xFF112233.
            setColor((raw & 0x00ffffff) | (MathUtils.clamp(value, 0, 255) << 24));
        }
    }
    @Override public final void setTextLocales(LocaleList localeList) {
        // Locale changes are intentionally ignored.
    }
}
