package com.ixrara.debug.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * DebugSelectorDialog's OK button: hands the checked option's index and text to the callback, then
 * closes the dialog. With nothing checked the callback is not called.
 */
public final class OkButtonClickListener implements View.OnClickListener {
    public final DebugSelectorDialog dialog;

    public OkButtonClickListener(DebugSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RadioGroup group = dialog.binding.selectGroup;
        RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
        if (checked != null && dialog.callback != null) {
            dialog.callback.invoke(group.indexOfChild(checked), checked.getText().toString());
        }
        dialog.dismiss();
    }
}
