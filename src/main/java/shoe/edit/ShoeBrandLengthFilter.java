/*
 * Android calls filter before each edit of the brand field, and it keeps, trims or drops the
 * inserted text; when it trims or drops, it asks the owning fragment to show the brand-too-long
 * toast.
 */
package shoe.edit;

import com.dorbevo.sigma.run.R;
import android.text.InputFilter;
import android.text.Spanned;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

/* Limits the shoe brand to 15 characters and shows a hint when the input is cut. */
public final class ShoeBrandLengthFilter implements InputFilter {
    public final ShoeEditFragment fragment;

    public ShoeBrandLengthFilter(ShoeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ShoeEditFragment fragment = this.fragment;
        // This is the room left once the replaced span dest[dstart, dend) is taken out. With 13
        // characters kept, nothing replaced and "xyz" typed, remaining is 2, so only "xy" goes in.
        int remaining = 15 - (dest.length() - (dend - dstart));
        CharSequence result;
        if (remaining <= 0) {
            fragment.showToast(fragment.getString(R.string.shoes_brandTooLong));
            result = "";
        } else if (remaining >= end - start) {
            // Null tells Android to accept the source unchanged.
            result = null;
        } else {
            fragment.showToast(fragment.getString(R.string.shoes_brandTooLong));
            result = source.subSequence(start, remaining + start);
        }
        return result;
    }
}
