/*
 * Gives typed access to the views of the day-rest card layout, so callers look each child up once
 * instead of on every use. Callers either call inflate, which inflates the layout and hands its
 * root to bind, or call bind on a root they already inflated. bind finds every child by id and
 * passes them all to the constructor, and getRoot returns the outer LinearLayout.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;

/**
 * Binds view_training_day_rest_card.
 */
public final class ViewTrainingDayRestCardBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is a LinearLayout because bind casts the
     * root view to that type.
     */
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView status;
    public final ImageView caret;
    public final TextView btnCheck;
    public final LinearLayout detailContainer;
    public final ImageView detailIcon;
    public final TextView detail;
    public final LinearLayout iconListContainer;
    public final View noteDivider;
    public final ImageView noteImage;
    public final TextView noteTitle;
    public final TextView noteTag;
    public final TextView noteDetail;

    public ViewTrainingDayRestCardBinding(LinearLayout rootView, TextView title, TextView status, ImageView caret, TextView btnCheck, LinearLayout detailContainer, ImageView detailIcon, TextView detail, LinearLayout iconListContainer, View noteDivider, ImageView noteImage, TextView noteTitle, TextView noteTag, TextView noteDetail) {
        this.rootView = rootView;
        this.title = title;
        this.status = status;
        this.caret = caret;
        this.btnCheck = btnCheck;
        this.detailContainer = detailContainer;
        this.detailIcon = detailIcon;
        this.detail = detail;
        this.iconListContainer = iconListContainer;
        this.noteDivider = noteDivider;
        this.noteImage = noteImage;
        this.noteTitle = noteTitle;
        this.noteTag = noteTag;
        this.noteDetail = noteDetail;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewTrainingDayRestCardBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes in the XML have no container to turn
        // them into LayoutParams.
        return inflate(inflater, null, false);
    }

    public static ViewTrainingDayRestCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach false, so the call returns the inflated root
        // rather than the parent. The parent still supplies the LayoutParams. When attachToParent
        // is true the root is added afterwards, and parent must then be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.view_training_day_rest_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewTrainingDayRestCardBinding bind(View view) {
        // A root that is not a LinearLayout makes the cast throw ClassCastException. An id missing
        // from the layout makes findViewById return null, which is stored without a check.
        return new ViewTrainingDayRestCardBinding(
                (LinearLayout) view,
                view.findViewById(R.id.title),
                view.findViewById(R.id.status),
                view.findViewById(R.id.caret),
                view.findViewById(R.id.btn_check),
                view.findViewById(R.id.detail_container),
                view.findViewById(R.id.detail_icon),
                view.findViewById(R.id.detail),
                view.findViewById(R.id.icon_list_container),
                view.findViewById(R.id.note_divider),
                view.findViewById(R.id.note_image),
                view.findViewById(R.id.note_title),
                view.findViewById(R.id.note_tag),
                view.findViewById(R.id.note_detail));
    }
}
