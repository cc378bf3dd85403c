/*
 * Gives typed access to the views of the training summary card, a FrameLayout holding a title
 * area, a score with a delta row, and a note row. Callers inflate the layout through inflate or
 * pass an already inflated root to bind. bind then finds each child by id once and hands them to
 * the constructor. Callers reach the children through the public fields and the root through
 * getRoot.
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
 * Binds view_training_summary_card.
 */
public final class ViewTrainingSummaryCardBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is a FrameLayout because bind casts the
     * root view to that type.
     */
    private final FrameLayout rootView;
    public final FrameLayout summaryWrapper;
    public final LinearLayout summaryPhaseIconContainer;
    /**
     * Fields declared as plain View (accent, score area, delta row, divider, note row) allow only
     * View methods, such as visibility, without a cast.
     */
    public final View summaryLeftAccent;
    public final TextView summaryTitle;
    public final TextView summarySubtitle;
    public final View summaryScoreArea;
    public final TextView summaryScoreText;
    public final View summaryDeltaRow;
    public final TextView summaryDeltaValue;
    public final View summaryDivider;
    public final View summaryNoteRow;
    public final ImageView summaryNoteImage;
    public final TextView summaryNoteTitle;
    public final TextView summaryNoteStats;

    public ViewTrainingSummaryCardBinding(FrameLayout rootView, FrameLayout summaryWrapper, LinearLayout summaryPhaseIconContainer, View summaryLeftAccent, TextView summaryTitle, TextView summarySubtitle, View summaryScoreArea, TextView summaryScoreText, View summaryDeltaRow, TextView summaryDeltaValue, View summaryDivider, View summaryNoteRow, ImageView summaryNoteImage, TextView summaryNoteTitle, TextView summaryNoteStats) {
        this.rootView = rootView;
        this.summaryWrapper = summaryWrapper;
        this.summaryPhaseIconContainer = summaryPhaseIconContainer;
        this.summaryLeftAccent = summaryLeftAccent;
        this.summaryTitle = summaryTitle;
        this.summarySubtitle = summarySubtitle;
        this.summaryScoreArea = summaryScoreArea;
        this.summaryScoreText = summaryScoreText;
        this.summaryDeltaRow = summaryDeltaRow;
        this.summaryDeltaValue = summaryDeltaValue;
        this.summaryDivider = summaryDivider;
        this.summaryNoteRow = summaryNoteRow;
        this.summaryNoteImage = summaryNoteImage;
        this.summaryNoteTitle = summaryNoteTitle;
        this.summaryNoteStats = summaryNoteStats;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewTrainingSummaryCardBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no container to resolve against,
        // so the caller must place and size the view itself.
        return inflate(inflater, null, false);
    }

    public static ViewTrainingSummaryCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the inflated root is what gets bound and returned. When
        // attachToParent is true it is added to parent afterwards, which then must not be null.
        View root = inflater.inflate(R.layout.view_training_summary_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewTrainingSummaryCardBinding bind(View view) {
        // A root that is not a FrameLayout throws ClassCastException. An id absent from the layout
        // leaves its field null, since findViewById results are not checked.
        return new ViewTrainingSummaryCardBinding(
                (FrameLayout) view,
                view.findViewById(R.id.summary_wrapper),
                view.findViewById(R.id.summary_phase_icon_container),
                view.findViewById(R.id.summary_left_accent),
                view.findViewById(R.id.summary_title),
                view.findViewById(R.id.summary_subtitle),
                view.findViewById(R.id.summary_score_area),
                view.findViewById(R.id.summary_score_text),
                view.findViewById(R.id.summary_delta_row),
                view.findViewById(R.id.summary_delta_value),
                view.findViewById(R.id.summary_divider),
                view.findViewById(R.id.summary_note_row),
                view.findViewById(R.id.summary_note_image),
                view.findViewById(R.id.summary_note_title),
                view.findViewById(R.id.summary_note_stats));
    }
}
