package com.lorvodex.rn.spi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Subclasses provide initView and setErrorView; the constructor only forwards its arguments to
 * FrameLayout.
 */
public abstract class IRnView extends FrameLayout {
    public IRnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView();

    public abstract void setErrorView(View view);
}
