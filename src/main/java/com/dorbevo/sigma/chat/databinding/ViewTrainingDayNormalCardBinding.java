/*
 * Inflates or wraps view_training_day_normal_card, a LinearLayout with title, detail and
 * btn_bind_note texts, and keeps those three TextViews as fields for the caller to fill.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.chat.R;

/**
 * Binds view_training_day_normal_card.
 */
public final class ViewTrainingDayNormalCardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView detail;
    public final TextView btnBindNote;

    public ViewTrainingDayNormalCardBinding(LinearLayout rootView, TextView title, TextView detail, TextView btnBindNote) {
        this.rootView = rootView;
        this.title = title;
        this.detail = detail;
        this.btnBindNote = btnBindNote;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent: no parent layout params and no attach.
     */
    public static ViewTrainingDayNormalCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewTrainingDayNormalCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. A supplied parent only gives layout params, and attaching
        // below requires it to be non-null.
        View root = inflater.inflate(R.layout.view_training_day_normal_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All three children are TextView, so only argument order ties each id to its field. A missing
     * id leaves that field null.
     */
    public static ViewTrainingDayNormalCardBinding bind(View view) {
        return new ViewTrainingDayNormalCardBinding(
                (LinearLayout) view,
                view.findViewById(R.id.title),
                view.findViewById(R.id.detail),
                view.findViewById(R.id.btn_bind_note));
    }
}
