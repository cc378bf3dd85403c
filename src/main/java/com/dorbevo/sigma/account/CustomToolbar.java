/*
 * Builds a white toolbar from the custom_toolbar layout whose back button calls the hosting
 * activity's back handling and whose setTitle writes into the inflated title view.
 */
package com.dorbevo.sigma.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public final class CustomToolbar extends Toolbar {
    public ImageButton backButton;
    public TextView titleView;
    
    public CustomToolbar(Context context) {
        this(context, null, 0);
    }
    
    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CustomToolbar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached as children of this toolbar, so the two lookups below only find
        // their views after this inflate.
        LayoutInflater.from(context).inflate(R.layout.custom_toolbar, this, true);
        setBackColor(Color.parseColor("#FFFFFF"));
        backButton = this.findViewById(R.id.backButton);
        titleView = this.findViewById(R.id.toolbarTitle);
        // The context is cast only when the button is tapped, so a context that is not an Activity
        // fails at that moment.
        backButton.setOnClickListener(v -> ((Activity) context).onBackPressed());
    }
    
    public final void setBackColor(int color) {
        setBackgroundColor(color);
    }
    
    /**
     * Only String arguments reach this overload; Toolbar's own setTitle(CharSequence) and
     * setTitle(int) still set the toolbar's built-in title.
     */
    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
