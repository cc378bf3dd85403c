/*
 * Inflates or wraps dialog_blur_info and holds its root frame plus six child views: a background
 * image, a card with title and content texts, a close image and a second icon. Both inflate
 * overloads end in bind, which looks each child up by id under the given root and hands them to
 * the constructor in parameter order.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;

/**
 * Binds dialog_blur_info.
 */
public final class DialogBlurInfoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView blurBackground;
    public final LinearLayout cardContainer;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final ImageView closeBtn;
    public final ImageView iconWordExplain;

    public DialogBlurInfoBinding(FrameLayout rootView, ImageView blurBackground, LinearLayout cardContainer, TextView tvTitle, TextView tvContent, ImageView closeBtn, ImageView iconWordExplain) {
        this.rootView = rootView;
        this.blurBackground = blurBackground;
        this.cardContainer = cardContainer;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.closeBtn = closeBtn;
        this.iconWordExplain = iconWordExplain;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is never
     * attached.
     */
    public static DialogBlurInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBlurInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A given parent only supplies layout params, and
        // attaching is a separate step below, so bind always receives the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.dialog_blur_info, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBlurInfoBinding bind(View view) {
        return new DialogBlurInfoBinding(
                (FrameLayout) view,
                view.findViewById(R.id.blur_background),
                view.findViewById(R.id.card_container),
                view.findViewById(R.id.tv_title),
                view.findViewById(R.id.tv_content),
                view.findViewById(R.id.close_btn),
                view.findViewById(R.id.icon_word_explain));
    }
}
