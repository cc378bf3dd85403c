/*
 * Gives typed access to the nine named views of the fragment_collapse_instrumentation layout and
 * to its ConstraintLayout root. Both inflate overloads end in bind, which resolves each child by
 * id. bind either constructs a binding with every field set or throws a NullPointerException
 * naming the first id not found. The constructor and rootView are public, so an instance can also
 * be assembled directly from views a caller already holds, without bind's lookups.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.widget.GpsStatusView;
import com.dorbevo.sigma.trail.widget.LocationButtonView;

public final class FragmentCollapseInstrumentationBinding implements ViewBinding {
  /**
   * Public, and also returned by getRoot; both give the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GpsStatusView gpsStatusView;

  @NonNull
  public final FrameLayout instrumentContainer;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LocationButtonView locationButton;

  @NonNull
  public final TextView tvCaloriesCost;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvExerciseDuration;

  @NonNull
  public final TextView tvRealtimeSpeed;

  /**
   * Public, and it checks none of its arguments; only the path through bind ensures that every
   * view was actually found.
   */
  public FragmentCollapseInstrumentationBinding(@NonNull ConstraintLayout rootView,
      @NonNull GpsStatusView gpsStatusView,
      @NonNull FrameLayout instrumentContainer,
      @NonNull ImageView ivSettings,
      @NonNull LocationButtonView locationButton,
      @NonNull TextView tvCaloriesCost,
      @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceUnit,
      @NonNull TextView tvExerciseDuration,
      @NonNull TextView tvRealtimeSpeed) {
    this.rootView = rootView;
    this.gpsStatusView = gpsStatusView;
    this.instrumentContainer = instrumentContainer;
    this.ivSettings = ivSettings;
    this.locationButton = locationButton;
    this.tvCaloriesCost = tvCaloriesCost;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvExerciseDuration = tvExerciseDuration;
    this.tvRealtimeSpeed = tvRealtimeSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollapseInstrumentationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes are not turned into layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollapseInstrumentationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the call returns the layout's own root for
    // bind rather than the parent.
    View root = inflater.inflate(R.layout.fragment_collapse_instrumentation, parent, false);
    // parent must be non-null when attachToParent is true; the root is added after parent's
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollapseInstrumentationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed. The first null exits the block with id still set to that
    // view's id, and later views are not searched.
    missingId: {
      id = R.id.gpsStatusView;
      // findChildViewById is generic, so the assignment checks the type: a view with this id that
      // is not a GpsStatusView throws ClassCastException here instead of yielding null.
      GpsStatusView gpsStatusView = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusView == null) {
        break missingId;
      }

      id = R.id.instrument_container;
      FrameLayout instrumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (instrumentContainer == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.location_button;
      LocationButtonView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.tv_calories_cost;
      TextView tvCaloriesCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesCost == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_exercise_duration;
      TextView tvExerciseDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseDuration == null) {
        break missingId;
      }

      id = R.id.tv_realtime_speed;
      TextView tvRealtimeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeSpeed == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentCollapseInstrumentationBinding((ConstraintLayout) rootView, gpsStatusView, instrumentContainer, ivSettings, locationButton, tvCaloriesCost, tvDistance, tvDistanceUnit, tvExerciseDuration, tvRealtimeSpeed);
    }
    // Turns the failing id into its package:type/entry name. For example, it gives
    // ":id/tv_distance_unit" when that view is absent but the six looked up before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
