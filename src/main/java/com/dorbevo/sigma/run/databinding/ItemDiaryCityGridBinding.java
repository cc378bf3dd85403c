/*
 * Gives typed access to the ten child views of the item_diary_city_grid layout under its
 * ConstraintLayout root: four TextViews, four ImageViews, a FrameLayout and a LottieAnimationView.
 * inflate builds the views from that layout, and bind looks each ID up beneath the root in field
 * order. If all are found, bind returns a binding; the first missing ID aborts with a
 * NullPointerException naming it. Keeping the binding keeps these references, so later use of the
 * same view tree needs no further lookups.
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
import com.airbnb.lottie.LottieAnimationView;
import com.dorbevo.sigma.run.R;

public final class ItemDiaryCityGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDiaryCityDescTv;

  @NonNull
  public final TextView itemDiaryCityDistanceTv;

  @NonNull
  public final ImageView itemDiaryCityFlagIv;

  @NonNull
  public final TextView itemDiaryCityNameTv;

  @NonNull
  public final TextView itemDiaryCityNumTv;

  @NonNull
  public final ImageView itemDiaryCityTimeIv;

  /**
   * itemDiaryCityTimeLayout is a FrameLayout looked up by its own ID. The time, month and year
   * image views and the Lottie view are separate fields, and bind does not check whether they sit
   * inside it.
   */
  @NonNull
  public final FrameLayout itemDiaryCityTimeLayout;

  @NonNull
  public final ImageView itemDiaryCityTimeMonthIv;

  @NonNull
  public final LottieAnimationView itemDiaryCityTimeNewAnimView;

  @NonNull
  public final ImageView itemDiaryCityTimeYearIv;

  /**
   * Fields are assigned straight from the parameters with no checks. Eight of the ten child
   * parameters are TextView or ImageView, so a positional swap among them compiles.
   */
  public ItemDiaryCityGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDiaryCityDescTv,
      @NonNull TextView itemDiaryCityDistanceTv,
      @NonNull ImageView itemDiaryCityFlagIv,
      @NonNull TextView itemDiaryCityNameTv,
      @NonNull TextView itemDiaryCityNumTv,
      @NonNull ImageView itemDiaryCityTimeIv,
      @NonNull FrameLayout itemDiaryCityTimeLayout,
      @NonNull ImageView itemDiaryCityTimeMonthIv,
      @NonNull LottieAnimationView itemDiaryCityTimeNewAnimView,
      @NonNull ImageView itemDiaryCityTimeYearIv) {
    this.rootView = rootView;
    this.itemDiaryCityDescTv = itemDiaryCityDescTv;
    this.itemDiaryCityDistanceTv = itemDiaryCityDistanceTv;
    this.itemDiaryCityFlagIv = itemDiaryCityFlagIv;
    this.itemDiaryCityNameTv = itemDiaryCityNameTv;
    this.itemDiaryCityNumTv = itemDiaryCityNumTv;
    this.itemDiaryCityTimeIv = itemDiaryCityTimeIv;
    this.itemDiaryCityTimeLayout = itemDiaryCityTimeLayout;
    this.itemDiaryCityTimeMonthIv = itemDiaryCityTimeMonthIv;
    this.itemDiaryCityTimeNewAnimView = itemDiaryCityTimeNewAnimView;
    this.itemDiaryCityTimeYearIv = itemDiaryCityTimeYearIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaryCityGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryCityGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is its root. When
    // attachToParent is true, that root is then added with addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_diary_city_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaryCityGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching, so a break leaves the failing ID behind for the
      // error message.
      id = R.id.item_diary_city_desc_tv;
      TextView itemDiaryCityDescTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityDescTv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_distance_tv;
      TextView itemDiaryCityDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityDistanceTv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_flag_iv;
      ImageView itemDiaryCityFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityFlagIv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_name_tv;
      TextView itemDiaryCityNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityNameTv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_num_tv;
      TextView itemDiaryCityNumTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityNumTv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_time_iv;
      ImageView itemDiaryCityTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityTimeIv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_time_layout;
      FrameLayout itemDiaryCityTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityTimeLayout == null) {
        break missingId;
      }

      id = R.id.item_diary_city_time_month_iv;
      ImageView itemDiaryCityTimeMonthIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityTimeMonthIv == null) {
        break missingId;
      }

      id = R.id.item_diary_city_time_new_anim_view;
      // A LottieAnimationView must be found under this ID. A view of another class fails the
      // implicit cast here with ClassCastException rather than being treated as missing.
      LottieAnimationView itemDiaryCityTimeNewAnimView = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityTimeNewAnimView == null) {
        break missingId;
      }

      id = R.id.item_diary_city_time_year_iv;
      ImageView itemDiaryCityTimeYearIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDiaryCityTimeYearIv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root cast fails with
      // ClassCastException if the layout's outer view is not a ConstraintLayout.
      return new ItemDiaryCityGridBinding((ConstraintLayout) rootView, itemDiaryCityDescTv, itemDiaryCityDistanceTv, itemDiaryCityFlagIv, itemDiaryCityNameTv, itemDiaryCityNumTv, itemDiaryCityTimeIv, itemDiaryCityTimeLayout, itemDiaryCityTimeMonthIv, itemDiaryCityTimeNewAnimView, itemDiaryCityTimeYearIv);
    }
    // Example: if item_diary_city_flag_iv is absent, the first two lookups succeed and the third
    // breaks out. The exception names that ID, and the remaining seven views are never searched
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
