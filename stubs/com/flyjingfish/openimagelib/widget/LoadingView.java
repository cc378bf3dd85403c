/*
 * Stand-in for OpenImage's loading indicator (io.github.FlyJingFish:OpenImageLib, not served): an indeterminate
 * spinner shown while a preview image loads.
 */
package com.flyjingfish.openimagelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
