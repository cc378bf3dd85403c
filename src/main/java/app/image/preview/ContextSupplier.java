/*
 * Supplies a value by kind when invoked: kind 0 builds a MediaThumbnailLoader around the held
 * context, and every other kind builds a ScreenParam2 holding the display's width and height in
 * pixels, read fresh on each call.
 */
package app.image.preview;

import android.content.Context;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;

import monthlyreport.ScreenParam2;

import album.thumbnail.MediaThumbnailLoader;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {

    public final Context context;

    public final int kind;

    public ContextSupplier(Context context2, int i16) {
        this.kind = i16;
        this.context = context2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 needs the context to be a BaseActivity; any other context fails with a
                // ClassCastException here.
                return new MediaThumbnailLoader((BaseActivity) this.context, null);
            default:
                return new ScreenParam2(this.context.getResources().getDisplayMetrics().widthPixels, this.context.getResources().getDisplayMetrics().heightPixels);
        }
    }
}
