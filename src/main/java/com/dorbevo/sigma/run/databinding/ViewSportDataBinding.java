/*
 * Binds the sport data screen: inflate builds R.layout.view_sport_data and passes its root to
 * bind, which looks up twenty-four child views by id one after another. It builds the binding only
 * when all of them are found. The first id that finds nothing stops the search and becomes a
 * NullPointerException naming that id. The finished object keeps one final reference per view plus
 * the ConstraintLayout root and never looks anything up again, so it hands back the same view
 * objects for its whole life.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.trail.widget.LocationButtonView;

public final class ViewSportDataBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the element with id btnBack may be any view class and its lookup
   * cannot fail on type.
   */
  @NonNull
  public final View btnBack;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout llAvgHeartRate;

  @NonNull
  public final LinearLayout llFastPace;

  /**
   * The lookup assigns straight into this type, so the element with id location_button must be a
   * LocationButtonView or a subclass; otherwise bind throws ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final LocationButtonView locationButton;

  @NonNull
  public final TextView sportDataEqualConsumptionDesc;

  @NonNull
  public final ImageView sportDataEqualConsumptionIcon;

  @NonNull
  public final LinearLayout sportDataEqualConsumptionLayout;

  @NonNull
  public final TextView sportDataEqualConsumptionText;

  @NonNull
  public final FrameLayout sportDataLastLineLayout;

  @NonNull
  public final ImageView sportDataPaceAnalogyIcon;

  @NonNull
  public final LinearLayout sportDataPaceAnalogyLayout;

  @NonNull
  public final ImageView sportDataRunningLoadDescIcon;

  @NonNull
  public final ImageView sportDataRunningLoadIcon;

  @NonNull
  public final FrameLayout sportDataRunningLoadLayout;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvElevation;

  @NonNull
  public final TextView tvFastPace;

  @NonNull
  public final TextView tvHeartRate;

  @NonNull
  public final TextView tvPace;

  @NonNull
  public final TextView tvStepFreq;

  public ViewSportDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnBack,
      @NonNull ConstraintLayout clToolBar,
      @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout llAvgHeartRate,
      @NonNull LinearLayout llFastPace,
      @NonNull LocationButtonView locationButton,
      @NonNull TextView sportDataEqualConsumptionDesc,
      @NonNull ImageView sportDataEqualConsumptionIcon,
      @NonNull LinearLayout sportDataEqualConsumptionLayout,
      @NonNull TextView sportDataEqualConsumptionText,
      @NonNull FrameLayout sportDataLastLineLayout,
      @NonNull ImageView sportDataPaceAnalogyIcon,
      @NonNull LinearLayout sportDataPaceAnalogyLayout,
      @NonNull ImageView sportDataRunningLoadDescIcon,
      @NonNull ImageView sportDataRunningLoadIcon,
      @NonNull FrameLayout sportDataRunningLoadLayout,
      @NonNull TextView tvCalories,
      @NonNull TextView tvDistance,
      @NonNull TextView tvDuration,
      @NonNull TextView tvElevation,
      @NonNull TextView tvFastPace,
      @NonNull TextView tvHeartRate,
      @NonNull TextView tvPace,
      @NonNull TextView tvStepFreq) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clToolBar = clToolBar;
    this.contentContainer = contentContainer;
    this.llAvgHeartRate = llAvgHeartRate;
    this.llFastPace = llFastPace;
    this.locationButton = locationButton;
    this.sportDataEqualConsumptionDesc = sportDataEqualConsumptionDesc;
    this.sportDataEqualConsumptionIcon = sportDataEqualConsumptionIcon;
    this.sportDataEqualConsumptionLayout = sportDataEqualConsumptionLayout;
    this.sportDataEqualConsumptionText = sportDataEqualConsumptionText;
    this.sportDataLastLineLayout = sportDataLastLineLayout;
    this.sportDataPaceAnalogyIcon = sportDataPaceAnalogyIcon;
    this.sportDataPaceAnalogyLayout = sportDataPaceAnalogyLayout;
    this.sportDataRunningLoadDescIcon = sportDataRunningLoadDescIcon;
    this.sportDataRunningLoadIcon = sportDataRunningLoadIcon;
    this.sportDataRunningLoadLayout = sportDataRunningLoadLayout;
    this.tvCalories = tvCalories;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvElevation = tvElevation;
    this.tvFastPace = tvFastPace;
    this.tvHeartRate = tvHeartRate;
    this.tvPace = tvPace;
    this.tvStepFreq = tvStepFreq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ViewSportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSportDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent generate the root's layout params
    // while still returning the new root, which bind needs; with attach true, inflate would return
    // the parent instead. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_sport_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSportDataBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step; after a break it is the one that found nothing.
    int id;
    missingId: {
      // Lookups run in a fixed order, and that order decides which id is reported when several are
      // absent. For example, with both tv_calories and tv_pace missing, the search stops at
      // tv_calories and never tries tv_pace.
      id = R.id.btnBack;
      // findChildViewById searches below rootView and returns null when no view has the id. The
      // result is cast to the declared local type, so a view of the wrong class throws
      // ClassCastException on this line.
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ll_avg_heart_rate;
      LinearLayout llAvgHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (llAvgHeartRate == null) {
        break missingId;
      }

      id = R.id.ll_fast_pace;
      LinearLayout llFastPace = ViewBindings.findChildViewById(rootView, id);
      if (llFastPace == null) {
        break missingId;
      }

      id = R.id.location_button;
      LocationButtonView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      // Each of the four views with the sport_data_equal_consumption prefix is required on its
      // own; finding their container layout does not excuse a missing icon or text.
      id = R.id.sport_data_equal_consumption_desc;
      TextView sportDataEqualConsumptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (sportDataEqualConsumptionDesc == null) {
        break missingId;
      }

      id = R.id.sport_data_equal_consumption_icon;
      ImageView sportDataEqualConsumptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportDataEqualConsumptionIcon == null) {
        break missingId;
      }

      id = R.id.sport_data_equal_consumption_layout;
      LinearLayout sportDataEqualConsumptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportDataEqualConsumptionLayout == null) {
        break missingId;
      }

      id = R.id.sport_data_equal_consumption_text;
      TextView sportDataEqualConsumptionText = ViewBindings.findChildViewById(rootView, id);
      if (sportDataEqualConsumptionText == null) {
        break missingId;
      }

      id = R.id.sport_data_last_line_layout;
      FrameLayout sportDataLastLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportDataLastLineLayout == null) {
        break missingId;
      }

      id = R.id.sport_data_pace_analogy_icon;
      ImageView sportDataPaceAnalogyIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportDataPaceAnalogyIcon == null) {
        break missingId;
      }

      id = R.id.sport_data_pace_analogy_layout;
      LinearLayout sportDataPaceAnalogyLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportDataPaceAnalogyLayout == null) {
        break missingId;
      }

      id = R.id.sport_data_running_load_desc_icon;
      ImageView sportDataRunningLoadDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportDataRunningLoadDescIcon == null) {
        break missingId;
      }

      id = R.id.sport_data_running_load_icon;
      ImageView sportDataRunningLoadIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportDataRunningLoadIcon == null) {
        break missingId;
      }

      id = R.id.sport_data_running_load_layout;
      FrameLayout sportDataRunningLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportDataRunningLoadLayout == null) {
        break missingId;
      }

      // The eight views from here on are all TextView, so only their ids tell them apart; a wrong
      // id in any of these lines still finds a view and binds it to the wrong field.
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

      id = R.id.tv_elevation;
      TextView tvElevation = ViewBindings.findChildViewById(rootView, id);
      if (tvElevation == null) {
        break missingId;
      }

      id = R.id.tv_fast_pace;
      TextView tvFastPace = ViewBindings.findChildViewById(rootView, id);
      if (tvFastPace == null) {
        break missingId;
      }

      id = R.id.tv_heart_rate;
      TextView tvHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRate == null) {
        break missingId;
      }

      id = R.id.tv_pace;
      TextView tvPace = ViewBindings.findChildViewById(rootView, id);
      if (tvPace == null) {
        break missingId;
      }

      id = R.id.tv_step_freq;
      TextView tvStepFreq = ViewBindings.findChildViewById(rootView, id);
      if (tvStepFreq == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; the arguments follow the constructor's
      // order, with the cast root first.
      return new ViewSportDataBinding((ConstraintLayout) rootView, btnBack, clToolBar, contentContainer, llAvgHeartRate, llFastPace, locationButton, sportDataEqualConsumptionDesc, sportDataEqualConsumptionIcon, sportDataEqualConsumptionLayout, sportDataEqualConsumptionText, sportDataLastLineLayout, sportDataPaceAnalogyIcon, sportDataPaceAnalogyLayout, sportDataRunningLoadDescIcon, sportDataRunningLoadIcon, sportDataRunningLoadLayout, tvCalories, tvDistance, tvDuration, tvElevation, tvFastPace, tvHeartRate, tvPace, tvStepFreq);
    }
    // getResourceName gives the full name in package:id/name form; when only the last lookup
    // fails, for example, it ends in id/tv_step_freq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
