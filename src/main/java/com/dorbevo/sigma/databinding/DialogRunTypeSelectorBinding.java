/*
 * Holds typed references to the 22 child views of the dialog_run_type_selector layout under a
 * LinearLayout root. inflate builds the view tree and passes its root to bind. bind finds each
 * child by ID in the fixed order below, then either returns a binding whose fields are all
 * non-null or throws NullPointerException naming the first missing ID. The constructor takes the
 * same views in the same order and only stores them, so bind is the step that guarantees every
 * view exists.
 */
package com.dorbevo.sigma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.R;

public final class DialogRunTypeSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView runTargetDecrease;

  @NonNull
  public final ImageView runTargetIncrease;

  @NonNull
  public final TextView runTargetUnit;

  @NonNull
  public final TextView runTargetValue;

  @NonNull
  public final ImageView runTypeClose;

  @NonNull
  public final TextView runTypeConfirm;

  @NonNull
  public final TextView runTypeDistance;

  @NonNull
  public final TextView runTypeDuration;

  @NonNull
  public final TextView runTypeFree;

  @NonNull
  public final LinearLayout runTypeFreeContent;

  @NonNull
  public final TextView runTypeFreeHint;

  @NonNull
  public final LinearLayout runTypeTargetContent;

  @NonNull
  public final TextView runTypeTraining;

  @NonNull
  public final FrameLayout runTypeTrainingCard;

  @NonNull
  public final LinearLayout runTypeTrainingContent;

  @NonNull
  public final LinearLayout runTypeTrainingEmpty;

  @NonNull
  public final TextView runTypeTrainingEmptyAction;

  @NonNull
  public final LinearLayout runTypeTrainingError;

  @NonNull
  public final TextView runTypeTrainingRetry;

  @NonNull
  public final LinearLayout runTypeTrainingSkeleton;

  @NonNull
  public final LinearLayout runTypeTrainingUpcoming;

  @NonNull
  public final TextView runTypeTrainingUpcomingHint;

  /**
   * Takes the root and then the 22 children in field order. Many share a type: eleven TextView,
   * seven LinearLayout and three ImageView. Two swapped arguments of the same type therefore still
   * compile and silently bind the wrong view.
   */
  public DialogRunTypeSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView runTargetDecrease, @NonNull ImageView runTargetIncrease, @NonNull TextView runTargetUnit, @NonNull TextView runTargetValue, @NonNull ImageView runTypeClose, @NonNull TextView runTypeConfirm, @NonNull TextView runTypeDistance, @NonNull TextView runTypeDuration, @NonNull TextView runTypeFree, @NonNull LinearLayout runTypeFreeContent, @NonNull TextView runTypeFreeHint, @NonNull LinearLayout runTypeTargetContent, @NonNull TextView runTypeTraining, @NonNull FrameLayout runTypeTrainingCard, @NonNull LinearLayout runTypeTrainingContent, @NonNull LinearLayout runTypeTrainingEmpty, @NonNull TextView runTypeTrainingEmptyAction, @NonNull LinearLayout runTypeTrainingError, @NonNull TextView runTypeTrainingRetry, @NonNull LinearLayout runTypeTrainingSkeleton, @NonNull LinearLayout runTypeTrainingUpcoming, @NonNull TextView runTypeTrainingUpcomingHint) {
    this.rootView = rootView;
    this.runTargetDecrease = runTargetDecrease;
    this.runTargetIncrease = runTargetIncrease;
    this.runTargetUnit = runTargetUnit;
    this.runTargetValue = runTargetValue;
    this.runTypeClose = runTypeClose;
    this.runTypeConfirm = runTypeConfirm;
    this.runTypeDistance = runTypeDistance;
    this.runTypeDuration = runTypeDuration;
    this.runTypeFree = runTypeFree;
    this.runTypeFreeContent = runTypeFreeContent;
    this.runTypeFreeHint = runTypeFreeHint;
    this.runTypeTargetContent = runTypeTargetContent;
    this.runTypeTraining = runTypeTraining;
    this.runTypeTrainingCard = runTypeTrainingCard;
    this.runTypeTrainingContent = runTypeTrainingContent;
    this.runTypeTrainingEmpty = runTypeTrainingEmpty;
    this.runTypeTrainingEmptyAction = runTypeTrainingEmptyAction;
    this.runTypeTrainingError = runTypeTrainingError;
    this.runTypeTrainingRetry = runTypeTrainingRetry;
    this.runTypeTrainingSkeleton = runTypeTrainingSkeleton;
    this.runTypeTrainingUpcoming = runTypeTrainingUpcoming;
    this.runTypeTrainingUpcomingHint = runTypeTrainingUpcomingHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as rootView, the same object inflate produced.
    return rootView;
  }

  @NonNull
  public static DialogRunTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRunTypeSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, because a true value would make inflate return
    // the parent instead of the dialog root that bind needs.
    View root = inflater.inflate(R.layout.dialog_run_type_selector, parent, false);
    if (attachToParent) {
      // parent is annotated Nullable but must be non-null when attachToParent is true, or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static DialogRunTypeSelectorBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it still holds the ID
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return below and reaching
    // the code that builds the error.
    missingId: {
      // The first four lookups are the run_target views. If several views are missing, only the
      // earliest in this sequence is reported: with run_target_unit and run_type_close both
      // absent, the message names run_target_unit.
      id = R.id.run_target_decrease;
      ImageView runTargetDecrease = ViewBindings.findChildViewById(rootView, id);
      if (runTargetDecrease == null) {
        break missingId;
      }

      id = R.id.run_target_increase;
      ImageView runTargetIncrease = ViewBindings.findChildViewById(rootView, id);
      if (runTargetIncrease == null) {
        break missingId;
      }

      id = R.id.run_target_unit;
      TextView runTargetUnit = ViewBindings.findChildViewById(rootView, id);
      if (runTargetUnit == null) {
        break missingId;
      }

      id = R.id.run_target_value;
      TextView runTargetValue = ViewBindings.findChildViewById(rootView, id);
      if (runTargetValue == null) {
        break missingId;
      }

      id = R.id.run_type_close;
      ImageView runTypeClose = ViewBindings.findChildViewById(rootView, id);
      if (runTypeClose == null) {
        break missingId;
      }

      id = R.id.run_type_confirm;
      TextView runTypeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (runTypeConfirm == null) {
        break missingId;
      }

      id = R.id.run_type_distance;
      TextView runTypeDistance = ViewBindings.findChildViewById(rootView, id);
      if (runTypeDistance == null) {
        break missingId;
      }

      id = R.id.run_type_duration;
      TextView runTypeDuration = ViewBindings.findChildViewById(rootView, id);
      if (runTypeDuration == null) {
        break missingId;
      }

      id = R.id.run_type_free;
      TextView runTypeFree = ViewBindings.findChildViewById(rootView, id);
      if (runTypeFree == null) {
        break missingId;
      }

      // findChildViewById returns its result typed by the assignment, so if the layout used a view
      // type other than LinearLayout for this ID, a ClassCastException is thrown on this line
      // instead of the missing-view error.
      id = R.id.run_type_free_content;
      LinearLayout runTypeFreeContent = ViewBindings.findChildViewById(rootView, id);
      if (runTypeFreeContent == null) {
        break missingId;
      }

      id = R.id.run_type_free_hint;
      TextView runTypeFreeHint = ViewBindings.findChildViewById(rootView, id);
      if (runTypeFreeHint == null) {
        break missingId;
      }

      id = R.id.run_type_target_content;
      LinearLayout runTypeTargetContent = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTargetContent == null) {
        break missingId;
      }

      // The run_type_training lookups cover the label, the card, the content and its empty, error,
      // skeleton and upcoming views. All of them are required, so a layout variant that drops any
      // one of them makes bind throw.
      id = R.id.run_type_training;
      TextView runTypeTraining = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTraining == null) {
        break missingId;
      }

      id = R.id.run_type_training_card;
      FrameLayout runTypeTrainingCard = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingCard == null) {
        break missingId;
      }

      id = R.id.run_type_training_content;
      LinearLayout runTypeTrainingContent = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingContent == null) {
        break missingId;
      }

      id = R.id.run_type_training_empty;
      LinearLayout runTypeTrainingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingEmpty == null) {
        break missingId;
      }

      id = R.id.run_type_training_empty_action;
      TextView runTypeTrainingEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingEmptyAction == null) {
        break missingId;
      }

      id = R.id.run_type_training_error;
      LinearLayout runTypeTrainingError = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingError == null) {
        break missingId;
      }

      id = R.id.run_type_training_retry;
      TextView runTypeTrainingRetry = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingRetry == null) {
        break missingId;
      }

      id = R.id.run_type_training_skeleton;
      LinearLayout runTypeTrainingSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingSkeleton == null) {
        break missingId;
      }

      id = R.id.run_type_training_upcoming;
      LinearLayout runTypeTrainingUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingUpcoming == null) {
        break missingId;
      }

      id = R.id.run_type_training_upcoming_hint;
      TextView runTypeTrainingUpcomingHint = ViewBindings.findChildViewById(rootView, id);
      if (runTypeTrainingUpcomingHint == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all 22 children are found, so a root of
      // another type throws ClassCastException here rather than the NullPointerException below.
      return new DialogRunTypeSelectorBinding((LinearLayout) rootView, runTargetDecrease, runTargetIncrease, runTargetUnit, runTargetValue, runTypeClose, runTypeConfirm, runTypeDistance, runTypeDuration, runTypeFree, runTypeFreeContent, runTypeFreeHint, runTypeTargetContent, runTypeTraining, runTypeTrainingCard, runTypeTrainingContent, runTypeTrainingEmpty, runTypeTrainingEmptyAction, runTypeTrainingError, runTypeTrainingRetry, runTypeTrainingSkeleton, runTypeTrainingUpcoming, runTypeTrainingUpcomingHint);
    }
    // getResourceName turns the int ID into its package:type/name form. For example, a missing
    // run_type_training_retry gives a message ending in id/run_type_training_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
