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
 * Binds item_single_plan_card.
 */
public final class ItemSinglePlanCardBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View singleCardBorder;
    public final View singleCardStatusPending;
    public final ImageView singleCardStatusCompleted;
    public final TextView singleCardStatusSelected;
    public final ImageView singleCardStatusArrow;

    public ItemSinglePlanCardBinding(FrameLayout rootView, View singleCardBorder, View singleCardStatusPending, ImageView singleCardStatusCompleted, TextView singleCardStatusSelected, ImageView singleCardStatusArrow) {
        this.rootView = rootView;
        this.singleCardBorder = singleCardBorder;
        this.singleCardStatusPending = singleCardStatusPending;
        this.singleCardStatusCompleted = singleCardStatusCompleted;
        this.singleCardStatusSelected = singleCardStatusSelected;
        this.singleCardStatusArrow = singleCardStatusArrow;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemSinglePlanCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSinglePlanCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_single_plan_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSinglePlanCardBinding bind(View view) {
        return new ItemSinglePlanCardBinding(
                (FrameLayout) view,
                view.findViewById(R.id.single_card_border),
                view.findViewById(R.id.single_card_status_pending),
                view.findViewById(R.id.single_card_status_completed),
                view.findViewById(R.id.single_card_status_selected),
                view.findViewById(R.id.single_card_status_arrow));
    }
}
