/*
 * Holds the four views of a card layout whose children sit directly in a parent view rather than
 * under a root of their own, so the binding stores no root field.
 */
package com.dorbevo.sigma.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.home.view.SchoolDistanceView;
import com.dorbevo.sigma.home.view.TimeLuckWeekView;

import org.libpag.PAGView;

public final class ViewTimeLuckSchoolCardBinding implements ViewBinding {
  @NonNull
  public final PAGView pagBackgroundView;

  @NonNull
  public final PAGView pagForegroundView;

  @NonNull
  public final SchoolDistanceView schoolDistanceView;

  @NonNull
  public final TimeLuckWeekView timeLuckWeekView;

  public ViewTimeLuckSchoolCardBinding(@NonNull PAGView pagBackgroundView,
      @NonNull PAGView pagForegroundView, @NonNull SchoolDistanceView schoolDistanceView,
      @NonNull TimeLuckWeekView timeLuckWeekView) {
    this.pagBackgroundView = pagBackgroundView;
    this.pagForegroundView = pagForegroundView;
    this.schoolDistanceView = schoolDistanceView;
    this.timeLuckWeekView = timeLuckWeekView;
  }

  // The views are merged into their parent, which acts as the root.
  @Override
  @NonNull
  public View getRoot() {
    // Derives the root from the first view's parent on each call. Before that view has been added
    // to a parent, getParent returns null.
    return (View) pagBackgroundView.getParent();
  }
}
