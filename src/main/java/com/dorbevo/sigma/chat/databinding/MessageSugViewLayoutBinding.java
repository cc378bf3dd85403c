/*
 * Wraps a suggestion layout made of a LinearLayout root, an inner LinearLayout list and a title
 * text. inflate builds the layout and passes the new root to bind, which casts the root and looks
 * up the list and the title by id.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.chat.R;

import me.simple.fwtv.FontWeightTextView;

public final class MessageSugViewLayoutBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout suggestionContainer;
    public final FontWeightTextView textView;

    public MessageSugViewLayoutBinding(LinearLayout rootLayout, LinearLayout suggestionContainer, FontWeightTextView textView) {
        this.rootLayout = rootLayout;
        this.suggestionContainer = suggestionContainer;
        this.textView = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflating with attachToParent false while still passing parent gives the root layout params
     * from parent without attaching it; the root is added by hand only when asked, so parent must
     * be non-null when attachToParent is true.
     */
    public static MessageSugViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_sug_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout or the cast throws; sug_list and sug_title fill
     * suggestionContainer and textView, and either is null if its id is absent.
     */
    public static MessageSugViewLayoutBinding bind(View view) {
        return new MessageSugViewLayoutBinding(
                (LinearLayout) view,
                view.findViewById(R.id.sug_list),
                view.findViewById(R.id.sug_title));
    }
}
