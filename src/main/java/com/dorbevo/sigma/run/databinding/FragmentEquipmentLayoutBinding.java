/*
 * Binds fragment_equipment_layout, a ConstraintLayout with a back ImageView and an Epoxy list.
 * inflate creates the tree without attaching, adds it to parent on request and passes it to bind.
 * bind looks up iv_back and then rcv_equip, and either returns the holder or throws a
 * NullPointerException naming the first missing id.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.dorbevo.sigma.run.R;

public final class FragmentEquipmentLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EpoxyRecyclerView rcvEquip;

  public FragmentEquipmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull EpoxyRecyclerView rcvEquip) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rcvEquip = rcvEquip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation and attaching separate, so parent sets the layout params even
    // when the view is not added. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_equipment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error: if both views are missing, iv_back is reported because
      // its lookup runs first.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rcv_equip;
      EpoxyRecyclerView rcvEquip = ViewBindings.findChildViewById(rootView, id);
      if (rcvEquip == null) {
        break missingId;
      }

      return new FragmentEquipmentLayoutBinding((ConstraintLayout) rootView, ivBack, rcvEquip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
