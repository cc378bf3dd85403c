/*
 * Title row whose filter label opens a popup list of data sources. dropdownItems is the shared
 * state: the constructor seeds it with one selected "全部" item with id -1, setDropdownItems
 * replaces it, setCurSelectedSource rebuilds it with new selected flags, and showDropdownMenu
 * hands it to a DropdownMenuAdapter. onDropdownItemSelected closes the popup, writes the chosen
 * title into tvFilter and passes the item to dataSourceListener. The constructor sets 24 dp top
 * and 16 dp bottom margins, inflates recycle_item_import_title_layout, wires a click handler on
 * layoutFilter and shows "筛选" as the initial label.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.DropdownSelectCallback;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemImportTitleLayoutBinding;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.ViewClickHandler;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import s30.m;

import t30.q_2;

import util.DensityUtils;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2$a;

public final class TimeLineTitleView extends ConstraintLayout {
  public static final KProperty<Object>[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(TimeLineTitleView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemImportTitleLayoutBinding;", 0))};

  /**
   * Read only through getBinding, which casts its value to RecycleItemImportTitleLayoutBinding.
   */
  public final g bindingDelegate;

  /**
   * Must not be null when the menu opens, since showDropdownMenu calls isEmpty on it.
   */
  public List<DropdownMenuAdapter.DropdownMenuItem> dropdownItems;

  /**
   * May stay null; onDropdownItemSelected then only closes the popup and updates the label.
   */
  public Function1<? super DropdownMenuAdapter.DropdownMenuItem, m> dataSourceListener;

  public TimeLineTitleView(Context context) {
    this(context, null, 0);
  }

  private final RecycleItemImportTitleLayoutBinding getBinding() {
    return (RecycleItemImportTitleLayoutBinding) bindingDelegate.getValue(this, propertyDelegates[0]);
  }

  public static void showDropdownMenu(TimeLineTitleView view) {
    // An empty list is replaced by the single "全部" item, so the menu always has at least one row.
    if (view.dropdownItems.isEmpty()) {
      view.dropdownItems = Collections.singletonList(new DropdownMenuAdapter.DropdownMenuItem(-1, "全部", true));
    }

    // Inflated with no parent because the view becomes a PopupWindow's content.
    View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.popup_dropdown_menu, null);
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_dropdown_items);
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

    // Wrap-content size in both directions; the popup takes focus.
    PopupWindow popupWindow = new PopupWindow(contentView, -2, -2, true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    // Transparent background; with outside-touchable set, this lets taps outside close the popup.
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    int offsetX = DensityUtils.dpToPx(view.getContext(), 16.0F);
    int offsetY = DensityUtils.dpToPx(view.getContext(), 6.0F);
    // Shown below layoutFilter, moved 16 dp left and 6 dp down after conversion to pixels.
    popupWindow.showAsDropDown(view.getBinding().layoutFilter, -offsetX, offsetY);
    // The callback gets the popup and this view, the same pair onDropdownItemSelected takes.
    recyclerView.setAdapter(new DropdownMenuAdapter(view.dropdownItems, new DropdownSelectCallback(popupWindow, view, 8)));
  }

  public static void onDropdownItemSelected(PopupWindow popupWindow, TimeLineTitleView view, DropdownMenuAdapter.DropdownMenuItem item) {
    // Dismissed first so the popup is closed before the label changes and the listener runs.
    popupWindow.dismiss();
    String title = item.title;
    // Only the label changes here; selected flags in dropdownItems stay as they were.
    view.getBinding().tvFilter.setText(title);
    Function1 listener = view.dataSourceListener;
    if (listener != null) {
      listener.invoke(item);
    }

  }

  public final void setCurSelectedSource(Integer sourceId) {
    // Builds a new list instead of changing items in place, so the caller's list and the
    // constructor's singleton list stay untouched.
    List<DropdownMenuAdapter.DropdownMenuItem> items = this.dropdownItems;
    ArrayList<DropdownMenuAdapter.DropdownMenuItem> list = new ArrayList<>(q_2.v0(items, 10));
    for (DropdownMenuAdapter.DropdownMenuItem item : items) {
      // Only ids equal to sourceId are marked; with ids -1, 3 and 7 and sourceId 3, only 3 is
      // selected. A null sourceId leaves all items unselected.
      boolean selected = sourceId != null && item.id == sourceId.intValue();
      list.add(new DropdownMenuAdapter.DropdownMenuItem(item.id, item.title, selected));
    }

    this.dropdownItems = list;
  }

  public TimeLineTitleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public final void setDropdownItems(List<DropdownMenuAdapter.DropdownMenuItem> items) {
    // Stores the reference as given; an empty list is swapped for the default item the next time
    // the menu opens.
    this.dropdownItems = items;
  }

  public final void setOnDataSourceSelected(Function1<? super DropdownMenuAdapter.DropdownMenuItem, m> listener) {
    this.dataSourceListener = listener;
  }

  public final void setShowEmptySpace(boolean show) {
    RecycleItemImportTitleLayoutBinding binding = this.getBinding();
    // 8 is View.GONE and 0 is View.VISIBLE.
    byte visibility = 8;
    if (show) {
      visibility = 0;
    }

    binding.emptySpace.setVisibility(visibility);
  }

  public TimeLineTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    a_2$a emptyCallback = y0.a_2.a_6;
    g delegate;
    // In edit mode the binding is made at once from this view; otherwise the delegate receives
    // TitleBindingInflater.
    if (this.isInEditMode()) {
      RecycleItemImportTitleLayoutBinding binding = RecycleItemImportTitleLayoutBinding.bind(this);
      delegate = new c_2<>(binding);
    } else {
      delegate = new e_2<>(emptyCallback, new TitleBindingInflater());
    }

    this.bindingDelegate = delegate;
    this.dropdownItems = Collections.singletonList(new DropdownMenuAdapter.DropdownMenuItem(-1, "全部", true));
    // RecyclerView layout params with match-parent width and wrap-content height, for when the row
    // sits in a RecyclerView.
    ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(-1, -2);
    params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.basic_24dp), 0,
        context.getResources().getDimensionPixelSize(R.dimen.basic_16dp));
    setLayoutParams(params);
    // Inflated before the lines below because they reach layoutFilter and tvFilter through the
    // binding.
    LayoutInflater.from(context).inflate(R.layout.recycle_item_import_title_layout, this, true);
    com.blankj.utilcode.util.d.b(this.getBinding().layoutFilter, 300L, new ViewClickHandler(this, 15));
    this.getBinding().tvFilter.setText("筛选");
  }
}
