package tint;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Shows a drawable resource on an image view, tinted with a color resource.
 */
public final class TintUtils {
    private TintUtils() {
    }

    public static void setTintedImage(ImageView view, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        // Mutated so the tint stays on this view and does not reach other users of the resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(view.getContext(), colorRes));
        view.setImageDrawable(wrapped);
    }
}
