/*
 * Stand-in for ShapeImageView (io.github.FlyJingFish:ShapeImageView, the image view OpenImage builds on; not served):
 * an ImageView with its own scale types (ShapeScaleType, minified a_2), the ImageView ones plus START_CROP and END_CROP.
 */
package com.flyjingfish.shapeimageviewlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    public enum ShapeScaleType {
        MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE, START_CROP, END_CROP
    }

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
