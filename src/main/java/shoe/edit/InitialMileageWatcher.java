/*
 * Validates the initial mileage field after each edit. Text that does not parse as a number is
 * left alone; a value below 0 or above 2000 triggers a toast and is replaced by the nearest bound,
 * with the cursor moved to the end; a value in range is checked against the retire target field
 * and only warned about. The fragment's shown-keyboard flag is raised around each correction.
 */
package shoe.edit;

import com.dorbevo.sigma.run.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

public final class InitialMileageWatcher implements TextWatcher {
    public final ShoeEditFragment fragment;

    public InitialMileageWatcher(ShoeEditFragment shoeEditFragment) {
        this.fragment = shoeEditFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Double parsed;
        Double parsedTarget;
        double value;
        // the flag guards against reacting to the corrections made below
        if (this.fragment.getShoeKeyboardShown()) {
            return;
        }
        String targetText = null;
        String rawText = editable == null ? null : editable.toString();
        if (rawText == null) {
            return;
        }
        // Trimming lets " 12.5 " parse; text like "12a" or an empty field gives null, and the
        // method returns without changes.
        String text = kotlin.text.StringsKt.trim(rawText).toString();
        if (text == null || (parsed = kotlin.text.StringsKt.toDoubleOrNull(text)) == null) {
            return;
        }
        value = parsed.doubleValue();
        if (value < 0.0d) {
            ShoeEditFragment shoeEditFragment = this.fragment;
            // Example: typing -3 shows the negative-value toast and leaves 0.0 in the field.
            shoeEditFragment.setShoeKeyboardShown(true);
            String string = shoeEditFragment.getString(R.string.shoe_init_km_negative);
            this.fragment.showToast(string);
            this.fragment.getBinding4().etInitKm.setText("0.0");
            EditText editText = this.fragment.getBinding4().etInitKm;
            Editable text2 = this.fragment.getBinding4().etInitKm.getText();
            // Putting the cursor after the new text, position 3 for "0.0", keeps further typing at
            // the end.
            editText.setSelection(text2 == null ? 0 : text2.length());
            this.fragment.setShoeKeyboardShown(false);
            return;
        }
        if (value > 2000.0d) {
            ShoeEditFragment shoeEditFragment2 = this.fragment;
            shoeEditFragment2.setShoeKeyboardShown(true);
            String string2 = shoeEditFragment2.getString(com.lorvodex.labsi18n.R.string.shoes_maxMileageToast);
            // The template's {field} and {max} placeholders are filled with the field's label and
            // 2000.
            String replace = kotlin.text.StringsKt.replace(string2, "{field}", this.fragment.getString(com.lorvodex.labsi18n.R.string.shoes_initialMileage), false);
            String replace2 = kotlin.text.StringsKt.replace(replace, "{max}", "2000", false);
            this.fragment.showToast(replace2);
            // Example: typing 2500 replaces the text with formatDistance(2000000), whose argument
            // is 1000 times the field's 2000 limit.
            this.fragment.getBinding4().etInitKm.setText(ShoeEditFragment.Companion.formatDistance(2000000L));
            EditText editText2 = this.fragment.getBinding4().etInitKm;
            Editable text3 = this.fragment.getBinding4().etInitKm.getText();
            editText2.setSelection(text3 == null ? 0 : text3.length());
            this.fragment.setShoeKeyboardShown(false);
            return;
        }
        Editable targetEditable = this.fragment.getBinding4().etRetireKm.getText();
        String rawTargetText;
        if (targetEditable != null && (rawTargetText = targetEditable.toString()) != null) {
            targetText = kotlin.text.StringsKt.trim(rawTargetText).toString();
        }
        // An empty or unparsable target counts as 0, which turns off the comparison below.
        double targetKm = 0.0d;
        if (targetText != null && (parsedTarget = kotlin.text.StringsKt.toDoubleOrNull(targetText)) != null) {
            targetKm = parsedTarget.doubleValue();
        }
        // Example: initial 500 with target 300 shows the exceed-target toast but keeps the text;
        // with an empty target, or equal values, nothing happens.
        if (value > targetKm) {
            if (targetKm > 0.0d) {
                ShoeEditFragment shoeEditFragment3 = this.fragment;
                String string3 = shoeEditFragment3.getString(com.lorvodex.labsi18n.R.string.shoes_initialExceedTarget);
                shoeEditFragment3.showToast(string3);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
