/*
 * Binds the login entry layout: the agreement checkbox and its text, the WeChat container, the top
 * PAG view, and two included sub-layouts for phone and quick login, each wrapped in its own
 * binding. inflate builds the tree and calls bind. bind resolves the children in a fixed order,
 * stops at the first absent one and throws with its name; otherwise it constructs the binding with
 * all fields set.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import org.libpag.PAGView;

public final class ActivityLoginEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final FrameLayout flWeixinContainer;

  /**
   * Nested binding for the included phone-login layout, built in bind from the include's root view
   * rather than looked up directly.
   */
  @NonNull
  public final LayoutLoginMethodPhoneBinding layoutPhoneLogin;

  @NonNull
  public final LayoutLoginMethodQuickBinding layoutQuickLogin;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final TextView tvAgreement;

  public ActivityLoginEntryBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbAgreement, @NonNull FrameLayout flWeixinContainer, @NonNull LayoutLoginMethodPhoneBinding layoutPhoneLogin, @NonNull LayoutLoginMethodQuickBinding layoutQuickLogin, @NonNull PAGView pagViewTop, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.flWeixinContainer = flWeixinContainer;
    this.layoutPhoneLogin = layoutPhoneLogin;
    this.layoutQuickLogin = layoutQuickLogin;
    this.pagViewTop = pagViewTop;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attachment, when requested, is the explicit
    // addView that follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityLoginEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.fl_weixin_container;
      FrameLayout flWeixinContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWeixinContainer == null) {
        break missingId;
      }

      id = R.id.layout_phone_login;
      // An included layout is found by the include's id as a plain View; only that root is checked
      // for null here.
      View layoutPhoneLoginView = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneLoginView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates directly instead of taking the missingId
      // path below, so its message is not built from this method's id.
      LayoutLoginMethodPhoneBinding layoutPhoneLogin = LayoutLoginMethodPhoneBinding.bind(layoutPhoneLoginView);

      id = R.id.layout_quick_login;
      View layoutQuickLoginView = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickLoginView == null) {
        break missingId;
      }
      // Same pattern as the phone layout: the quick-login include is located first, then bound by
      // its own binding class.
      LayoutLoginMethodQuickBinding layoutQuickLogin = LayoutLoginMethodQuickBinding.bind(layoutQuickLoginView);

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // Seven arguments: rootView cast to ConstraintLayout, then the six children in field order,
      // the two includes as their nested bindings.
      return new ActivityLoginEntryBinding((ConstraintLayout) rootView, cbAgreement, flWeixinContainer, layoutPhoneLogin, layoutQuickLogin, pagViewTop, tvAgreement);
    }
    // id holds the last id assigned before the break, for example R.id.tv_agreement when only the
    // agreement text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
