package com.sellafen.slytherin.biz_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code and password input: each change of the text goes to the listener together with whether the
 * input is complete, that is as long as the length filter allows (any non-empty text when there is
 * no length filter).
 */
public class MNPasswordEditText extends AppCompatEditText {

    /** Receives the whole text after each change and whether it is complete. */
    public interface PasswordTextListener {
        void onTextChanged(String inputText, boolean isValid);
    }

    private PasswordTextListener textListener;

    /** Outline drawn around the input once a border colour is set. */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder;

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textListener != null) {
                    String text = s.toString();
                    textListener.onTextChanged(text, isComplete(text));
                }
            }
        });
    }

    public void setOnTextChangeListener(PasswordTextListener listener) {
        textListener = listener;
    }

    /** Draws a one-dp outline of the given colour around the input. */
    public void setBorderColor(int color) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(color);
        hasBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasBorder) {
            float inset = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(getScrollX() + inset, getScrollY() + inset,
                    getScrollX() + getWidth() - inset, getScrollY() + getHeight() - inset, borderPaint);
        }
    }

    private boolean isComplete(String text) {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return text.length() >= ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return !text.isEmpty();
    }
}
