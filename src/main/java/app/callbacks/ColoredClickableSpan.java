/*
 * Text span that runs a callback when tapped and draws its text in a fixed color.
 */
package app.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ColoredClickableSpan extends ClickableSpan {

    public final Function0<Unit> action;
    public final int color;

    public ColoredClickableSpan(int i, Function0 action) {
        this.action = action;
        this.color = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        this.action.invoke();
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        // Only the color is set; super is not called, so ClickableSpan's default link color and
        // underline are not applied.
        textPaint.setColor(this.color);
    }
}
