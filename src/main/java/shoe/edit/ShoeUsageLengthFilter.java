package shoe.edit;

import com.dorbevo.sigma.run.R;
import android.text.InputFilter;
import android.text.Spanned;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

/* Limits the usage scenario to 8 characters and shows a hint when the input is cut. */
public final class ShoeUsageLengthFilter implements InputFilter {
    public final ShoeEditFragment fragment;

    public ShoeUsageLengthFilter(ShoeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        ShoeEditFragment fragment = this.fragment;
        // Room left once the replaced span is removed: with 6 characters and 2 selected, 8 - 4 =
        // 4.
        int remaining = 8 - (dest.length() - (dend - dstart));
        CharSequence result;
        if (remaining <= 0) {
            fragment.showToast(fragment.getString(R.string.shoes_usageScenarioTooLong));
            result = "";
        } else if (remaining >= end - start) {
            // A null result keeps the typed text unchanged, as InputFilter defines.
            result = null;
        } else {
            fragment.showToast(fragment.getString(R.string.shoes_usageScenarioTooLong));
            // Keep only the first remaining characters: pasting 6 into room for 4 keeps 4, the
            // rest is dropped.
            result = source.subSequence(start, remaining + start);
        }
        return result;
    }
}
