/*
 * Exposes the views of a school-game address form as final fields: a list of prize sizes, four
 * text inputs with clear buttons, counter labels and a save label. Both inflate overloads build
 * R.layout.fragment_school_game_address and hand its root to bind. bind finds fifteen child views
 * by id in a set order. A view that is absent ends the search at once and produces a
 * NullPointerException carrying its resource name. Once a binding object exists, every field
 * refers to a view that was present under its root.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class FragmentSchoolGameAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView addressPrizeSizeList;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final EditText edtAddressCount;

  @NonNull
  public final EditText edtAddressName;

  @NonNull
  public final EditText edtAddressPhone;

  @NonNull
  public final EditText edtRealAddress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRealAddressClear;

  @NonNull
  public final ImageView ivSchoolAddressNameClear;

  @NonNull
  public final ImageView ivSchoolAddressPhoneClear;

  @NonNull
  public final LinearLayout llAddressSize;

  /**
   * Declared as a TextView, so the view with id ll_address_tip must be a TextView in the layout,
   * or the lookup's generic cast fails.
   */
  @NonNull
  public final TextView llAddressTip;

  @NonNull
  public final TextView tvAddressNameCount;

  @NonNull
  public final TextView tvAddressPhoneCount;

  @NonNull
  public final TextView tvSaveAddressinfo;

  /**
   * Only copies references; the non-null guarantee on each field comes from bind, not from this
   * constructor.
   */
  public FragmentSchoolGameAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView addressPrizeSizeList,
      @NonNull ConstraintLayout clToolBar,
      @NonNull EditText edtAddressCount,
      @NonNull EditText edtAddressName,
      @NonNull EditText edtAddressPhone,
      @NonNull EditText edtRealAddress,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivRealAddressClear,
      @NonNull ImageView ivSchoolAddressNameClear,
      @NonNull ImageView ivSchoolAddressPhoneClear,
      @NonNull LinearLayout llAddressSize,
      @NonNull TextView llAddressTip,
      @NonNull TextView tvAddressNameCount,
      @NonNull TextView tvAddressPhoneCount,
      @NonNull TextView tvSaveAddressinfo) {
    this.rootView = rootView;
    this.addressPrizeSizeList = addressPrizeSizeList;
    this.clToolBar = clToolBar;
    this.edtAddressCount = edtAddressCount;
    this.edtAddressName = edtAddressName;
    this.edtAddressPhone = edtAddressPhone;
    this.edtRealAddress = edtRealAddress;
    this.ivBack = ivBack;
    this.ivRealAddressClear = ivRealAddressClear;
    this.ivSchoolAddressNameClear = ivSchoolAddressNameClear;
    this.ivSchoolAddressPhoneClear = ivSchoolAddressPhoneClear;
    this.llAddressSize = llAddressSize;
    this.llAddressTip = llAddressTip;
    this.tvAddressNameCount = tvAddressNameCount;
    this.tvAddressPhoneCount = tvAddressPhoneCount;
    this.tvSaveAddressinfo = tvSaveAddressinfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchoolGameAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchoolGameAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false for attachToRoot keeps the root unattached while still taking layout params from
    // parent when one is given.
    View root = inflater.inflate(R.layout.fragment_school_game_address, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchoolGameAddressBinding bind(@NonNull View rootView) {
    int id;
    // Because id is overwritten just before each lookup, the value left after a break is the first
    // missing id. For example, if tv_address_name_count and tv_save_addressinfo are both absent,
    // the search ends at tv_address_name_count and that is the name reported.
    missingId: {
      id = R.id.address_prize_size_list;
      RecyclerView addressPrizeSizeList = ViewBindings.findChildViewById(rootView, id);
      if (addressPrizeSizeList == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      // edt_address_count is looked up before edt_address_name, so a layout missing both reports
      // edt_address_count.
      id = R.id.edt_address_count;
      EditText edtAddressCount = ViewBindings.findChildViewById(rootView, id);
      if (edtAddressCount == null) {
        break missingId;
      }

      id = R.id.edt_address_name;
      EditText edtAddressName = ViewBindings.findChildViewById(rootView, id);
      if (edtAddressName == null) {
        break missingId;
      }

      id = R.id.edt_address_phone;
      EditText edtAddressPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtAddressPhone == null) {
        break missingId;
      }

      id = R.id.edt_real_address;
      EditText edtRealAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtRealAddress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_real_address_clear;
      ImageView ivRealAddressClear = ViewBindings.findChildViewById(rootView, id);
      if (ivRealAddressClear == null) {
        break missingId;
      }

      id = R.id.iv_school_address_name_clear;
      ImageView ivSchoolAddressNameClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolAddressNameClear == null) {
        break missingId;
      }

      id = R.id.iv_school_address_phone_clear;
      ImageView ivSchoolAddressPhoneClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolAddressPhoneClear == null) {
        break missingId;
      }

      id = R.id.ll_address_size;
      LinearLayout llAddressSize = ViewBindings.findChildViewById(rootView, id);
      if (llAddressSize == null) {
        break missingId;
      }

      // This is the only lookup here whose id starts with ll_ but whose target type is TextView; a
      // mismatch with the layout would surface as a cast error rather than the missing-id message.
      id = R.id.ll_address_tip;
      TextView llAddressTip = ViewBindings.findChildViewById(rootView, id);
      if (llAddressTip == null) {
        break missingId;
      }

      id = R.id.tv_address_name_count;
      TextView tvAddressNameCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressNameCount == null) {
        break missingId;
      }

      id = R.id.tv_address_phone_count;
      TextView tvAddressPhoneCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressPhoneCount == null) {
        break missingId;
      }

      id = R.id.tv_save_addressinfo;
      TextView tvSaveAddressinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveAddressinfo == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return a view; the root is cast to
      // ConstraintLayout, which throws if the layout's top element is another class.
      return new FragmentSchoolGameAddressBinding((ConstraintLayout) rootView, addressPrizeSizeList, clToolBar, edtAddressCount, edtAddressName, edtAddressPhone, edtRealAddress, ivBack, ivRealAddressClear, ivSchoolAddressNameClear, ivSchoolAddressPhoneClear, llAddressSize, llAddressTip, tvAddressNameCount, tvAddressPhoneCount, tvSaveAddressinfo);
    }
    // Looks up the name for the failing id so the thrown message is readable; this line runs only
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
