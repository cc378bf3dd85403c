package com.lorvodex.rn.spi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.horizon.host.SpaInfo;

/**
 * Subclasses provide the error view, retry, visibility changes, destroy and the bundle's route
 * info; the constructor only forwards its arguments to FrameLayout.
 */
public abstract class IRnView extends FrameLayout {
    public IRnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setErrorView(View view);

    public abstract void retry();

    public abstract void onViewAppearChanged(boolean appear);

    public abstract void destroy();

    public abstract String getBundlePath();

    public abstract String getOriginUrlFromRouter();

    public abstract SpaInfo getSpaInfo();

    public abstract void setSpaInfo(SpaInfo info);
}
