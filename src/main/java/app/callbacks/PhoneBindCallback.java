/*
 * Forwards keyboard visibility changes to the phone-bind fragment's bottom padding: the shown
 * event passes its value straight through, and the hidden event resets the padding to 0.
 */
package app.callbacks;

import app.keyboard2.KeyboardDetector;

import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;

public final class PhoneBindCallback implements KeyboardDetector.KeyboardListener {

    public final PhoneBindBottomSheetFragment fragment;

    public PhoneBindCallback(PhoneBindBottomSheetFragment phoneBindBottomSheetFragment) {
        this.fragment = phoneBindBottomSheetFragment;
    }

    @Override
    public final void onKeyboardHidden() {
        PhoneBindBottomSheetFragment.Companion.setBottomPadding(this.fragment, 0);
    }

    @Override
    public final void onKeyboardShown(int i) {
        PhoneBindBottomSheetFragment.Companion.setBottomPadding(this.fragment, i);
    }
}
