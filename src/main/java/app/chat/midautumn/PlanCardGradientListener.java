/*
 * Applies a horizontal gradient to a plan card's title paint once, after the next layout. The
 * gradient is sized to the width of a supplied string rather than to the title's current text.
 */
package app.chat.midautumn;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import com.dorbevo.sigma.chat.view.PlanCardItemView;

public final class PlanCardGradientListener implements View.OnLayoutChangeListener {
    public final String text;
    public final PlanCardItemView cardView;

    public PlanCardGradientListener(PlanCardItemView cardView, String text) {
        this.cardView = cardView;
        this.text = text;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Removing itself first makes this a one-shot listener.
        view.removeOnLayoutChangeListener(this);
        // Gradient spans the measured width of the given text
        Float it = Float.valueOf(cardView.getBinding().multiCardTitle.getPaint().measureText(text));
        // Zero or NaN widths fail the > 0 test, so no shader is set.
        if (!(it.floatValue() > 0.0f)) it = null;
        if (it != null) {
            float width = it.floatValue();
            // The first colour blends to -1 over the first 20% of the width, for example by x 40
            // for 200-pixel text; CLAMP extends the edge colours beyond it.
            cardView.getBinding().multiCardTitle.getPaint().setShader(
                    new LinearGradient(0.0f, 0.0f, width, 0.0f,
                            new int[]{-3735630, -1, -1},
                            new float[]{0.0f, 0.2f, 1.0f},
                            Shader.TileMode.CLAMP));
            cardView.getBinding().multiCardTitle.invalidate();
        }
    }
}
