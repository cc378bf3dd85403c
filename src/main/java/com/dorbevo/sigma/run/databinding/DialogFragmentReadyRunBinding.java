/*
 * Binds dialog_fragment_ready_run, whose FrameLayout root holds a tappable frame, a PAG animation
 * view and a text view. inflate builds the tree and calls bind. bind resolves the three children
 * in declaration order and throws a NullPointerException naming the first one missing; otherwise
 * it returns a holder of direct references.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;
import com.ruffian.library.widget.RFrameLayout;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

public final class DialogFragmentReadyRunBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RFrameLayout flDirectStart;

  @NonNull
  public final PAGView pagCountDown;

  @NonNull
  public final FontWeightTextView tvDirectStart;

  /**
   * Each child has its own type, so an argument in the wrong place fails to compile; values are
   * stored without checks.
   */
  public DialogFragmentReadyRunBinding(@NonNull FrameLayout rootView,
      @NonNull RFrameLayout flDirectStart,
      @NonNull PAGView pagCountDown,
      @NonNull FontWeightTextView tvDirectStart) {
    this.rootView = rootView;
    this.flDirectStart = flDirectStart;
    this.pagCountDown = pagCountDown;
    this.tvDirectStart = tvDirectStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentReadyRunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentReadyRunBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. attachToParent true appends the root as parent's last
    // child and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_ready_run, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentReadyRunBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id before searching, so on break id names the view not found. With
    // pag_count_down absent, fl_direct_start has already been found and the message reports
    // pag_count_down.
    missingId: {
      id = R.id.fl_direct_start;
      RFrameLayout flDirectStart = ViewBindings.findChildViewById(rootView, id);
      if (flDirectStart == null) {
        break missingId;
      }

      id = R.id.pag_count_down;
      PAGView pagCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pagCountDown == null) {
        break missingId;
      }

      id = R.id.tv_direct_start;
      FontWeightTextView tvDirectStart = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectStart == null) {
        break missingId;
      }

      return new DialogFragmentReadyRunBinding((FrameLayout) rootView, flDirectStart, pagCountDown, tvDirectStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
