/*
 * Binds the title row of an import list, exposing the dropdown container, its text and the text
 * shown for empty data. bind checks five IDs, including the arrow icon and the title text, which
 * are required but get no field here. It throws naming the first missing one.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.connect.R;

import me.simple.fwtv.FontWeightTextView;

public final class RecycleItemImportTitleLayoutBinding implements ViewBinding {
  public final View rootView;

  public final LinearLayout dropdownLayout;

  public final FontWeightTextView dropdownText;

  public final TextView emptyDataText;

  public RecycleItemImportTitleLayoutBinding(View rootView,
      LinearLayout dropdownLayout, FontWeightTextView dropdownText,
      TextView emptyDataText) {
    this.rootView = rootView;
    this.dropdownLayout = dropdownLayout;
    this.dropdownText = dropdownText;
    this.emptyDataText = emptyDataText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RecycleItemImportTitleLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // The arrow is checked first, so a layout lacking both the arrow and the dropdown container
      // reports iv_dropdown_arrow.
      id = R.id.iv_dropdown_arrow;
      ImageView ivDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdownArrow == null) {
        break missingId;
      }

      id = R.id.ll_dropdown;
      LinearLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = R.id.tv_dropdown_text;
      FontWeightTextView dropdownText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownText == null) {
        break missingId;
      }

      id = R.id.tv_empty_data;
      TextView emptyDataText = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataText == null) {
        break missingId;
      }

      id = R.id.tv_import_title;
      // The title must be present for bind to succeed, even though the constructor call below does
      // not receive it.
      FontWeightTextView tvImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImportTitle == null) {
        break missingId;
      }

      return new RecycleItemImportTitleLayoutBinding(rootView, dropdownLayout, dropdownText,
          emptyDataText);
    }
    // Reached only through a break; id holds the ID of whichever lookup failed, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
