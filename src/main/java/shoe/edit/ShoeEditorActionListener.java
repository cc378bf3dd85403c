/*
 * Ends editing when the keyboard's Done action fires: it hides the keyboard through the fragment
 * and clears focus from the shoe title field, whichever view the listener is attached to.
 */
package shoe.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

public final class ShoeEditorActionListener implements TextView.OnEditorActionListener {

    public final ShoeEditFragment fragment;

    public ShoeEditorActionListener(ShoeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        ShoeEditFragment fragment = this.fragment;
        boolean handled;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.hideKeyboard();
            fragment.getBinding4().etShoeTitle.clearFocus();
            handled = true;
        } else {
            handled = false;
        }
        // Returning false for other actions leaves them to the TextView's default handling.
        return handled;
    }
}
