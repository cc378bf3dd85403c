/*
 * Binds a ranking header by its single tv_rungame_score_tip label. With only one view to find,
 * bind checks it directly without a labelled block. It keeps only the label, and getRoot derives
 * the container from the label's parent.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutSchoolRankHeaderBinding implements ViewBinding {
  @NonNull
  public final FontWeightTextView tvRungameScoreTip;

  public LayoutSchoolRankHeaderBinding(@NonNull FontWeightTextView tvRungameScoreTip) {
    this.tvRungameScoreTip = tvRungameScoreTip;
  }

  /**
   * The result is the tip label's immediate container, equal to the bound root only when the label
   * is a direct child of it.
   */
  @Override
  @NonNull
  public View getRoot() {
    // The root view is not kept; the tip label's parent stands in for it.
    return (View) tvRungameScoreTip.getParent();
  }

  @NonNull
  public static LayoutSchoolRankHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.tv_rungame_score_tip;
    FontWeightTextView tvRungameScoreTip = ViewBindings.findChildViewById(rootView, id);
    if (tvRungameScoreTip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout layout = (LinearLayout) rootView;
    return new LayoutSchoolRankHeaderBinding(tvRungameScoreTip);
  }
}
