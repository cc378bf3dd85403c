package shoe.edit;

import android.text.InputFilter;
import android.text.Spanned;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

// Rejects an edit if the resulting text would have more than one digit after the decimal point.
public final class DecimalInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        ShoeEditFragment.Companion companion = ShoeEditFragment.Companion;
        // Builds the text as it would read after the edit, e.g. "12." plus "34" gives "12.34".
        String sb = new StringBuilder(spanned).replace(i3, i4, charSequence.subSequence(i, i2).toString()).toString();
        int indexOf = kotlin.text.StringsKt.indexOf(sb, '.', 0, false);
        // Null keeps the edit and "" drops it; "12.3" passes, "12.34" is refused.
        return (indexOf < 0 || (sb.length() - indexOf) - 1 <= 1) ? null : "";
    }
}
