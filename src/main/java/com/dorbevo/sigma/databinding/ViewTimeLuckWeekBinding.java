/*
 * Binds the view_time_luck_week layout. inflate builds it and calls bind, which finds seven day
 * children in order, wraps each with ItemTimeLuckDayBinding.bind, and gives the root and the seven
 * nested bindings to the constructor. Each field is itself a binding, so callers reach a day's
 * views through itemDay1 to itemDay7.
 */
package com.dorbevo.sigma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.R;

public final class ViewTimeLuckWeekBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each day field wraps the child with the matching item_day id, from itemDay1 for item_day_1
   * through itemDay7 for item_day_7.
   */
  @NonNull
  public final ItemTimeLuckDayBinding itemDay1;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay2;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay3;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay4;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay5;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay6;

  @NonNull
  public final ItemTimeLuckDayBinding itemDay7;

  public ViewTimeLuckWeekBinding(@NonNull LinearLayout rootView, @NonNull ItemTimeLuckDayBinding itemDay1, @NonNull ItemTimeLuckDayBinding itemDay2, @NonNull ItemTimeLuckDayBinding itemDay3, @NonNull ItemTimeLuckDayBinding itemDay4, @NonNull ItemTimeLuckDayBinding itemDay5, @NonNull ItemTimeLuckDayBinding itemDay6, @NonNull ItemTimeLuckDayBinding itemDay7) {
    this.rootView = rootView;
    this.itemDay1 = itemDay1;
    this.itemDay2 = itemDay2;
    this.itemDay3 = itemDay3;
    this.itemDay4 = itemDay4;
    this.itemDay5 = itemDay5;
    this.itemDay6 = itemDay6;
    this.itemDay7 = itemDay7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeLuckWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeLuckWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so attachToParent with a null
    // parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_time_luck_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ViewTimeLuckWeekBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a break, id names the child that was
    // missing.
    missingId: {
      id = R.id.item_day_1;
      View itemDay1View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay1View == null) {
        break missingId;
      }
      // The nested bind runs on this day's view before the next day is looked up. If it throws,
      // that exception leaves this method unchanged, without this method's message.
      ItemTimeLuckDayBinding itemDay1 = ItemTimeLuckDayBinding.bind(itemDay1View);

      id = R.id.item_day_2;
      View itemDay2View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay2View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay2 = ItemTimeLuckDayBinding.bind(itemDay2View);

      id = R.id.item_day_3;
      View itemDay3View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay3View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay3 = ItemTimeLuckDayBinding.bind(itemDay3View);

      id = R.id.item_day_4;
      View itemDay4View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay4View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay4 = ItemTimeLuckDayBinding.bind(itemDay4View);

      id = R.id.item_day_5;
      View itemDay5View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay5View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay5 = ItemTimeLuckDayBinding.bind(itemDay5View);

      id = R.id.item_day_6;
      View itemDay6View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay6View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay6 = ItemTimeLuckDayBinding.bind(itemDay6View);

      id = R.id.item_day_7;
      View itemDay7View = ViewBindings.findChildViewById(rootView, id);
      if (itemDay7View == null) {
        break missingId;
      }
      ItemTimeLuckDayBinding itemDay7 = ItemTimeLuckDayBinding.bind(itemDay7View);

      // The cast assumes the layout's top element is a LinearLayout.
      return new ViewTimeLuckWeekBinding((LinearLayout) rootView, itemDay1, itemDay2, itemDay3, itemDay4, itemDay5, itemDay6, itemDay7);
    }
    // Example: with item_day_4 absent, days 1 to 3 have already been bound and are dropped, and
    // the message ends with item_day_4's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
