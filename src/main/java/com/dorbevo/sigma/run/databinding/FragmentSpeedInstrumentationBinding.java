/*
 * Binds the fragment_speed_instrumentation layout, whose nine looked-up views include a PAGView, a
 * GpsStatusView and a nested ConstraintLayout named container, alongside four TextViews. inflate
 * creates the tree from the layout, and bind resolves each ID in turn beneath the root. The first
 * null ends the labeled block and turns into a NullPointerException naming that ID. Otherwise the
 * constructor receives every view, with the root cast to ConstraintLayout.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.GpsStatusView;
import org.libpag.PAGView;

public final class FragmentSpeedInstrumentationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * container is a separate view found by R.id.container beneath the root. It is not rootView,
   * which is the layout's outermost ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final PAGView runningPagView;

  @NonNull
  public final View startedIndicator;

  @NonNull
  public final GpsStatusView statusView;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSpeed;

  public FragmentSpeedInstrumentationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull ImageView ivSettings,
      @NonNull PAGView runningPagView,
      @NonNull View startedIndicator,
      @NonNull GpsStatusView statusView,
      @NonNull TextView tvCalories,
      @NonNull TextView tvDistance,
      @NonNull TextView tvDuration,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.container = container;
    this.ivSettings = ivSettings;
    this.runningPagView = runningPagView;
    this.startedIndicator = startedIndicator;
    this.statusView = statusView;
    this.tvCalories = tvCalories;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedInstrumentationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedInstrumentationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than parent, so bind
    // receives the right view. The separate addView then gives the same attachment.
    View root = inflater.inflate(R.layout.fragment_speed_instrumentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedInstrumentationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, so when several views are missing, only the first in this
      // sequence is reported.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.running_pag_view;
      // findChildViewById is generic and takes its return type from the assignment. A view of a
      // different class under this ID therefore fails with ClassCastException rather than being
      // treated as missing.
      PAGView runningPagView = ViewBindings.findChildViewById(rootView, id);
      if (runningPagView == null) {
        break missingId;
      }

      id = R.id.started_indicator;
      View startedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (startedIndicator == null) {
        break missingId;
      }

      id = R.id.status_view;
      GpsStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_calories;
      TextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. The four TextViews share a type,
      // so a swap would compile but bind the wrong fields.
      return new FragmentSpeedInstrumentationBinding((ConstraintLayout) rootView, container, ivSettings, runningPagView,
          startedIndicator, statusView, tvCalories, tvDistance, tvDuration, tvSpeed);
    }
    // Runs only after a break, with id holding the ID that failed. For example, if only tv_speed
    // is absent, getResourceName turns R.id.tv_speed into its package-qualified name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
