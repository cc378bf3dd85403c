package skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lorvodex.utils.XYUtilsCenter;

/**
 * The skin's colours, drawables and status bar, read from the application's resources (the light
 * skin is the only one).
 */
public final class SkinUtils {

    private SkinUtils() {
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(XYUtilsCenter.getAppContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(XYUtilsCenter.getAppContext(), drawableId);
    }

    /**
     * The drawable tinted with the theme's primary text colour, as toolbar icons are.
     */
    public static Drawable getTintedDrawable(int drawableId) {
        Context context = XYUtilsCenter.getAppContext();
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId).mutate());
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            DrawableCompat.setTint(drawable, value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data);
        }
        return drawable;
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /** The light skin's status bar colour. */
    public static int statusBarColor() {
        return Color.WHITE;
    }

    /** The page background that the white-screen check looks for. */
    public static int defaultBackgroundColor() {
        return Color.WHITE;
    }

    /** The colour type that the white-screen check of a page looks for: its white background. */
    public static int monitorType() {
        return defaultBackgroundColor();
    }

    /** Dark status bar icons, for a light status bar. */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for a dark status bar. */
    public static void setDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** The colour with its alpha made full. */
    public static int toOpaqueColor(int color) {
        return color | 0xFF000000;
    }
}
