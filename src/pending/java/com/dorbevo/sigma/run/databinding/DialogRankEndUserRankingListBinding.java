package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

  @NonNull
  public final NestedScrollView dialogRankEndNsv;

  @NonNull
  public final RecyclerView dialogRankEndRv;

  public DialogRankEndUserRankingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogRankEndCloseIv,
      @NonNull NestedScrollView dialogRankEndNsv,
      @NonNull RecyclerView dialogRankEndRv) {
    this.rootView = rootView;
    this.dialogRankEndCloseIv = dialogRankEndCloseIv;
    this.dialogRankEndNsv = dialogRankEndNsv;
    this.dialogRankEndRv = dialogRankEndRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rank_end_user_ranking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRankEndUserRankingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_rank_end_close_iv;
      ImageView dialogRankEndCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndCloseIv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_nsv;
      NestedScrollView dialogRankEndNsv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndNsv == null) {
        break missingId;
      }

      id = R.id.dialog_rank_end_rv;
      RecyclerView dialogRankEndRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogRankEndRv == null) {
        break missingId;
      }

      return new DialogRankEndUserRankingListBinding((ConstraintLayout) rootView, dialogRankEndCloseIv, dialogRankEndNsv, dialogRankEndRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
