/*
 * An edit text that shows a clear icon in its end position and empties itself when that icon is
 * tapped. Focus and text listeners on itself toggle the icon by putting it into, or taking it out
 * of, the end compound drawable slot. Whether that slot is filled also tells onTouchEvent whether
 * to hit-test the icon. The icon and its optional size come from styled attributes.
 */
package com.ixrara.slytherin.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SizeUtils;
import com.ixrara.slytherin.core.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    public Drawable clearIcon;
    /**
     * Extra touch allowance in pixels added on both sides of the icon's width when hit-testing.
     */
    public int clearIconPadding = SizeUtils.dp2px(20.0f);

    public ClearEditText(Context context) {
        this(context, null);
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int length;
        if (hasFocus) {
            // Null text counts as length 0, so regaining focus on an empty field keeps the icon
            // hidden.
            if (getText() != null) {
                length = getText().length();
            } else {
                length = 0;
            }
            setClearIconVisible(length > 0);
            return;
        }
        setClearIconVisible(false);
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean touchedIcon;
        // Index 2 is the end drawable, present only while the icon is visible.
        if (getCompoundDrawablesRelative()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // In RTL the end drawable sits at the left padding edge.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // RTL: the tap hits the icon when x lies strictly between paddingLeft minus the
                // allowance and paddingLeft plus icon width plus the allowance.
                if (motionEvent.getX() <= getPaddingLeft() - this.clearIconPadding || motionEvent.getX() >= getPaddingLeft() + this.clearIcon.getIntrinsicWidth() + this.clearIconPadding) {
                    touchedIcon = false;
                } else {
                    touchedIcon = true;
                }
            } else if (motionEvent.getX() <= (getWidth() - getPaddingRight()) - this.clearIcon.getIntrinsicWidth() - this.clearIconPadding || motionEvent.getX() >= getWidth() - getPaddingRight() + this.clearIconPadding) {
                touchedIcon = false;
            } else {
                touchedIcon = true;
            }
            if (touchedIcon) {
                // Clearing also hides the icon through the setText override. The event still goes
                // on to the superclass, so cursor and focus handling continue.
                setText("");
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setClearIconVisible(boolean visible) {
        // Keeps the start, top and bottom drawables and replaces only the end one.
        setCompoundDrawablesRelative(getCompoundDrawablesRelative()[0], getCompoundDrawablesRelative()[1], visible ? this.clearIcon : null, getCompoundDrawablesRelative()[3]);
    }

    @Override // android.widget.TextView
    public final void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        // Any setText call leaves the icon hidden, even with non-empty text, because onTextChanged
        // fires inside super.setText and this line runs after it.
        setClearIconVisible(false);
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Shows the icon for any non-empty edit, even without focus.
        setClearIconVisible(charSequence.length() > 0);
    }

    public ClearEditText(Context context, AttributeSet attributeSet) {
        // The default style attribute lets a theme supply the icon and its size.
        this(context, attributeSet, R.attr.ClearEditTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ClearEditText, defStyleAttr, 0);
        getContext();
        // Precondition: XML or the style must supply cet_clearIcon, because bounds are set on it
        // directly below.
        this.clearIcon = obtainStyledAttributes.getDrawable(R.styleable.ClearEditText_cet_clearIcon);
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.ClearEditText_cet_clearIconSize, 0);
        obtainStyledAttributes.recycle();
        // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's
        // existing bounds. A size of 0 falls back to the intrinsic size.
        if (dimensionPixelSize != 0) {
            this.clearIcon.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
        } else {
            Drawable drawable = this.clearIcon;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        }
        // Starts hidden; from here on, the focus and text listeners registered next control
        // visibility.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
}
