/*
 * Stand-in for OpenImage's zoomable image view (io.github.FlyJingFish:OpenImageLib, not served): an ImageView that
 * pinch-zooms and cycles minimum -> medium -> maximum scale on double tap, within the scale bounds its callers set.
 */
package com.flyjingfish.openimagelib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;
    private float minimumScale = 1.0f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    /** Local file of the image shown, for loading it in full. */
    private String imageFilePath;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(getScale() * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                setScale(scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : minimumScale);
                return true;
            }
        });
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(minimumScale);
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    /**
     * These setters accept scales in any order, but the library's PhotoView throws
     * IllegalArgumentException unless minimum < medium < maximum.
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public float getScale() {
        return getScaleX();
    }

    /**
     * Zoom here scales the whole view through setScaleX and setScaleY about its centre, with no
     * panning, while the library's PhotoView applies zoom to the image matrix.
     */
    public void setScale(float scale) {
        float clamped = Math.max(minimumScale, Math.min(maximumScale, scale));
        setScaleX(clamped);
        setScaleY(clamped);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
