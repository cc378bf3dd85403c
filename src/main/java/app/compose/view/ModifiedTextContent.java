/*
 * Stores the arguments of a SigLoadingView call (a modifier, two strings, a corner radius and the
 * flag masks) and replays that call when Compose invokes it with a Composer, returning Unit.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifiedTextContent implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final float cornerRadius;
    public final String textModifierContent;
    /**
     * Changed mask; invoke sets its lowest bit and passes the result through updateChangedFlags.
     */
    public final int $changed;
    public final int $default;

    public ModifiedTextContent(Modifier modifier, String text, float cornerRadius, String textModifierContent, int $changed, int $default) {
        this.modifier = modifier;
        this.text = text;
        this.cornerRadius = cornerRadius;
        this.textModifierContent = textModifierContent;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Modifier modifier = this.modifier;
        String text = this.text;
        float cornerRadius = this.cornerRadius;
        String textModifierContent = this.textModifierContent;
        int $default = this.$default;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Only the Composer is taken from the invocation. The second argument is unboxed and
        // discarded, and every other argument is the captured value.
        SigLoadingViewKt.SigLoadingView(modifier, text, cornerRadius, textModifierContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
