/*
 * A compound row view that styles itself in code with a background drawable and padding, then
 * inflates its child layout directly into itself. Callers only declare the view, and the row's
 * contents come from the layout resource.
 */
package com.ixrara.slytherin.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixrara.slytherin.core.R;

public final class AiPlanningEntryView extends LinearLayout {
    public AiPlanningEntryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Horizontal and center-vertical, so children form one
        // vertically centred row.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_f8f6ff_r100);
        // Sets 8dp left and right padding, converted with the system display metrics rather than
        // the context's. The next call replaces only top and bottom with 6dp and keeps these
        // values.
        setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()), getPaddingTop(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()), getPaddingBottom());
        setPadding(getPaddingLeft(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics()), getPaddingRight(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics()));
        // Passing this as root attaches the layout's views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_ai_planning_entry_view, this);
    }
}
