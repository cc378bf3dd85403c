/*
 * Graphics layer block that moves content down by a captured offset scaled to pixels.
 */
package app.trainingplan.ui;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TranslationYLambda implements Function1 {
    public final float $offsetY;

    public TranslationYLambda(float offsetY) {
        this.$offsetY = offsetY;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The offset is multiplied by screen density, so 10 at density 2.5 gives 25 px, and a
        // negative offset such as -4 gives 0.
        GraphicsLayerScope graphicsLayer = (GraphicsLayerScope) obj;
        // Translate by the offset, never upwards past zero
        graphicsLayer.setTranslationY(Math.max(this.$offsetY, 0f) * graphicsLayer.getDensity());
        return Unit.INSTANCE;
    }
}
