/*
 * Exposes the fifteen views of the fragment_marathon layout, under a ConstraintLayout root, as
 * public final fields. inflate builds the tree and delegates to bind. bind resolves ids in
 * declaration order inside a labeled block: the first null breaks out to a throw naming that id,
 * and otherwise the constructor receives every view. Several fields use non-platform types
 * (XYImageView, PAGView), so the layout's views with those ids must be of those types for the
 * lookups' assignments to succeed.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.lorvodex.widgets.XYImageView;
import org.libpag.PAGView;

public final class FragmentMarathonBinding implements ViewBinding {
  /**
   * Public, and also returned by getRoot; both refer to the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XYImageView ivCompleteGameLine;

  @NonNull
  public final ImageView ivCompleteGameLineGuide;

  @NonNull
  public final XYImageView ivMarathonMedal;

  @NonNull
  public final LinearLayout llMarathonCompleteData;

  /**
   * Plain View, so the layout may use any view type for marathon_complete.
   */
  @NonNull
  public final View marathonComplete;

  @NonNull
  public final TextView marathonCompleteName;

  @NonNull
  public final TextView marathonTipText;

  /**
   * Typed PAGView from org.libpag; the binding only holds the reference and does not configure the
   * view.
   */
  @NonNull
  public final PAGView pagCountDown;

  @NonNull
  public final RecyclerView rvMarathonGameClose;

  /**
   * Typed XYImageView, not TextView; bind assigns the view with id tv_complete_game_award to it.
   */
  @NonNull
  public final XYImageView tvCompleteGameAward;

  @NonNull
  public final TextView tvCompleteMarathonGame;

  @NonNull
  public final TextView tvCompleteMarathonTimeTip;

  @NonNull
  public final TextView tvCompleteMarathonTotalTime;

  @NonNull
  public final TextView tvMarathonTotalDistance;

  @NonNull
  public final TextView tvMarathonTotalDistanceTip;

  /**
   * Public, with no checks of its own. Only bind ensures that the sixteen arguments come from a
   * successful lookup.
   */
  public FragmentMarathonBinding(@NonNull ConstraintLayout rootView,
      @NonNull XYImageView ivCompleteGameLine,
      @NonNull ImageView ivCompleteGameLineGuide,
      @NonNull XYImageView ivMarathonMedal,
      @NonNull LinearLayout llMarathonCompleteData,
      @NonNull View marathonComplete,
      @NonNull TextView marathonCompleteName,
      @NonNull TextView marathonTipText,
      @NonNull PAGView pagCountDown,
      @NonNull RecyclerView rvMarathonGameClose,
      @NonNull XYImageView tvCompleteGameAward,
      @NonNull TextView tvCompleteMarathonGame,
      @NonNull TextView tvCompleteMarathonTimeTip,
      @NonNull TextView tvCompleteMarathonTotalTime,
      @NonNull TextView tvMarathonTotalDistance,
      @NonNull TextView tvMarathonTotalDistanceTip) {
    this.rootView = rootView;
    this.ivCompleteGameLine = ivCompleteGameLine;
    this.ivCompleteGameLineGuide = ivCompleteGameLineGuide;
    this.ivMarathonMedal = ivMarathonMedal;
    this.llMarathonCompleteData = llMarathonCompleteData;
    this.marathonComplete = marathonComplete;
    this.marathonCompleteName = marathonCompleteName;
    this.marathonTipText = marathonTipText;
    this.pagCountDown = pagCountDown;
    this.rvMarathonGameClose = rvMarathonGameClose;
    this.tvCompleteGameAward = tvCompleteGameAward;
    this.tvCompleteMarathonGame = tvCompleteMarathonGame;
    this.tvCompleteMarathonTimeTip = tvCompleteMarathonTimeTip;
    this.tvCompleteMarathonTotalTime = tvCompleteMarathonTotalTime;
    this.tvMarathonTotalDistance = tvMarathonTotalDistance;
    this.tvMarathonTotalDistanceTip = tvMarathonTotalDistanceTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarathonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarathonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root that bind needs, even when
    // attaching afterwards.
    View root = inflater.inflate(R.layout.fragment_marathon, parent, false);
    // parent must be non-null when attachToParent is true; the root is added after its existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarathonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left unchanged on a break, so the code after the block
    // knows which view was missing.
    missingId: {
      id = R.id.iv_complete_game_line;
      XYImageView ivCompleteGameLine = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteGameLine == null) {
        break missingId;
      }

      id = R.id.iv_complete_game_line_guide;
      ImageView ivCompleteGameLineGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteGameLineGuide == null) {
        break missingId;
      }

      id = R.id.iv_marathon_medal;
      XYImageView ivMarathonMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivMarathonMedal == null) {
        break missingId;
      }

      id = R.id.ll_marathon_complete_data;
      LinearLayout llMarathonCompleteData = ViewBindings.findChildViewById(rootView, id);
      if (llMarathonCompleteData == null) {
        break missingId;
      }

      id = R.id.marathon_complete;
      View marathonComplete = ViewBindings.findChildViewById(rootView, id);
      if (marathonComplete == null) {
        break missingId;
      }

      id = R.id.marathon_complete_name;
      TextView marathonCompleteName = ViewBindings.findChildViewById(rootView, id);
      if (marathonCompleteName == null) {
        break missingId;
      }

      id = R.id.marathon_tip_text;
      TextView marathonTipText = ViewBindings.findChildViewById(rootView, id);
      if (marathonTipText == null) {
        break missingId;
      }

      id = R.id.pag_count_down;
      // The generic lookup's assignment checks the type: a view with id pag_count_down that is not
      // a PAGView throws ClassCastException here rather than yielding null.
      PAGView pagCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pagCountDown == null) {
        break missingId;
      }

      id = R.id.rv_marathon_game_close;
      RecyclerView rvMarathonGameClose = ViewBindings.findChildViewById(rootView, id);
      if (rvMarathonGameClose == null) {
        break missingId;
      }

      id = R.id.tv_complete_game_award;
      XYImageView tvCompleteGameAward = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteGameAward == null) {
        break missingId;
      }

      id = R.id.tv_complete_marathon_game;
      TextView tvCompleteMarathonGame = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteMarathonGame == null) {
        break missingId;
      }

      id = R.id.tv_complete_marathon_time_tip;
      TextView tvCompleteMarathonTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteMarathonTimeTip == null) {
        break missingId;
      }

      id = R.id.tv_complete_marathon_total_time;
      TextView tvCompleteMarathonTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteMarathonTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_marathon_total_distance;
      TextView tvMarathonTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvMarathonTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_marathon_total_distance_tip;
      TextView tvMarathonTotalDistanceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMarathonTotalDistanceTip == null) {
        break missingId;
      }

      // Arguments are in the same order as the lookups above. The cast needs a ConstraintLayout
      // root.
      return new FragmentMarathonBinding((ConstraintLayout) rootView, ivCompleteGameLine, ivCompleteGameLineGuide, ivMarathonMedal, llMarathonCompleteData, marathonComplete, marathonCompleteName, marathonTipText, pagCountDown, rvMarathonGameClose, tvCompleteGameAward, tvCompleteMarathonGame, tvCompleteMarathonTimeTip, tvCompleteMarathonTotalTime, tvMarathonTotalDistance, tvMarathonTotalDistanceTip);
    }
    // Example: if only tv_marathon_total_distance_tip is missing, all fourteen earlier lookups
    // succeed and the message ends in ":id/tv_marathon_total_distance_tip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
