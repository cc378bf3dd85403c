/*
 * Binds the system settings layout, keeping its root ConstraintLayout plus the toolbar, three
 * SettingEntryItemView rows, the back image, a PAG animation and the logout text. Both inflate
 * paths end in bind, which resolves the seven children in a fixed sequence and throws at the first
 * absent one. A binding obtained that way holds no null view.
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
import com.dorbevo.sigma.setting.view.SettingEntryItemView;
import org.libpag.PAGView;

public final class ActivitySystemSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final SettingEntryItemView itemAccountSecurity;

  @NonNull
  public final SettingEntryItemView itemLanguage;

  @NonNull
  public final SettingEntryItemView itemPermission;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final TextView tvLogout;

  /**
   * Three arguments share SettingEntryItemView, so their order must match the parameter list
   * exactly. Nothing here checks for null despite the annotations.
   */
  public ActivitySystemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar, @NonNull SettingEntryItemView itemAccountSecurity, @NonNull SettingEntryItemView itemLanguage, @NonNull SettingEntryItemView itemPermission, @NonNull ImageView ivBack, @NonNull PAGView pagViewTop, @NonNull TextView tvLogout) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.itemAccountSecurity = itemAccountSecurity;
    this.itemLanguage = itemLanguage;
    this.itemPermission = itemPermission;
    this.ivBack = ivBack;
    this.pagViewTop = pagViewTop;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_width and layout_height unapplied until
    // the view is attached to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the returned view as the layout's own root, which bind casts. The
    // parent, if any, only lends layout parameters, and a true attachToParent with no parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // Each step assigns id before searching, so a break leaves the failing ID in place. If
    // item_language is absent, the lookups for the toolbar and item_account_security have already
    // succeeded, and the message reports item_language.
    int id;
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.item_account_security;
      SettingEntryItemView itemAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (itemAccountSecurity == null) {
        break missingId;
      }

      id = R.id.item_language;
      SettingEntryItemView itemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (itemLanguage == null) {
        break missingId;
      }

      id = R.id.item_permission;
      SettingEntryItemView itemPermission = ViewBindings.findChildViewById(rootView, id);
      if (itemPermission == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // All seven children were found by this point. The ConstraintLayout cast throws
      // ClassCastException if the layout's root is another type.
      return new ActivitySystemSettingBinding((ConstraintLayout) rootView, clToolBar, itemAccountSecurity, itemLanguage, itemPermission, ivBack, pagViewTop, tvLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
