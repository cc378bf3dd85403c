/*
 * Inflates or wraps item_multi_plan_card and keeps references to its border, three status
 * indicators plus an arrow, an icon, a title, a description and two container views. The inflate
 * overloads feed into bind, which fills the constructor in parameter order from id lookups under
 * the root.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;

/**
 * Binds item_multi_plan_card.
 */
public final class ItemMultiPlanCardBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View multiCardBorder;
    public final View multiCardStatusPending;
    public final ImageView multiCardStatusCompleted;
    public final TextView multiCardStatusSelected;
    public final ImageView multiCardStatusArrow;
    public final ImageView multiCardIcon;
    public final TextView multiCardTitle;
    public final TextView multiCardDescription;
    public final View content;
    public final View cardBody;

    /**
     * Several parameters share a type. multiCardBorder, multiCardStatusPending, content and
     * cardBody are all View, and multiCardStatusSelected, multiCardTitle and multiCardDescription
     * are all TextView. Swapping two of these in bind still compiles and binds the wrong view.
     */
    public ItemMultiPlanCardBinding(FrameLayout rootView, View multiCardBorder, View multiCardStatusPending, ImageView multiCardStatusCompleted, TextView multiCardStatusSelected, ImageView multiCardStatusArrow, ImageView multiCardIcon, TextView multiCardTitle, TextView multiCardDescription, View content, View cardBody) {
        this.rootView = rootView;
        this.multiCardBorder = multiCardBorder;
        this.multiCardStatusPending = multiCardStatusPending;
        this.multiCardStatusCompleted = multiCardStatusCompleted;
        this.multiCardStatusSelected = multiCardStatusSelected;
        this.multiCardStatusArrow = multiCardStatusArrow;
        this.multiCardIcon = multiCardIcon;
        this.multiCardTitle = multiCardTitle;
        this.multiCardDescription = multiCardDescription;
        this.content = content;
        this.cardBody = cardBody;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no parent layout params and is not attached.
     */
    public static ItemMultiPlanCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMultiPlanCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached. A given parent only supplies layout params, and adding to it is a
        // separate step, so the returned binding always wraps the card's root, not the parent.
        View root = inflater.inflate(R.layout.item_multi_plan_card, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMultiPlanCardBinding bind(View view) {
        return new ItemMultiPlanCardBinding(
                (FrameLayout) view,
                view.findViewById(R.id.multi_card_border),
                view.findViewById(R.id.multi_card_status_pending),
                view.findViewById(R.id.multi_card_status_completed),
                view.findViewById(R.id.multi_card_status_selected),
                view.findViewById(R.id.multi_card_status_arrow),
                view.findViewById(R.id.multi_card_icon),
                view.findViewById(R.id.multi_card_title),
                view.findViewById(R.id.multi_card_description),
                view.findViewById(R.id.content),
                view.findViewById(R.id.card_body));
    }
}
