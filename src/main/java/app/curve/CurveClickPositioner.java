/*
 * Positions a chart cursor and its value popup for a touch at a horizontal fraction of a curve
 * view, run later as a Runnable with the view, fraction and index captured at construction. It
 * lays out a thin vertical cursor line and looks up the chart point under that x. It then signals
 * drag start, vibrates and fills the popup from the view's info provider. Last, it places the
 * popup above the view's top edge, centered on the cursor.
 */
package app.curve;

import android.content.res.Resources;

import android.util.TypedValue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chart.model.ChartPoint;

import com.sellafen.sigma.common.view.curve.CurveClickView;
import com.sellafen.sigma.common.view.curve.CurvePopupView;

import viewspacing.ViewSpacing;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class CurveClickPositioner implements Runnable {
    public final float horizontalBias;
    public final int index;
    public final CurveClickView view;

    public CurveClickPositioner(CurveClickView curveClickView, float horizontalBias, int index) {
        this.view = curveClickView;
        this.horizontalBias = horizontalBias;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CurveClickView curveClickView = this.view;
        float bias = this.horizontalBias;
        int index = this.index;
        ImageView imageView = curveClickView.binding.cursor;
        // Height is MATCH_PARENT. Start and end are both tied to the parent (id 0), so
        // horizontalBias alone sets the line's x position.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.horizontalBias = bias;
        imageView.setLayoutParams(layoutParams);
        // The negative 13dp top margin lifts the top of the cursor line above the parent's top
        // edge.
        ViewSpacing.setMarginTop(-((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, Resources.getSystem().getDisplayMetrics())), imageView);
        imageView.setVisibility(View.VISIBLE);
        // The touch x is the fraction times the current width; for example, bias 0.25 on an
        // 800px-wide view gives x = 200.
        Pair<ChartPoint, Integer> pointPair = curveClickView.findPointAt(curveClickView.getWidth() * bias);
        ChartPoint first = pointPair != null ? pointPair.getFirst() : null;
        CurveClickView.TouchListener touchListener = curveClickView.getTouchListener();
        if (touchListener != null) {
            touchListener.onDragStart();
        }
        curveClickView.vibrateOnChange(index);
        curveClickView.requestLayout();
        // When no point is found or the provider returns null, the popup keeps its previous info
        // but is still repositioned and shown below.
        if (first != null) {
            Function1 function1 = curveClickView.getInfoProvider();
            if (function1 != null) {
                CurvePopupView.PopupInfo popupInfo = (CurvePopupView.PopupInfo) function1.invoke(first);
                if (popupInfo != null) {
                    curveClickView.popupView.setPopupInfo(popupInfo);
                }
            }
        }
        // Both specs are UNSPECIFIED with size 0, so the popup reports its natural size for the
        // clamping below.
        curveClickView.popupView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        float measuredWidth = curveClickView.popupView.getMeasuredWidth();
        float measuredHeight = curveClickView.popupView.getMeasuredHeight();
        // Center the popup on the touch point, clamped to the view bounds.
        float offsetX = (curveClickView.getWidth() * bias) - (measuredWidth / 2.0f);
        if (offsetX < 0.0f) {
            offsetX = 0.0f;
        }
        // The right clamp runs last, so a popup wider than the view ends with a negative offset.
        // Example: width 1000, bias 0.98 and popup width 200 give 980 - 100 = 880, and since 880 +
        // 200 > 1000 the offset becomes 800.
        if (offsetX + measuredWidth > curveClickView.getWidth()) {
            offsetX = curveClickView.getWidth() - measuredWidth;
        }
        // A translation of minus the popup's height puts the popup's bottom edge at the view's
        // top.
        float offsetY = -measuredHeight;
        curveClickView.popupView.setTranslationX(offsetX);
        curveClickView.popupView.setTranslationY(offsetY);
        curveClickView.popupView.setVisibility(View.VISIBLE);
    }
}
