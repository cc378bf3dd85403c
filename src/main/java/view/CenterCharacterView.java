/*
 * Builds a wrap-content frame holding one ImageView that shows info's bitmap in a box sized from
 * info.getWaveSize(), converted to pixels. FIT_CENTER keeps the bitmap's aspect ratio inside the
 * box.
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


import app.trainingplan.ui.ActivityAction;

import lang.SynchronizedLazy;

import map.location.Size2;
import map.location.UserLocationWaveInfo;

@SuppressLint("ViewConstructor")
public final class CenterCharacterView extends FrameLayout {

    public final SynchronizedLazy characterLazy;

    /**
     * 图片宽高取自 info，单位 dp
     */
    public CenterCharacterView(UserLocationWaveInfo info, Context context) {
        super(context, null, 0);
        characterLazy = new SynchronizedLazy(new ActivityAction(context, 1));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Size2 size = info.getWaveSize();
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the density of the system display
        // metrics, not the context's, and the int cast truncates: 50 dp at density 2.625 is
        // 131.25, stored as 131.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.width, Resources.getSystem().getDisplayMetrics());
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height, displayMetrics);
        this.getCharacter().setLayoutParams(new FrameLayout.LayoutParams(width, height));
        this.getCharacter().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageView character = this.getCharacter();
        character.setImageBitmap(info.getBitmap());
        this.addView(this.getCharacter());
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * The constructor configures and adds the view through several calls here, so each must return
     * the same ImageView held by characterLazy.
     */
    private ImageView getCharacter() {
        return (ImageView) this.characterLazy.getValue();
    }
}
