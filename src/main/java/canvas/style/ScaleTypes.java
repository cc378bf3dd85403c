/*
 * Maps the scaleType string of ImageAttributes to a Fresco ScalingUtils scale type: "crop" gives
 * CENTER_CROP, "fitXY" gives FIT_XY and "inside" gives CENTER_INSIDE.
 */
package canvas.style;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lorvodex.android.sellavel.data.ImageAttributes;

public final class ScaleTypes {

    public static final ScalingUtils.ScaleType toScaleType(ImageAttributes imageAttributes) {
        String scaleType = imageAttributes.scaleType;
        if (scaleType != null) {
            // Each case number is matched against scaleType.hashCode() first, and the equals check
            // then confirms the exact string, so a colliding hash still falls through.
            switch(scaleType.hashCode()) {
                case 3062416:
                    if (scaleType.equals("crop")) {
                        return ScalingUtils.ScaleType.CENTER_CROP;
                    }
                    break;
                case 97441490:
                    if (scaleType.equals("fitXY")) {
                        return ScalingUtils.ScaleType.FIT_XY;
                    }
                    break;
                case -1183789060:
                    if (scaleType.equals("inside")) {
                        return ScalingUtils.ScaleType.CENTER_INSIDE;
                    }
                    break;
            }
        }

        // Null, unknown or differently cased input such as "Crop" yields null.
        return null;
    }
}
