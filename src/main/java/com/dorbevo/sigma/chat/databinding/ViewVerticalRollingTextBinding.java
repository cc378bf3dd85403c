/*
 * Wraps a FrameLayout that holds two stacked text views, the current one and the next one, which a
 * vertical rolling effect can swap between. bind casts the given view to the frame and finds both
 * children by id; getRoot returns the frame.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.R;

public final class ViewVerticalRollingTextBinding implements ViewBinding {
    public final AppCompatTextView currentText;
    public final AppCompatTextView nextText;
    public final FrameLayout rootLayout;

    public ViewVerticalRollingTextBinding(FrameLayout rootLayout, AppCompatTextView currentText, AppCompatTextView nextText) {
        this.rootLayout = rootLayout;
        this.currentText = currentText;
        this.nextText = nextText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Throws ClassCastException unless the view is a FrameLayout; a missing current_text or
     * next_text id leaves that field null.
     */
    public static ViewVerticalRollingTextBinding bind(View view) {
        return new ViewVerticalRollingTextBinding((FrameLayout) view, view.findViewById(R.id.current_text), view.findViewById(R.id.next_text));
    }
}
