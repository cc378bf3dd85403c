package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import org.libpag.PAGView;

public final class FragmentMemoryStampBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final RecyclerView rcvEmoji;

  @NonNull
  public final View viewStatusBar;

  public FragmentMemoryStampBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGView pagViewTop,
      @NonNull RecyclerView rcvEmoji,
      @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.pagViewTop = pagViewTop;
    this.rcvEmoji = rcvEmoji;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryStampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryStampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_memory_stamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryStampBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.rcv_emoji;
      RecyclerView rcvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rcvEmoji == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      return new FragmentMemoryStampBinding((ConstraintLayout) rootView, pagViewTop, rcvEmoji, viewStatusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
