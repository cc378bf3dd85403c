/*
 * Holds the fourteen child views of the dialog_rank_end_user_ranking_list layout plus its
 * ConstraintLayout root. They cover school avatar, name and rank views, total and user-count text,
 * several image views, a close icon, and a RecyclerView alongside a NestedScrollView. Both inflate
 * overloads inflate detached, optionally add the root to the parent, then call bind. bind resolves
 * the IDs in declaration order, so when several are absent the exception names only the first.
 * Every field is public and final, so callers read the views directly but cannot replace them.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class DialogRankEndUserRankingListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogRankEndCloseIv;

  /**
   * The scroll view and the list are exposed as separate fields; the binding sets no properties on
   * either, so any scrolling behaviour between them is configured by the caller.
   */
  @NonNull
  public final NestedScrollView dialogRankEndNsv;

  @NonNull
  public final RecyclerView dialogRankEndRv;

  @NonNull
  public final ImageView dialogRankEndSchoolAvatarIv;

  @NonNull
  public final TextView dialogRankEndSchoolNameTv;

  @NonNull
  public final TextView dialogRankEndSchoolRankDescTv;

  @NonNull
  public final ImageView dialogRankEndSchoolRankIv;

  @NonNull
  public final TextView dialogRankEndSchoolRankTv;

  @NonNull
  public final ImageView dialogRankEndTipIv;

  @NonNull
  public final ImageView dialogRankEndTitleBgIv;

  @NonNull
  public final ImageView dialogRankEndTop3BgIv;

  @NonNull
  public final TextView dialogRankEndTotalNumTv;

  @NonNull
  public final TextView dialogRankEndTotalNumUnitTv;

  @NonNull
  public final TextView dialogRankEndUserNumTv;

  /**
   * Takes the views in the same order bind finds them; calling it directly skips every presence
   * check, so each argument must already be a non-null view of the declared type.
   */
  public DialogRankEndUserRankingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogRankEndCloseIv,
      @NonNull NestedScrollView dialogRankEndNsv,
      @NonNull RecyclerView dialogRankEndRv,
      @NonNull ImageView dialogRankEndSchoolAvatarIv,
      @NonNull TextView dialogRankEndSchoolNameTv,
      @NonNull TextView dialogRankEndSchoolRankDescTv,
      @NonNull ImageView dialogRankEndSchoolRankIv,
      @NonNull TextView dialogRankEndSchoolRankTv,
      @NonNull ImageView dialogRankEndTipIv,
      @NonNull ImageView dialogRankEndTitleBgIv,
      @NonNull ImageView dialogRankEndTop3BgIv,
      @NonNull TextView dialogRankEndTotalNumTv,
      @NonNull TextView dialogRankEndTotalNumUnitTv,
      @NonNull TextView dialogRankEndUserNumTv) {
    this.rootView = rootView;
    this.dialogRankEndCloseIv = dialogRankEndCloseIv;
    this.dialogRankEndNsv = dialogRankEndNsv;
    this.dialogRankEndRv = dialogRankEndRv;
    this.dialogRankEndSchoolAvatarIv = dialogRankEndSchoolAvatarIv;
    this.dialogRankEndSchoolNameTv = dialogRankEndSchoolNameTv;
    this.dialogRankEndSchoolRankDescTv = dialogRankEndSchoolRankDescTv;
    this.dialogRankEndSchoolRankIv = dialogRankEndSchoolRankIv;
    this.dialogRankEndSchoolRankTv = dialogRankEndSchoolRankTv;
    this.dialogRankEndTipIv = dialogRankEndTipIv;
    this.dialogRankEndTitleBgIv = dialogRankEndTitleBgIv;
    this.dialogRankEndTop3BgIv = dialogRankEndTop3BgIv;
    this.dialogRankEndTotalNumTv = dialogRankEndTotalNumTv;
    this.dialogRankEndTotalNumUnitTv = dialogRankEndTotalNumUnitTv;
    this.dialogRankEndUserNumTv = dialogRankEndUserNumTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment; the returned root has no container layout params
    // and is not in any view tree yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false; when attachToParent is true the root is added
    // afterwards, so bind receives the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_rank_end_user_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after any break, it still holds the last ID tried, which
    // is the one that was missing.
    int id;
    missingId: {
      // Checked first: if this and later IDs are all missing, only this one appears in the error.
      id = R.id.dialog_rank_end_close_iv;
      ImageView dialogRankEndCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndCloseIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_nsv;
      // As with every lookup here, a view of the wrong class under this ID makes the assignment
      // throw ClassCastException instead of reaching the null check.
      NestedScrollView dialogRankEndNsv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndNsv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_rv;
      RecyclerView dialogRankEndRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndRv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_school_avatar_iv;
      ImageView dialogRankEndSchoolAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndSchoolAvatarIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_school_name_tv;
      TextView dialogRankEndSchoolNameTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndSchoolNameTv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_school_rank_desc_tv;
      TextView dialogRankEndSchoolRankDescTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndSchoolRankDescTv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_school_rank_iv;
      ImageView dialogRankEndSchoolRankIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndSchoolRankIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_school_rank_tv;
      TextView dialogRankEndSchoolRankTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndSchoolRankTv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_tip_iv;
      ImageView dialogRankEndTipIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndTipIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_title_bg_iv;
      ImageView dialogRankEndTitleBgIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndTitleBgIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_top3_bg_iv;
      ImageView dialogRankEndTop3BgIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndTop3BgIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_total_num_tv;
      TextView dialogRankEndTotalNumTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndTotalNumTv == null) {
        break missingId;
      }

      // The unit text has its own view and ID, separate from the total, so each can be set on its
      // own; a layout lacking either one fails bind.
      id = R.id.dialog_rank_end_total_num_unit_tv;
      TextView dialogRankEndTotalNumUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndTotalNumUnitTv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_user_num_tv;
      TextView dialogRankEndUserNumTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndUserNumTv == null) {
        break missingId;
      }

      // Constructed only after all fourteen lookups pass, so the object is never partly bound; the
      // root is cast, not looked up.
      return new DialogRankEndUserRankingListBinding((ConstraintLayout) rootView, dialogRankEndCloseIv, dialogRankEndNsv, dialogRankEndRv, dialogRankEndSchoolAvatarIv, dialogRankEndSchoolNameTv, dialogRankEndSchoolRankDescTv, dialogRankEndSchoolRankIv, dialogRankEndSchoolRankTv, dialogRankEndTipIv, dialogRankEndTitleBgIv, dialogRankEndTop3BgIv, dialogRankEndTotalNumTv, dialogRankEndTotalNumUnitTv, dialogRankEndUserNumTv);
    }
    // For example, if dialog_rank_end_rv is absent, the break leaves id at
    // R.id.dialog_rank_end_rv, and the thrown message ends with that resource's full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
