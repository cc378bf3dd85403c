package com.lorvodex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.widget.OpenNetworkSettingsListener;

/**
 * The bar shown while there is no network; a click on it opens the system Settings screen
 * (OpenNetworkSettingsListener) through the bar's context.
 */
public class NotNetBarView extends FrameLayout {

    public final Context context;

    public NotNetBarView(Context context) {
        this(context, null);
    }

    public NotNetBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(new OpenNetworkSettingsListener(this));
    }
}
