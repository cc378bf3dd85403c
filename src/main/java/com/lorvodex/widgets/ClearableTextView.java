/*
 * Read-only style counterpart of the clearable field: a LinearLayout that inflates the layout
 * named by getResId and shows a delete button while its TextView holds text. The button is toggled
 * by a TextWatcher, and its clicks go to a ClearTextViewClickListener built with this view. The
 * stored clear listener is exposed through getOnClearTextListener. Text, hint, IME options and
 * editor actions are forwarded to the inner TextView.
 */
package com.lorvodex.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.ClearTextViewClickListener;

public class ClearableTextView extends LinearLayout {
    public static final int defaultValue;
    public View.OnClickListener clearListener;
    public ImageView mDeleteButton;
    public TextView textView;

    static {
        defaultValue = 0;
    }

    public interface ClearableTextViewChangeListener {
    }

    public final class ClearableTextViewWatcher implements TextWatcher {

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable editable) {
            // Called after every text change, whether from the user or from setText, so the button
            // follows the current content; empty text removes it from layout with GONE.
            if (editable.length() > 0) {
                ClearableTextView.this.mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                ClearableTextView.this.mDeleteButton.setVisibility(View.GONE);
            }
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            int value = ClearableTextView.defaultValue;
        }
    }

    public ClearableTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public View.OnClickListener getOnClearTextListener() {
        return this.clearListener;
    }

    /**
     * The constructor calls this method to pick the layout, so an override must return a layout
     * with views whose ids are text and btn_delete.
     */
    public int getResId() {
        return R.layout.widgets_view_clearable_textview;
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    public TextView getTextView() {
        return this.textView;
    }

    public void setHintText(int i) {
        this.textView.setHint(i);
    }

    public void setHintText(String str) {
        this.textView.setHint(str);
    }

    public void setImeOptions(int i) {
        this.textView.setImeOptions(i);
    }

    public void setOnClearTextListener(View.OnClickListener onClickListener) {
        this.clearListener = onClickListener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.textView.setOnEditorActionListener(onEditorActionListener);
    }

    public void setOnTextChangedListener(ClearableTextViewChangeListener clearableTextViewChangeListener) {
    }

    public void setText(String str) {
        this.textView.setText(str);
    }

    public ClearableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates into this LinearLayout before the lookups below, because they search the
        // inflated children.
        LayoutInflater.from(getContext()).inflate(getResId(), this);
        this.textView = (TextView) findViewById(R.id.text);
        this.mDeleteButton = (ImageView) findViewById(R.id.btn_delete);
        this.textView.addTextChangedListener(new ClearableTextViewWatcher());
        this.mDeleteButton.setOnClickListener(new ClearTextViewClickListener(this));
        // The button stays hidden until a text change makes the watcher show it.
        this.mDeleteButton.setVisibility(View.GONE);
    }
}
