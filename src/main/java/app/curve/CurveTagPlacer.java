/*
 * Places a marker dot on a curve point view and shows a labeled tag beside it, run as a Runnable
 * with the position, biases and text captured at construction. The dot is sized and placed through
 * constraint biases. One of the two tags is then chosen by which side of the curve the x position
 * falls on, and a relayout is requested.
 */
package app.curve;

import android.content.res.Resources;

import android.util.TypedValue;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellafen.sigma.common.view.curve.CurvePointView;
import com.sellafen.sigma.common.view.curve.CurveTagView;

public final class CurveTagPlacer implements Runnable {
    public final float biasX;
    public final float biasY;
    public final String message;
    public final CurvePointView pointView;
    public final float positionX;
    public final String title;

    public CurveTagPlacer(CurvePointView curvePointView, float positionX, float biasX, float biasY, String title, String message) {
        this.pointView = curvePointView;
        this.positionX = positionX;
        this.biasX = biasX;
        this.biasY = biasY;
        this.title = title;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CurvePointView curvePointView = this.pointView;
        float positionX = this.positionX;
        float biasX = this.biasX;
        float biasY = this.biasY;
        String title = this.title;
        String message = this.message;
        View dotView = curvePointView.getBinding().icon;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics()));
        // Tying all four edges to the parent (id 0) lets the biases alone place the dot: 0 is the
        // left or top edge, 1 the right or bottom edge.
        layoutParams.topToTop = 0;
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = 0;
        layoutParams.horizontalBias = biasX;
        layoutParams.verticalBias = biasY;
        dotView.setLayoutParams(layoutParams);
        // The tag used depends on which half of the curve the point lies in.
        if (positionX >= (curvePointView.getRightPoint().getX() - curvePointView.getLeftPoint().getX()) / 2) {
            CurveTagView rightTag = curvePointView.getBinding().endTag;
            rightTag.showTag(title, message, Color.parseColor("#BE3838"), 4);
            // Only the chosen tag is made visible here; the other tag keeps whatever visibility it
            // already had.
            rightTag.setVisibility(View.VISIBLE);
        } else {
            CurveTagView leftTag = curvePointView.getBinding().startTag;
            leftTag.showTag(title, message, Color.parseColor("#BE3838"), 4);
            leftTag.setVisibility(View.VISIBLE);
        }
        curvePointView.requestLayout();
    }
}
