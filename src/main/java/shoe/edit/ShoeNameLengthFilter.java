/*
 * Android calls filter before each edit of the name field, and it keeps, trims or drops the
 * inserted text; when it trims or drops, it asks the owning fragment to show the name-too-long
 * toast.
 */
package shoe.edit;

import com.lorvodex.labsi18n.R;
import android.text.InputFilter;
import android.text.Spanned;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

/* Limits the shoe name to 16 characters and shows a hint when the input is cut. */
public final class ShoeNameLengthFilter implements InputFilter {
    public final ShoeEditFragment fragment;

    public ShoeNameLengthFilter(ShoeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ShoeEditFragment fragment = this.fragment;
        // This is the room left once the replaced span is taken out. With 15 characters kept,
        // nothing replaced and "abc" pasted, remaining is 1, so only "a" goes in.
        int remaining = 16 - (dest.length() - (dend - dstart));
        CharSequence result;
        if (remaining <= 0) {
            fragment.showToast(fragment.getString(R.string.shoes_nameTooLong));
            // An empty result rejects the whole insertion, as when typing into a field that
            // already holds 16 characters.
            result = "";
        } else if (remaining >= end - start) {
            result = null;
        } else {
            fragment.showToast(fragment.getString(R.string.shoes_nameTooLong));
            result = source.subSequence(start, remaining + start);
        }
        return result;
    }
}
