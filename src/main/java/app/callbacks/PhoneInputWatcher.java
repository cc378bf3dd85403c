/*
 * Watches the phone input field and, after every edit, enables the bind fragment's submit action
 * only when the entered text has exactly 11 characters once spaces are removed. The before-change
 * and during-change callbacks do nothing.
 */
package app.callbacks;

import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;
import com.dorbevo.sigma.account.bind.PhoneBindViewModel;
import com.dorbevo.sigma.account.databinding.LayoutPhoneBindInputBinding;


public final class PhoneInputWatcher implements TextWatcher {

    public final PhoneBindBottomSheetFragment fragment;
    public final LayoutPhoneBindInputBinding binding;

    public PhoneInputWatcher(PhoneBindBottomSheetFragment phoneBindBottomSheetFragment, LayoutPhoneBindInputBinding layoutPhoneBindInputBinding) {
        this.fragment = phoneBindBottomSheetFragment;
        this.binding = layoutPhoneBindInputBinding;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        PhoneBindBottomSheetFragment phoneBindBottomSheetFragment = this.fragment;
        int defaultFlag = PhoneBindBottomSheetFragment.DEFAULT_FLAG;
        PhoneBindViewModel viewModel = phoneBindBottomSheetFragment.getViewModel();
        // The text is read from the binding's phoneInput field, not from the editable passed to
        // this method.
        AppCompatEditText phoneInput = binding.phoneInput;
        // Phone number with spaces removed and trimmed
        String phone = StringsKt.trim(StringsKt.replace(phoneInput.getText().toString(), " ", "", false)).toString();
        // Example: "123 4567 8901" becomes "12345678901", length 11, so submit is enabled; any
        // other length disables it, and letters or dashes count as characters too.
        viewModel.submitEnabled.setValue(Boolean.valueOf(phone.length() == 11));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
