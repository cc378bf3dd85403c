package app.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import j80.n;
import app.func.a_2;

public final class ColoredClickableSpan extends ClickableSpan {

    public final a_2<n> action;
    public final int color;

    /**
     * The first argument is the text colour, the second the callback run on tap.
     */
    public ColoredClickableSpan(int i, a_2 action) {
        this.action = action;
        this.color = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        this.action.invoke();
    }

    /**
     * Super is not called, so the default link colour and underline are not applied.
     */
    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
    }
}
