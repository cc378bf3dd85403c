package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Gives the app's drawables and colours by resource id, for views that look them up through
 * XYUtilsCenter.drawableProvider before the plain resources.
 */
public interface DrawableProvider {
    Drawable getDrawable(int id);

    int getColor(int id);
}
