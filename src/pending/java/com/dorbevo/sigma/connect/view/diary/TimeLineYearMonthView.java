/*
 * A ConstraintLayout that inflates the year-month timeline item into itself and reaches its child
 * views through a property delegate. The delegate is built from BindingInflater.
 * setTopTimeLineVisible and setYearMonth each go through getBinding.
 */
package com.dorbevo.sigma.connect.view.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemTimeLineYearMonthBinding;

import kotlin.reflect.KProperty;

import propertyrefs.PropertyReferences;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2$a;

public final class TimeLineYearMonthView extends ConstraintLayout {

    /**
     * Describes the "binding" property, and entry 0 is passed to the delegate's getValue.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{PropertyReferences.create(TimeLineYearMonthView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/ConnectRecycleItemTimeLineYearMonthBinding;", 0)};

    public final g bindingDelegate;

    public TimeLineYearMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a_2$a mode = y0.a_2.a_6;
        // In the layout editor the binding is created eagerly, otherwise on first access
        this.bindingDelegate = isInEditMode()
                ? new c_2<>(new BindingInflater().invoke(this))
                : new e_2<>(mode, new BindingInflater());
        // attachToRoot is true, so the item layout's views become children of this view, which is
        // what BindingInflater binds against.
        LayoutInflater.from(context).inflate(R.layout.connect_recycle_item_time_line_year_month, this, true);
    }

    private final ConnectRecycleItemTimeLineYearMonthBinding getBinding() {
        // Every binding access goes through the delegate with this view as the owner.
        return (ConnectRecycleItemTimeLineYearMonthBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setTopTimeLineVisible(boolean isVisible) {
        // 0 is VISIBLE and 4 is INVISIBLE, so a hidden top line still keeps its space in the
        // layout.
        getBinding().topTimeLine.setVisibility(isVisible ? 0 : 4);
    }

    public final void setYearMonth(CharSequence yearMonth) {
        getBinding().yearMonthText.setText(yearMonth);
    }

    /**
     * Both short constructors delegate with defStyleAttr 0, and the first also passes null
     * attributes.
     */
    public TimeLineYearMonthView(Context context) {
        this(context, null, 0);
    }

    public TimeLineYearMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
