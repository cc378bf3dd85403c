/*
 * Inflates the guide bubble layout into this frame and builds one dismiss task around the view.
 * When the view detaches, any pending run of that task is removed through the tips text view, so
 * it cannot fire on a detached bubble.
 */
package com.dorbevo.sigma.album.select.widget;

import com.dorbevo.sigma.camvault.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;


import tasks.LoopTask;

import actions.TipDismissAction;

/**
 * 功能：引导气泡view
 */

public final class AlbumGuideTip extends FrameLayout {
    public static final int DEFAULT_FLAG;
    public final TipDismissAction dismissTask;

    static {
        DEFAULT_FLAG = 0;
    }

    public AlbumGuideTip(Context context) {
        this(context, null, 0);
    }

    public AlbumGuideTip(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AlbumGuideTip(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.capa_layout_album_guide_tip, this, true);
        // Created once per view and kept final, so removeCallbacks on detach can match this same
        // Runnable instance.
        this.dismissTask = new TipDismissAction(this, 2);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((TextView) findViewById(R.id.tipsText)).removeCallbacks(this.dismissTask);
    }
}
