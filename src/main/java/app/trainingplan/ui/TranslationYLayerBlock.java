/*
 * Graphics-layer block that moves a layer vertically by a dp offset converted to pixels.
 */
package app.trainingplan.ui;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TranslationYLayerBlock implements Function1 {
    public final float offset;

    public TranslationYLayerBlock(float offset) {
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object layerArg) {
        // Multiplying by density turns dp into pixels. For example, offset 8 at density 2.5 gives
        // 20 px, and offset -4 gives 0.
        GraphicsLayerScope scope = (GraphicsLayerScope) layerArg;
        // the offset is clamped so the layer never moves above 0.dp
        scope.setTranslationY(Math.max(offset, 0f) * scope.getDensity());
        return Unit.INSTANCE;
    }
}
