package com.ixrara.slytherin.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.camera.core.z;

import com.ixrara.slytherin.core.R$drawable;
import com.ixrara.slytherin.core.R$layout;

public final class AiPlanningEntryView extends LinearLayout {
    public AiPlanningEntryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Orientation 0 is horizontal and gravity 16 is center-vertical, so children form one
        // vertically centred row.
        setOrientation(0);
        setGravity(16);
        setBackgroundResource(R$drawable.bg_f8f6ff_r100);
        // Horizontal padding is set first, then vertical; each call keeps the other axis's current
        // values.
        setPadding((int) z.b(1, 8), getPaddingTop(), (int) z.b(1, 8), getPaddingBottom());
        setPadding(getPaddingLeft(), (int) z.b(1, 6), getPaddingRight(), (int) z.b(1, 6));
        LayoutInflater.from(context).inflate(R$layout.layout_ai_planning_entry_view, this);
    }
}
