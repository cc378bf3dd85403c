/*
 * A Spannable.Factory that returns text unchanged when it is already Spannable and wraps any other
 * text in a new SpannableString. Holder gives one shared instance, created when Holder is first
 * used.
 */
package app.span;

import android.text.Spannable;
import android.text.SpannableString;

public final class SpannableFactory extends Spannable.Factory {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final Spannable newSpannable(CharSequence charSequence) {
        if (charSequence instanceof Spannable) {
            // The same object is returned, so spans set on the result later also change the
            // caller's text.
            return (Spannable) charSequence;
        }
        return new SpannableString(charSequence);
    }

    public static final class Holder {
        public static final SpannableFactory INSTANCE = new SpannableFactory();
    }
}
