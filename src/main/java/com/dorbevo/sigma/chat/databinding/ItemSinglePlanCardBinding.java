/*
 * Inflates or wraps item_single_plan_card and holds references to the card's border, status
 * indicators and arrow, background, icon and title. It also holds a stats row of three stat views,
 * each paired with a value text, plus a content container, a badge and a tag image. Creation runs
 * from inflate to bind to the constructor, and bind supplies the eighteen child lookups
 * positionally, so their order must track the constructor's parameter list.
 */
package com.dorbevo.sigma.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import me.simple.fwtv.FontWeightTextView;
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
    public final View singleCardBg;
    public final ImageView singleCardIcon;
    public final FontWeightTextView singleCardTitle;
    /**
     * Each stat is a container View followed by its FontWeightTextView value, and the three pairs
     * run km, sessions, weeks, both in the fields and in bind.
     */
    public final View singleCardStatsRow;
    public final View singleCardStatKm;
    public final FontWeightTextView singleCardStatKmValue;
    public final View singleCardStatSessions;
    public final FontWeightTextView singleCardStatSessionsValue;
    public final View singleCardStatWeeks;
    public final FontWeightTextView singleCardStatWeeksValue;
    public final View content;
    public final View generatedBadge;
    public final ImageView activityTag;

    /**
     * Arguments are stored as passed, with no checks. The stat value parameters share the type
     * FontWeightTextView and the stat containers share View. Swapping single_card_stat_km_value
     * and single_card_stat_sessions_value in bind would still compile, and text set on
     * singleCardStatKmValue would then show in the sessions slot.
     */
    public ItemSinglePlanCardBinding(FrameLayout rootView, View singleCardBorder, View singleCardStatusPending, ImageView singleCardStatusCompleted, TextView singleCardStatusSelected, ImageView singleCardStatusArrow, View singleCardBg, ImageView singleCardIcon, FontWeightTextView singleCardTitle, View singleCardStatsRow, View singleCardStatKm, FontWeightTextView singleCardStatKmValue, View singleCardStatSessions, FontWeightTextView singleCardStatSessionsValue, View singleCardStatWeeks, FontWeightTextView singleCardStatWeeksValue, View content, View generatedBadge, ImageView activityTag) {
        this.rootView = rootView;
        this.singleCardBorder = singleCardBorder;
        this.singleCardStatusPending = singleCardStatusPending;
        this.singleCardStatusCompleted = singleCardStatusCompleted;
        this.singleCardStatusSelected = singleCardStatusSelected;
        this.singleCardStatusArrow = singleCardStatusArrow;
        this.singleCardBg = singleCardBg;
        this.singleCardIcon = singleCardIcon;
        this.singleCardTitle = singleCardTitle;
        this.singleCardStatsRow = singleCardStatsRow;
        this.singleCardStatKm = singleCardStatKm;
        this.singleCardStatKmValue = singleCardStatKmValue;
        this.singleCardStatSessions = singleCardStatSessions;
        this.singleCardStatSessionsValue = singleCardStatSessionsValue;
        this.singleCardStatWeeks = singleCardStatWeeks;
        this.singleCardStatWeeksValue = singleCardStatWeeksValue;
        this.content = content;
        this.generatedBadge = generatedBadge;
        this.activityTag = activityTag;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so no parent layout params and no attach.
     */
    public static ItemSinglePlanCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSinglePlanCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the card root. A non-null parent here only
        // shapes the layout params.
        View root = inflater.inflate(R.layout.item_single_plan_card, parent, false);
        // Attaching needs a non-null parent; with null it throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast requires a FrameLayout root. Each lookup's type comes from the matching
     * constructor parameter, so an id on a view of another class throws ClassCastException here. A
     * missing id quietly leaves that field null.
     */
    public static ItemSinglePlanCardBinding bind(View view) {
        return new ItemSinglePlanCardBinding(
                (FrameLayout) view,
                view.findViewById(R.id.single_card_border),
                view.findViewById(R.id.single_card_status_pending),
                view.findViewById(R.id.single_card_status_completed),
                view.findViewById(R.id.single_card_status_selected),
                view.findViewById(R.id.single_card_status_arrow),
                view.findViewById(R.id.single_card_bg),
                view.findViewById(R.id.single_card_icon),
                view.findViewById(R.id.single_card_title),
                view.findViewById(R.id.single_card_stats_row),
                view.findViewById(R.id.single_card_stat_km),
                view.findViewById(R.id.single_card_stat_km_value),
                view.findViewById(R.id.single_card_stat_sessions),
                view.findViewById(R.id.single_card_stat_sessions_value),
                view.findViewById(R.id.single_card_stat_weeks),
                view.findViewById(R.id.single_card_stat_weeks_value),
                view.findViewById(R.id.content),
                view.findViewById(R.id.generated_badge),
                view.findViewById(R.id.activity_tag));
    }
}
