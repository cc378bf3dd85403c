/*
 * After the next layout, sets a two-colour horizontal gradient on the single plan card's title
 * paint, sized to the title's own text width, and removes itself.
 */
package app.chat.midautumn;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import com.dorbevo.sigma.chat.view.SinglePlanCardView;

public final class SinglePlanCardLayoutListener implements View.OnLayoutChangeListener {
    public final SinglePlanCardView cardView;

    public SinglePlanCardLayoutListener(SinglePlanCardView view) {
        this.cardView = view;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4,
                                     int i5, int i6, int i7, int i8) {
        view.removeOnLayoutChangeListener(this);
        // Gradient spans the measured width of the title text
        Float it = Float.valueOf(cardView.getBinding().singleCardTitle.getPaint().measureText(
                cardView.getBinding().singleCardTitle.getText().toString()));
        // A width that is zero or NaN fails the > 0 test and leaves the paint unchanged.
        if (!(it.floatValue() > 0.0f)) it = null;
        if (it != null) {
            float width = it.floatValue();
            cardView.getBinding().singleCardTitle.getPaint().setShader(
                    new LinearGradient(0.0f, 0.0f, width, 0.0f,
                            new int[]{-3735630, -1},
                            null, Shader.TileMode.CLAMP));
            cardView.getBinding().singleCardTitle.invalidate();
        }
    }
}
