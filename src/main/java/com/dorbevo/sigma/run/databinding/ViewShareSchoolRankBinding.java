/*
 * Binds the school rank share view: a logo, a container, two divider lines and four texts under a
 * ConstraintLayout root. inflate() creates the layout and hands it to bind(), which checks eight
 * ids. bind() then builds the binding, mapping positional constructor parameters onto named
 * fields. A missing id leads to a NullPointerException that names it.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * rootView is private and returned by getRoot(). The separate public field root is the inner
 * share_school_rank_cl container, not the layout root.
 */
public final class ViewShareSchoolRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final FontWeightTextView shareSchoolRankDescTv;

  @NonNull
  public final FontWeightTextView shareSchoolRankDistanceTv;

  @NonNull
  public final FontWeightTextView shareSchoolRankNameTv;

  @NonNull
  public final FontWeightTextView shareSchoolRankUserTv;

  /**
   * Parameter names differ from field names. The fourth argument becomes shareSchoolRankDistanceTv
   * and the fifth shareSchoolRankDescTv. The sixth and seventh are stored as topLine and
   * bottomLine. The eighth becomes shareSchoolRankNameTv and the ninth shareSchoolRankUserTv.
   */
  public ViewShareSchoolRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ConstraintLayout root,
      @NonNull FontWeightTextView time, @NonNull FontWeightTextView textView,
      @NonNull View topLine, @NonNull View bottomLine,
      @NonNull FontWeightTextView schoolTextView, @NonNull FontWeightTextView textView2) {
    this.rootView = rootView;
    this.icon = icon;
    this.root = root;
    this.topLine = topLine;
    this.bottomLine = bottomLine;
    this.shareSchoolRankDescTv = textView;
    this.shareSchoolRankDistanceTv = time;
    this.shareSchoolRankNameTv = schoolTextView;
    this.shareSchoolRankUserTv = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root has no layout params from a
   * container.
   */
  @NonNull
  public static ViewShareSchoolRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareSchoolRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent so the parent can supply layout params, but
    // attachToParent is passed as false there. That keeps inflate() returning the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.view_share_school_rank, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, after inflation, only when the caller asks for it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the eight ids is required and all eight views are kept; the order of the checks
   * decides which id a failure names.
   */
  @NonNull
  public static ViewShareSchoolRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_school_rank_logo_iv;
      AppCompatImageView shareSchoolRankLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankLogoIv == null) {
        break missingId;
      }
      id = R.id.share_school_rank_cl;
      ConstraintLayout shareSchoolRankCl = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankCl == null) {
        break missingId;
      }
      id = R.id.share_school_rank_distance_tv;
      FontWeightTextView shareSchoolRankDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankDistanceTv == null) {
        break missingId;
      }
      id = R.id.share_school_rank_desc_tv;
      FontWeightTextView shareSchoolRankDescTv = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankDescTv == null) {
        break missingId;
      }
      // The horizontal line view becomes topLine and the vertical one bottomLine, following their
      // positions in the constructor call below.
      id = R.id.share_school_rank_line_h_view;
      View shareSchoolRankLineHView = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankLineHView == null) {
        break missingId;
      }
      id = R.id.share_school_rank_line_v_view;
      View shareSchoolRankLineVView = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankLineVView == null) {
        break missingId;
      }
      id = R.id.share_school_rank_name_tv;
      FontWeightTextView shareSchoolRankNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankNameTv == null) {
        break missingId;
      }
      id = R.id.share_school_rank_user_tv;
      FontWeightTextView shareSchoolRankUserTv = ViewBindings.findChildViewById(rootView, id);
      if (shareSchoolRankUserTv == null) {
        break missingId;
      }
      // Arguments are passed in the constructor's positional order, and the root is cast to
      // ConstraintLayout here after every lookup has succeeded.
      return new ViewShareSchoolRankBinding((ConstraintLayout) rootView, shareSchoolRankLogoIv,
          shareSchoolRankCl, shareSchoolRankDistanceTv, shareSchoolRankDescTv,
          shareSchoolRankLineHView, shareSchoolRankLineVView, shareSchoolRankNameTv,
          shareSchoolRankUserTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
