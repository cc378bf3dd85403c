/*
 * Wraps the views of one screen layout so callers reach them through typed public final fields
 * instead of repeated findViewById calls. bind walks the tree under a given root and looks up each
 * required child by resource id in a fixed order. It then passes the found views, with the root
 * cast to ConstraintLayout, to the constructor, which only stores them. Binding is all or nothing:
 * the first absent id aborts with a NullPointerException naming that id, so no partly filled
 * instance is ever built. After construction the instance holds no other state, and nothing in it
 * changes.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;

import me.simple.fwtv.FontWeightTextView;

/**
 * Each field is assigned once in the constructor and never again. The binding keeps references to
 * views it did not create, so their lifetime follows the view tree they came from.
 */
public final class FragmentRungamePkBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns. When the binding is built by bind, this
   * is the very view passed to bind, only cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four circle views share the type AppCompatImageView, so the compiler cannot catch them
   * being passed to the constructor in the wrong order.
   */
  @NonNull
  public final AppCompatImageView bgCircleLeftSchool;

  @NonNull
  public final AppCompatImageView bgCircleLeftSchoolVictor;

  @NonNull
  public final AppCompatImageView bgCircleRightSchool;

  @NonNull
  public final AppCompatImageView bgCircleRightSchoolVictor;

  @NonNull
  public final AppCompatButton btnInviteSchoolmates;

  @NonNull
  public final ConstraintLayout clLeftSchool;

  @NonNull
  public final ConstraintLayout clRightSchool;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBackgroundDecoration;

  @NonNull
  public final AppCompatImageView ivCrown;

  /**
   * Typed XYImageView, so the view found under iv_left_school_logo must be of that class.
   * Otherwise the assignment in bind throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final XYImageView ivLeftSchoolLogo;

  @NonNull
  public final AppCompatImageView ivPkIcon;

  @NonNull
  public final XYImageView ivRightSchoolLogo;

  @NonNull
  public final RecyclerView recyRank;

  /**
   * Held as a plain View, so any view type satisfies its lookup, and callers get only View methods
   * without a cast.
   */
  @NonNull
  public final View rvTopArrow;

  @NonNull
  public final NestedScrollView sllContainer;

  @NonNull
  public final FontWeightTextView tvLeftSchoolData;

  @NonNull
  public final FontWeightTextView tvLeftSchoolName;

  /**
   * Typed AppCompatTextView while tvRightSchoolUnit is a FontWeightTextView, so code that handles
   * both unit labels the same way can only rely on what the two types share.
   */
  @NonNull
  public final AppCompatTextView tvLeftSchoolUnit;

  @NonNull
  public final FontWeightTextView tvPkDate;

  @NonNull
  public final FontWeightTextView tvRightSchoolData;

  @NonNull
  public final FontWeightTextView tvRightSchoolName;

  @NonNull
  public final FontWeightTextView tvRightSchoolUnit;

  public FragmentRungamePkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgCircleLeftSchool,
      @NonNull AppCompatImageView bgCircleLeftSchoolVictor,
      @NonNull AppCompatImageView bgCircleRightSchool,
      @NonNull AppCompatImageView bgCircleRightSchoolVictor,
      @NonNull AppCompatButton btnInviteSchoolmates, @NonNull ConstraintLayout clLeftSchool,
      @NonNull ConstraintLayout clRightSchool, @NonNull ConstraintLayout clToolBar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackgroundDecoration,
      @NonNull AppCompatImageView ivCrown, @NonNull XYImageView ivLeftSchoolLogo,
      @NonNull AppCompatImageView ivPkIcon, @NonNull XYImageView ivRightSchoolLogo,
      @NonNull RecyclerView recyRank, @NonNull View rvTopArrow,
      @NonNull NestedScrollView sllContainer, @NonNull FontWeightTextView tvLeftSchoolData,
      @NonNull FontWeightTextView tvLeftSchoolName, @NonNull AppCompatTextView tvLeftSchoolUnit,
      @NonNull FontWeightTextView tvPkDate, @NonNull FontWeightTextView tvRightSchoolData,
      @NonNull FontWeightTextView tvRightSchoolName, @NonNull FontWeightTextView tvRightSchoolUnit) {
    // Plain assignments with no copying or validation. A caller that swaps two same-typed
    // arguments wires the wrong view to a field without any error.
    this.rootView = rootView;
    this.bgCircleLeftSchool = bgCircleLeftSchool;
    this.bgCircleLeftSchoolVictor = bgCircleLeftSchoolVictor;
    this.bgCircleRightSchool = bgCircleRightSchool;
    this.bgCircleRightSchoolVictor = bgCircleRightSchoolVictor;
    this.btnInviteSchoolmates = btnInviteSchoolmates;
    this.clLeftSchool = clLeftSchool;
    this.clRightSchool = clRightSchool;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.ivBackgroundDecoration = ivBackgroundDecoration;
    this.ivCrown = ivCrown;
    this.ivLeftSchoolLogo = ivLeftSchoolLogo;
    this.ivPkIcon = ivPkIcon;
    this.ivRightSchoolLogo = ivRightSchoolLogo;
    this.recyRank = recyRank;
    this.rvTopArrow = rvTopArrow;
    this.sllContainer = sllContainer;
    this.tvLeftSchoolData = tvLeftSchoolData;
    this.tvLeftSchoolName = tvLeftSchoolName;
    this.tvLeftSchoolUnit = tvLeftSchoolUnit;
    this.tvPkDate = tvPkDate;
    this.tvRightSchoolData = tvRightSchoolData;
    this.tvRightSchoolName = tvRightSchoolName;
    this.tvRightSchoolUnit = tvRightSchoolUnit;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific API
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of this screen's layout. The lookups search only the descendants of
   * rootView, so passing a child or an unrelated view makes a lookup return null and the call
   * throws.
   */
  @NonNull
  public static FragmentRungamePkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Labeled block used as a forward jump: each break skips the return and lands on the error
    // path, which is why id is reassigned before every lookup rather than after. The label and the
    // local String missingId below live in separate namespaces, so the shared name does not clash.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. Example: if every view but
      // tv_pk_date is present, the twenty-three lookups before it succeed and id is left at
      // R.id.tv_pk_date. The message then names it, and tv_right_school_data and the ids after it
      // are never searched.
      id = R.id.bg_circle_left_school;
      AppCompatImageView bgCircleLeftSchool = ViewBindings.findChildViewById(rootView, id);
      if (bgCircleLeftSchool == null) {
        break missingId;
      }

      id = R.id.bg_circle_left_school_victor;
      AppCompatImageView bgCircleLeftSchoolVictor = ViewBindings.findChildViewById(rootView, id);
      if (bgCircleLeftSchoolVictor == null) {
        break missingId;
      }

      id = R.id.bg_circle_right_school;
      AppCompatImageView bgCircleRightSchool = ViewBindings.findChildViewById(rootView, id);
      if (bgCircleRightSchool == null) {
        break missingId;
      }

      id = R.id.bg_circle_right_school_victor;
      AppCompatImageView bgCircleRightSchoolVictor = ViewBindings.findChildViewById(rootView, id);
      if (bgCircleRightSchoolVictor == null) {
        break missingId;
      }

      id = R.id.btn_invite_schoolmates;
      AppCompatButton btnInviteSchoolmates = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteSchoolmates == null) {
        break missingId;
      }

      id = R.id.cl_left_school;
      ConstraintLayout clLeftSchool = ViewBindings.findChildViewById(rootView, id);
      if (clLeftSchool == null) {
        break missingId;
      }

      id = R.id.cl_pk_center;
      ConstraintLayout clPkCenter = ViewBindings.findChildViewById(rootView, id);
      if (clPkCenter == null) {
        break missingId;
      }

      id = R.id.cl_pk_container;
      ConstraintLayout clPkContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPkContainer == null) {
        break missingId;
      }

      id = R.id.cl_right_school;
      ConstraintLayout clRightSchool = ViewBindings.findChildViewById(rootView, id);
      if (clRightSchool == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background_decoration;
      AppCompatImageView ivBackgroundDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundDecoration == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      AppCompatImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_left_school_logo;
      XYImageView ivLeftSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftSchoolLogo == null) {
        break missingId;
      }

      id = R.id.iv_pk_icon;
      AppCompatImageView ivPkIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPkIcon == null) {
        break missingId;
      }

      id = R.id.iv_right_school_logo;
      XYImageView ivRightSchoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRightSchoolLogo == null) {
        break missingId;
      }

      id = R.id.pk_people_info_container;
      LinearLayout pkPeopleInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (pkPeopleInfoContainer == null) {
        break missingId;
      }

      id = R.id.recy_rank;
      RecyclerView recyRank = ViewBindings.findChildViewById(rootView, id);
      if (recyRank == null) {
        break missingId;
      }

      id = R.id.rv_top_arrow;
      View rvTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (rvTopArrow == null) {
        break missingId;
      }

      id = R.id.sll_container;
      NestedScrollView sllContainer = ViewBindings.findChildViewById(rootView, id);
      if (sllContainer == null) {
        break missingId;
      }

      id = R.id.tv_left_school_data;
      FontWeightTextView tvLeftSchoolData = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSchoolData == null) {
        break missingId;
      }

      id = R.id.tv_left_school_name;
      FontWeightTextView tvLeftSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_left_school_unit;
      AppCompatTextView tvLeftSchoolUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSchoolUnit == null) {
        break missingId;
      }

      id = R.id.tv_pk_date;
      FontWeightTextView tvPkDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPkDate == null) {
        break missingId;
      }

      id = R.id.tv_right_school_data;
      FontWeightTextView tvRightSchoolData = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSchoolData == null) {
        break missingId;
      }

      id = R.id.tv_right_school_name;
      FontWeightTextView tvRightSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSchoolName == null) {
        break missingId;
      }

      id = R.id.tv_right_school_unit;
      FontWeightTextView tvRightSchoolUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSchoolUnit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      FontWeightTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Reached only when every lookup returned non-null, so each argument satisfies its @NonNull
      // parameter. The argument order must match the constructor's parameter list.
      return new FragmentRungamePkBinding(rootLayout, bgCircleLeftSchool,
          bgCircleLeftSchoolVictor, bgCircleRightSchool, bgCircleRightSchoolVictor,
          btnInviteSchoolmates, clLeftSchool, clRightSchool, clToolBar,
          ivBack, ivBackgroundDecoration, ivCrown, ivLeftSchoolLogo, ivPkIcon, ivRightSchoolLogo,
          recyRank, rvTopArrow, sllContainer, tvLeftSchoolData,
          tvLeftSchoolName, tvLeftSchoolUnit, tvPkDate, tvRightSchoolData, tvRightSchoolName,
          tvRightSchoolUnit);
    }
    // Runs only after a break, with id still holding the failed lookup's id. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind need no throws clause, and the failure surfaces
    // where binding was attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
