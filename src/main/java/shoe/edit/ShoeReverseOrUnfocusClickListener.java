/*
 * Serves two click roles picked by type. Type 0 is the reverse button: it counts flips on the
 * fragment and starts the first flip as a coroutine in the view's lifecycle scope. Any other type
 * hides the keyboard and clears focus from the whole layout.
 */
package shoe.edit;

import com.dorbevo.sigma.run.R;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutines.CoroutineLauncher;
import app.log.AppLog;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

public final class ShoeReverseOrUnfocusClickListener implements View.OnClickListener {
    public final int type;
    public final ShoeEditFragment fragment;

    public ShoeReverseOrUnfocusClickListener(ShoeEditFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // Reverse button: the first click loads the flipped picture, later clicks are handled by the fragment
                ShoeEditFragment fragment = this.fragment;
                // The counter is raised before any check, so the first click reads 1 and every
                // later click falls through to refreshCoverDisplay.
                int flipCount = fragment.getFlipState() + 1;
                fragment.setFlipState(flipCount);
                AppLog.logDebug("ShoeEditFragment", "onReverseClicked: flipCount=" + flipCount);
                if (fragment.getFlipState() == 1) {
                    if (fragment.isAdded()) {
                        String picUrl = fragment.getFinalPicUrl();
                        // A null or empty picture URL cannot be flipped, so the click is logged
                        // and answered with a parameter-error toast.
                        if (picUrl == null || picUrl.length() == 0) {
                            AppLog.logWarn("ShoeEditFragment",
                                    "performFirstFlip: currentPicUrl \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u7ffb\u8f6c");
                            fragment.showToast(fragment.getString(R.string.shoe_param_error));
                            // Undoes the increment so that the next click counts as the first
                            // again.
                            fragment.setFlipState(fragment.getFlipState() - 1);
                        } else {
                            // Save and reverse are disabled before the task is launched, so
                            // neither can be clicked again while the first flip is starting.
                            fragment.setSaveEnabled(false);
                            fragment.getBinding4().llReverse.setEnabled(false);
                            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()),
                                    null, null, new FirstFlipTask(fragment, picUrl, null), 3);
                        }
                    }
                } else {
                    fragment.refreshCoverDisplay();
                }
                return;
            }
            default: {
                ShoeEditFragment fragment = this.fragment;
                fragment.hideKeyboard();
                fragment.getBinding4().getRoot().clearFocus();
                return;
            }
        }
    }
}
