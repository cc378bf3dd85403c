/*
 * Keeps the root ConstraintLayout of the permission settings layout and its seven required
 * children: the toolbar, four SettingPermissionItemView rows, the back image and a PAG animation.
 * Both inflate methods end in bind, which resolves each child or throws before a binding exists. A
 * binding returned by bind therefore holds no null field.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.setting.view.SettingPermissionItemView;
import org.libpag.PAGView;

public final class ActivityPermissionSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final SettingPermissionItemView itemBackgroundRun;

  @NonNull
  public final SettingPermissionItemView itemBattery;

  @NonNull
  public final SettingPermissionItemView itemLocation;

  @NonNull
  public final SettingPermissionItemView itemNotification;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PAGView pagViewTop;

  public ActivityPermissionSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolBar, @NonNull SettingPermissionItemView itemBackgroundRun, @NonNull SettingPermissionItemView itemBattery, @NonNull SettingPermissionItemView itemLocation, @NonNull SettingPermissionItemView itemNotification, @NonNull ImageView ivBack, @NonNull PAGView pagViewTop) {
    this.rootView = rootView;
    this.clToolBar = clToolBar;
    this.itemBackgroundRun = itemBackgroundRun;
    this.itemBattery = itemBattery;
    this.itemLocation = itemLocation;
    this.itemNotification = itemNotification;
    this.ivBack = ivBack;
    this.pagViewTop = pagViewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives LayoutInflater nothing to build layout parameters from, so the size
    // attributes on the layout's root are dropped until the view is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, not the parent,
    // which is what bind needs; the parent only supplies layout parameters. Attaching is done by
    // hand afterwards, so passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivityPermissionSettingBinding bind(@NonNull View rootView) {
    // id tracks the latest lookup, so a break leaves it on the view that was not found. For a
    // layout lacking item_battery, id stays R.id.item_battery and the message ends with the app
    // package followed by :id/item_battery.
    int id;
    missingId: {
      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.item_background_run;
      SettingPermissionItemView itemBackgroundRun = ViewBindings.findChildViewById(rootView, id);
      if (itemBackgroundRun == null) {
        break missingId;
      }

      id = R.id.item_battery;
      SettingPermissionItemView itemBattery = ViewBindings.findChildViewById(rootView, id);
      if (itemBattery == null) {
        break missingId;
      }

      id = R.id.item_location;
      SettingPermissionItemView itemLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemLocation == null) {
        break missingId;
      }

      id = R.id.item_notification;
      SettingPermissionItemView itemNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemNotification == null) {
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

      // Only reached once all seven lookups succeed. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other root.
      return new ActivityPermissionSettingBinding((ConstraintLayout) rootView, clToolBar, itemBackgroundRun, itemBattery, itemLocation, itemNotification, ivBack, pagViewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
