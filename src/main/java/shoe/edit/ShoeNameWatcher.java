/*
 * Shows the enter-name hint on the shoe title field only while the field is empty, and clears it
 * once text is present.
 */
package shoe.edit;

import com.dorbevo.sigma.run.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

public final class ShoeNameWatcher implements TextWatcher {
    public final ShoeEditFragment fragment;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public ShoeNameWatcher(ShoeEditFragment shoeEditFragment) {
        this.fragment = shoeEditFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null editable counts as empty, so the hint is restored.
        if (editable == null || editable.length() == 0) {
            this.fragment.getBinding4().etShoeTitle.setHint(this.fragment.getString(R.string.shoes_enterName));
        } else {
            // Only the hint changes here; the typed text itself is never modified.
            this.fragment.getBinding4().etShoeTitle.setHint("");
        }
    }
}
