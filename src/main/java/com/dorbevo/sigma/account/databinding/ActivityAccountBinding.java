/*
 * Holds typed references to the views of the account layout, so the screen reads them without
 * repeated lookups. Callers either inflate the layout, which then binds the new root, or bind a
 * view tree they already have. Both ways end in bind, which resolves every required child once and
 * hands them all to the constructor. The fields are final and set only there, so a layout that
 * lacks any listed child fails at bind time with a NullPointerException instead of producing a
 * binding with gaps.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import org.libpag.PAGView;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the view it is given to ConstraintLayout,
   * so the layout's root element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cancelCard;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView logout;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final ConstraintLayout phoneCard;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextView phoneValue;

  @NonNull
  public final ImageView phoneIndicator;

  @NonNull
  public final ConstraintLayout wechatCard;

  @NonNull
  public final TextView wechatNickname;

  @NonNull
  public final TextView wechatValue;

  @NonNull
  public final ImageView wechatIndicator;

  /**
   * bind passes the views in exactly this parameter order; several parameters share a type, so a
   * reordering here that is not matched there would still compile but wire the wrong views.
   */
  public ActivityAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cancelCard, @NonNull ConstraintLayout clToolBar, @NonNull ImageView ivBack, @NonNull TextView logout, @NonNull PAGView pagViewTop, @NonNull ConstraintLayout phoneCard, @NonNull TextView phoneNumberText, @NonNull TextView phoneValue, @NonNull ImageView phoneIndicator, @NonNull ConstraintLayout wechatCard, @NonNull TextView wechatNickname, @NonNull TextView wechatValue, @NonNull ImageView wechatIndicator) {
    this.rootView = rootView;
    this.cancelCard = cancelCard;
    this.clToolBar = clToolBar;
    this.ivBack = ivBack;
    this.logout = logout;
    this.pagViewTop = pagViewTop;
    this.phoneCard = phoneCard;
    this.phoneNumberText = phoneNumberText;
    this.phoneValue = phoneValue;
    this.phoneIndicator = phoneIndicator;
    this.wechatCard = wechatCard;
    this.wechatNickname = wechatNickname;
    this.wechatValue = wechatValue;
    this.wechatIndicator = wechatIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root stands alone until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; the parent is
    // still passed so the root gets layout params suited to it, and any attaching happens by hand
    // just below.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, so callers that attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // id is written just before each lookup, so when a lookup comes back null and the block is
    // left, id still names the view that was missing.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the exception; the
    // only normal exit is the return after the last lookup.
    missingId: {
      id = R.id.cancelCard;
      ConstraintLayout cancelCard = ViewBindings.findChildViewById(rootView, id);
      if (cancelCard == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.phoneCard;
      ConstraintLayout phoneCard = ViewBindings.findChildViewById(rootView, id);
      if (phoneCard == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.phone_value;
      TextView phoneValue = ViewBindings.findChildViewById(rootView, id);
      if (phoneValue == null) {
        break missingId;
      }

      id = R.id.phone_indicator;
      ImageView phoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (phoneIndicator == null) {
        break missingId;
      }

      id = R.id.wechatCard;
      ConstraintLayout wechatCard = ViewBindings.findChildViewById(rootView, id);
      if (wechatCard == null) {
        break missingId;
      }

      id = R.id.wechatNickname;
      TextView wechatNickname = ViewBindings.findChildViewById(rootView, id);
      if (wechatNickname == null) {
        break missingId;
      }

      id = R.id.wechat_value;
      TextView wechatValue = ViewBindings.findChildViewById(rootView, id);
      if (wechatValue == null) {
        break missingId;
      }

      id = R.id.wechat_indicator;
      ImageView wechatIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wechatIndicator == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the cast of rootView throws
      // ClassCastException if the layout's root is some other view type.
      return new ActivityAccountBinding((ConstraintLayout) rootView, cancelCard, clToolBar, ivBack, logout, pagViewTop, phoneCard, phoneNumberText, phoneValue, phoneIndicator, wechatCard, wechatNickname, wechatValue, wechatIndicator);
    }
    // For example, if iv_back is absent, id holds R.id.iv_back here and the message ends with a
    // name of the form package:id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
