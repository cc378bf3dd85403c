/*
 * On click, clears a ClearableTextView's inner text, then forwards the same click to the widget's
 * optional clear listener, which therefore already sees empty text.
 */
package app.ui.widget;

import android.view.View;

import com.lorvodex.widgets.ClearableTextView;

public final class ClearTextViewClickListener implements View.OnClickListener {
    public final ClearableTextView textView;

    public ClearTextViewClickListener(ClearableTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        textView.textView.setText("");

        View.OnClickListener listener = textView.clearListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
