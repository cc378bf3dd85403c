/*
 * Implements DrawableProvider by handing color and drawable lookups to SkinUtils with the caller's
 * resource id unchanged, and offers a static way to reach the application context without a
 * Context argument. The four public string arrays are plain option tables that nothing in this
 * class reads.
 */
package app.bootstrap2;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import skin.SkinUtils;

import app.drawable.DrawableProvider;

/**
 * Most members return fixed values or do nothing. Colors and drawables come from SkinUtils by
 * resource id.
 */
public final class AppResourceProvider implements DrawableProvider {
    public static final String[] MATCH_MODES = {"best fit", "lookup"};
    public static final String[] STRENGTH_OPTIONS = {"base", "accent", "case", "variant"};
    public static final String[] CASE_FIRST_OPTIONS = {"upper", "lower", "false"};
    public static final String[] ALTERNATE_OPTIONS = {"sort", "search"};

    // Obtains the current application through ActivityThread by reflection
    public static Context getAppContext() {
        Context context;
        try {
            // invoke gets a null receiver because currentApplication is static; if it returns
            // null, the cast succeeds and getApplicationContext throws a NullPointerException,
            // which the catch below turns into a null result like any other reflection failure.
            context = ((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, null)).getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            context = null;
        }
        return context;
    }

    /**
     * Same result as getAppContext, including null when the reflective lookup fails.
     */
    public static Context currentContext() {
        return getAppContext();
    }

    public final int getBufferSize() {
        return 1932433;
    }

    public final int getErrorOrdinal() {
        return 0;
    }

    public final boolean getHour() {
        return false;
    }

    public final boolean getMinute() {
        return false;
    }

    @Override
    public final Drawable getDrawable(int i) {
        return SkinUtils.getDrawable(i);
    }

    public final int getToolbarSize() {
        return 10000;
    }

    public final boolean getWeek() {
        return false;
    }

    public final void isSilent() {
    }

    @Override
    public final int getColor(int i) {
        return SkinUtils.getColor(i);
    }

    public final void getChannel() {
    }

    public final boolean isAvailable() {
        return false;
    }

    public final void init() {
    }

    public final void release() {
    }
}
