package app.bootstrap2;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.download6.StatusSource;

import colors.ColorUtils2;

import resource.DrawableProvider;

/**
 * Most members return fixed values or do nothing. Colors and drawables come from ColorUtils2 by
 * resource id.
 */
public final class AppResourceProvider implements DrawableProvider, StatusSource {
    public static final String[] MATCH_MODES = {"best fit", "lookup"};
    public static final String[] STRENGTH_OPTIONS = {"base", "accent", "case", "variant"};
    public static final String[] CASE_FIRST_OPTIONS = {"upper", "lower", "false"};
    public static final String[] ALTERNATE_OPTIONS = {"sort", "search"};

    // Obtains the current application through ActivityThread by reflection
    public static Context getAppContext() {
        Context context;
        try {
            // currentApplication is static and takes no arguments, so both the receiver and the
            // argument array are null.
            context = ((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, null)).getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            context = null;
        }
        return context;
    }

    public static Context currentContext() {
        return getAppContext();
    }

    public static Context getCurrentContext() {
        return getAppContext();
    }

    @Override
    public final int getBufferSize() {
        return 1932433;
    }

    @Override
    public final int getErrorOrdinal() {
        return 0;
    }

    @Override
    public final boolean getHour() {
        return false;
    }

    @Override
    public final boolean getMinute() {
        return false;
    }

    @Override
    public final Drawable getSecond(int i) {
        return ColorUtils2.getDrawable(i);
    }

    @Override
    public final int getToolbarSize() {
        return 10000;
    }

    @Override
    public final boolean getWeek() {
        return false;
    }

    @Override
    public final void isSilent() {
    }

    @Override
    public final int value(int i) {
        return ColorUtils2.getColor(i);
    }

    @Override
    public final void getChannel() {
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void release() {
    }
}
