package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dorbevo.sigma.account.R;
import com.zhpan.indicator.IndicatorView;
import org.libpag.PAGView;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar, @NonNull IndicatorView indicatorView, @NonNull ImageView ivBack, @NonNull PAGView pagViewTop, @NonNull TextView tvSkip, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.indicatorView = indicatorView;
    this.ivBack = ivBack;
    this.pagViewTop = pagViewTop;
    this.tvSkip = tvSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentOnboardingBinding((ConstraintLayout) rootView, clToolBar, indicatorView, ivBack, pagViewTop, tvSkip, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
