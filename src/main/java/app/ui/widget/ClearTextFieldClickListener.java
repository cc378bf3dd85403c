/*
 * On click, clears a ClearableEditText's inner text field, then forwards the same click to the
 * widget's optional clear listener, which therefore already sees empty text.
 */
package app.ui.widget;

import android.view.View;

import com.lorvodex.widgets.ClearableEditText;

public final class ClearTextFieldClickListener implements View.OnClickListener {
    public final ClearableEditText editText;

    public ClearTextFieldClickListener(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        editText.editText.setText("");

        View.OnClickListener listener = editText.clearListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
