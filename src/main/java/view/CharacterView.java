/*
 * Builds a wrap-content frame holding one ImageView that shows info's bitmap in a box sized from
 * info.getUserImageSize(), converted from dp to pixels.
 */
package view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;


import app.ui2.ContextFactory;

import lang.SynchronizedLazy;

import map.location.Size2;
import map.location.UserLocationMarkerInfo;

@SuppressLint("ViewConstructor")
public final class CharacterView extends FrameLayout {

    public final SynchronizedLazy characterLazy;

    /**
     * 图片宽高取自 info，单位 dp
     */
    public CharacterView(UserLocationMarkerInfo info, Context context) {
        super(context, null, 0);
        characterLazy = new SynchronizedLazy(new ContextFactory(context, 2));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Size2 size = info.getUserImageSize();
        // The conversion uses the system display metrics rather than the context's and truncates:
        // 40 dp at density 2.75 is 110.0, giving 110, while 41 dp gives 112.75, stored as 112.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.width, Resources.getSystem().getDisplayMetrics());
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height, displayMetrics);
        this.getCharacter().setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // FIT_XY stretches the bitmap to fill the box exactly, so a bitmap whose aspect ratio
        // differs from the box is distorted.
        this.getCharacter().setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView character = this.getCharacter();
        character.setImageBitmap(info.getBitmap());
        this.addView(this.getCharacter());
    }

    public static final int DEFAULT_VALUE = 0;

    private ImageView getCharacter() {
        return (ImageView) this.characterLazy.getValue();
    }
}
