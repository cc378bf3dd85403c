/*
 * Binds the views of the web page screen, from its title bar to its WebView. inflate builds the
 * layout and passes its root to bind. bind looks up each child by id and either returns a full
 * binding or throws, naming the first view it could not find. All fields are set once in the
 * constructor and never change.
 */
package com.sellafen.slytherin.biz_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.sellafen.slytherin.biz_common.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivitySlyWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView mainBackground;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topLine;

  @NonNull
  public final ContentLoadingProgressBar webLoadProcess;

  /**
   * This WebView comes from com.tencent.smtt.sdk, not android.webkit, so callers use that SDK's
   * API.
   */
  @NonNull
  public final WebView webView;

  /**
   * Takes views that are already found. bind is the path that checks each one for null before
   * calling this constructor.
   */
  public ActivitySlyWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage, @NonNull LottieAnimationView lottieView, @NonNull ImageView mainBackground, @NonNull ConstraintLayout titleLayout, @NonNull TextView titleText, @NonNull View topLine, @NonNull ContentLoadingProgressBar webLoadProcess, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.lottieView = lottieView;
    this.mainBackground = mainBackground;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.topLine = topLine;
    this.webLoadProcess = webLoadProcess;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlyWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the root by hand still lets a non-null parent supply layout params.
    // When attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_sly_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivitySlyWebviewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block while id still holds that view's id, so the
    // code after the block can report it.
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.main_background;
      ImageView mainBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainBackground == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.webLoadProcess;
      ContentLoadingProgressBar webLoadProcess = ViewBindings.findChildViewById(rootView, id);
      if (webLoadProcess == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new ActivitySlyWebviewBinding((ConstraintLayout) rootView, closeImage, lottieView, mainBackground, titleLayout, titleText, topLine, webLoadProcess, webView);
    }
    // This line is reached only through a break, so id is always the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
