/*
 * Holds typed references to the parts of one list row: an icon, a name label, an arrow, a loading
 * animation, two more labels and a divider line. The static bind method looks each id up under the
 * given root in a fixed order and hands the seven views, with the root, to the constructor. If any
 * id is absent, binding stops at that id and throws, so an instance built by bind has every field
 * non-null.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.simple.fwtv.FontWeightTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.ruffian.library.widget.RImageView;

public final class RecycleItemAppBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final SimpleDraweeView appIcon;

  @NonNull
  public final FontWeightTextView appName;

  @NonNull
  public final RImageView arrowRight;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final FontWeightTextView syncCount;

  @NonNull
  public final FontWeightTextView hasConnected;

  /**
   * Parameters follow the lookup order in bind rather than the field order, so a caller passing
   * views by position must match this list; for example, appName comes after loadingView here.
   */
  public RecycleItemAppBinding(@NonNull View rootView, @NonNull SimpleDraweeView appIcon,
      @NonNull RImageView arrowRight, @NonNull LottieAnimationView loadingView,
      @NonNull FontWeightTextView appName, @NonNull FontWeightTextView hasConnected,
      @NonNull FontWeightTextView syncCount, @NonNull View bottomLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.appIcon = appIcon;
    this.appName = appName;
    this.arrowRight = arrowRight;
    this.loadingView = loadingView;
    this.syncCount = syncCount;
    this.hasConnected = hasConnected;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemAppBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so when a lookup fails and control leaves the labelled
    // block, id still holds the missing view's id. For example, with no tv_has_connected view the
    // first four lookups pass and id ends as R.id.tv_has_connected.
    int id;
    missingId: {
      id = R.id.iv_app_icon;
      SimpleDraweeView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      RImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      FontWeightTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_has_connected;
      FontWeightTextView tvHasConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvHasConnected == null) {
        break missingId;
      }

      id = R.id.tv_sync_count;
      FontWeightTextView tvSyncCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncCount == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      return new RecycleItemAppBinding(rootView, ivAppIcon, ivArrowRight, loadingView, tvAppName,
          tvHasConnected, tvSyncCount, viewBottomLine);
    }
    // Turns the failing id into its full resource name for the message; the exception signals a
    // layout that lacks a required view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
