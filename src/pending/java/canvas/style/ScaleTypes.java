package canvas.style;

import com.lorvodex.android.sellavel.data.ImageAttributes;

public final class ScaleTypes {

    /**
     * Returns null when scaleType is null or is not one of the three names below. Each case
     * constant is String.hashCode of its literal, and the equals check guards against hash
     * collisions.
     */
    public static final com.facebook.drawee.drawable.r_2.a_2 toScaleType(ImageAttributes imageAttributes) {
        String scaleType = imageAttributes.scaleType;
        if (scaleType != null) {
            switch(scaleType.hashCode()) {
                case 3062416:
                    if (scaleType.equals("crop")) {
                        return com.facebook.drawee.drawable.r_2.b_2.g_3;
                    }
                    break;
                case 97441490:
                    if (scaleType.equals("fitXY")) {
                        return com.facebook.drawee.drawable.r_2.b_2.a;
                    }
                    break;
                case -1183789060:
                    if (scaleType.equals("inside")) {
                        return com.facebook.drawee.drawable.r_2.b_2.f;
                    }
                    break;
            }
        }

        return null;
    }
}
