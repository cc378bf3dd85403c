/*
 * Text input composed from an inflated layout: an EditText, a delete button and a left-hand label,
 * looked up by id right after inflation. A TextWatcher shows the delete button whenever the field
 * holds text and removes it from layout when the field is empty. Clicks on the button go to a
 * ClearTextFieldClickListener built with this view. Most setters forward straight to the EditText.
 */
package com.lorvodex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.widget.ClearTextFieldClickListener;

public class ClearableEditText extends FrameLayout {
    public static final int defaultValue;
    public View.OnClickListener clearListener;
    public EditText editText;
    public ImageView mDeleteButton;
    public TextView mLeftText;

    static {
        defaultValue = 0;
    }

    public interface ClearableEditTextChangeListener {
    }

    /**
     * afterTextChanged runs after every edit, including programmatic setText, so the button state
     * always follows the latest content.
     */
    public final class ClearableEditTextWatcher implements TextWatcher {

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                ClearableEditText.this.mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
                ClearableEditText.this.mDeleteButton.setVisibility(View.GONE);
            }
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            int value = ClearableEditText.defaultValue;
        }
    }

    public ClearableEditText(Context context) {
        this(context, (AttributeSet) null);
    }

    public EditText getEditText() {
        return this.editText;
    }

    /**
     * Returns the same EditText as getEditText.
     */
    public EditText getEditTextView() {
        return this.editText;
    }

    public TextView getLeftTextView() {
        return this.mLeftText;
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setHintText(int i) {
        this.editText.setHint(i);
    }

    public void setHintText(String str) {
        this.editText.setHint(str);
    }

    public void setImeOptions(int i) {
        this.editText.setImeOptions(i);
    }

    public void setOnClearTextListener(View.OnClickListener onClickListener) {
        this.clearListener = onClickListener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.editText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setOnTextChangedListener(ClearableEditTextChangeListener clearableEditTextChangeListener) {
    }

    public void setSelection(int i) {
        this.editText.setSelection(i);
    }

    /**
     * Moves the cursor to the end of the new text; for "abc" the selection becomes 3. For null or
     * empty text no selection is set.
     */
    public void setText(String str) {
        this.editText.setText(str);
        if (!TextUtils.isEmpty(str)) {
            this.editText.setSelection(str.length());
        }
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates into this FrameLayout, so the findViewById calls below resolve ids from that
        // layout and must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.widgets_view_clearable_edittext, this);
        this.editText = (EditText) findViewById(R.id.text);
        this.mDeleteButton = (ImageView) findViewById(R.id.btn_delete);
        this.mLeftText = (TextView) findViewById(R.id.text_1);
        this.editText.addTextChangedListener(new ClearableEditTextWatcher());
        this.mDeleteButton.setOnClickListener(new ClearTextFieldClickListener(this));
        // The button starts hidden, since the watcher is attached only after any text from
        // inflation has already been set.
        this.mDeleteButton.setVisibility(View.GONE);
    }
}
