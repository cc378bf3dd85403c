/*
 * Timeline row for one sports diary record. setSelsaRixData reads the record's item and fills
 * name, time, icon, summary, a marathon badge, the source name and icon, a status text, and one
 * tag that shows either a duplicate mark or the first warning. When duplicateMode is set from the
 * record, it also rebuilds llDuplicates as a title view followed by one item view per duplicate.
 * The click listeners handed to those child views get this view, and the three listener fields are
 * filled only by their setters. Binding comes from a delegate set in the constructor, which then
 * inflates connect_recycle_item_sports_diary into the view.
 */
package com.dorbevo.sigma.connect.view.diary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemSelsaRixBinding;
import com.dorbevo.sigma.connect.view.DuplicateDataItemView;
import com.dorbevo.sigma.connect.view.DuplicateDataTitleView;

import diarydata.DuplicateItemLongClickListener;
import diarydata.SportsDiaryData;

import kotlin.jvm.functions.Function1;

import f40.x_2;

import handler.ItemClickHandler;

import java.util.List;
import java.util.Map;

import listener.TextLayoutFactory;

import logging.Logger;

import kotlin.reflect.KProperty;

import me.simple.fwtv.FontWeightTextView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import s30.m;

import source.DataSourceRegistry;

import sport.DuplicateDataResponse;

import t30.v;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2$a;

public final class TimeLineSelsaRixView extends ConstraintLayout {
  public static final KProperty<Object>[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(TimeLineSelsaRixView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/ConnectRecycleItemSelsaRixBinding;", 0))};

  /**
   * Tag used by the log calls in setMarathonVisible and setSourceData.
   */
  public final String logTag;

  /**
   * Decides whether setSelsaRixData hides the duplicate tag and builds the duplicate list.
   */
  public boolean duplicateMode;

  public final g bindingDelegate;

  /**
   * Set only by setOnDuplicateItemClickListener; may stay null.
   */
  public Function1<? super DuplicateDataResponse.DuplicateDataItem, m> duplicateItemClickListener;

  public Function1<? super DuplicateDataResponse.DuplicateDataItem, Boolean> duplicateItemLongClickListener;

  /**
   * Set only by setOnDuplicateHandleClickListener; may stay null.
   */
  public kotlin.jvm.functions.Function0<m> duplicateHandleListener;

  public TimeLineSelsaRixView(Context context) {
    this(context, null, 0);
  }

  private final ConnectRecycleItemSelsaRixBinding getBinding() {
    return (ConnectRecycleItemSelsaRixBinding) bindingDelegate.getValue(this, propertyDelegates[0]);
  }

  private final void setMarathonVisible(String eventLevelUrl) {
    androidx.camera.core.x_2.b("setSelsaRixData: eventLevelUrl = ", eventLevelUrl, logTag);
    boolean visible = false;
    // The badge needs a non-null, non-empty URL that also passes the "undefined" check;
    // setSelsaRixData passes "" for a null URL, which hides it.
    if (eventLevelUrl != null && eventLevelUrl.length() != 0 && !m7.a_2.e(eventLevelUrl, "undefined")) {
      visible = true;
    }

    if (visible) {
      getBinding().ivMarathon.setVisibility(View.VISIBLE);
      getBinding().ivMarathon.setImageURI(eventLevelUrl);
    } else {
      getBinding().ivMarathon.setVisibility(View.GONE);
    }
  }

  public final void setBottomTimeLineVisible(boolean visible) {
    // Hidden uses INVISIBLE, so the line still takes up its space in the layout.
    getBinding().bottomTimeLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public final void setCustomLongClickListener(OnLongClickListener listener) {
    // Both branches pass the argument through; null removes any long-click listener.
    if (listener != null) {
      this.setOnLongClickListener(listener);
    } else {
      this.setOnLongClickListener(null);
    }
  }

  public final void setOnDuplicateHandleClickListener(kotlin.jvm.functions.Function0<m> listener) {
    this.duplicateHandleListener = listener;
  }

  public final void setOnDuplicateItemClickListener(Function1<? super DuplicateDataResponse.DuplicateDataItem, m> listener) {
    this.duplicateItemClickListener = listener;
  }

  public final void setOnDuplicateItemLongClickListener(Function1<? super DuplicateDataResponse.DuplicateDataItem, Boolean> listener) {
    this.duplicateItemLongClickListener = listener;
  }

  public final void setOnItemClickListener(OnClickListener listener) {
    if (listener != null) {
      com.blankj.utilcode.util.d.b(this.getBinding().itemLayout, 500L, listener);
    } else {
      this.getBinding().itemLayout.setOnClickListener(null);
    }
  }

  public final void setSourceAppIcon(int iconRes) {
    // A resource id of 0 falls back to icon_logo2.
    Drawable drawable = ContextCompat.getDrawable(this.getContext(), iconRes == 0 ? R.drawable.icon_logo2 : iconRes);
    // setCompoundDrawables draws with the drawable's own bounds, so a 12 dp square is set first;
    // at density 3.0 that is 36 by 36 px.
    drawable.setBounds(0, 0, (int) TypedValue.applyDimension(1, 12.0F, this.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(1, 12.0F, this.getResources().getDisplayMetrics()));
    this.getBinding().tvSource.setCompoundDrawables(drawable, null, null, null);
  }

  public final void setSourceData(Integer sourceId) {
    // A null sourceId changes nothing, so the source text and icon from before stay shown.
    if (sourceId != null) {
      int id = sourceId.intValue();
      try {
        DataSourceRegistry registry = DataSourceRegistry.INSTANCE;
        Map<Integer, DataSourceRegistry.DataSourceInfo> sources = DataSourceRegistry.sources;
        DataSourceRegistry.DataSourceInfo info = sources.get(id);
        String sourceName;
        // A missing registry entry or a null name shows "未知来源".
        if (info == null || (sourceName = info.name) == null) {
          sourceName = "未知来源";
        }

        DataSourceRegistry.DataSourceInfo iconInfo = sources.get(id);
        // A missing entry falls back to connect_icon_sport_data for the icon.
        int iconRes = iconInfo != null ? iconInfo.iconRes : R.drawable.connect_icon_sport_data;
        getBinding().tvSource.setText(sourceName);
        this.setSourceAppIcon(iconRes);
      } catch (Exception e) {
        String tag = this.logTag;
        com.facebook.react.modules.core.d.c("设置来源应用图标失败: ", e.getMessage(), tag);
      }
    }

  }

  public final void setSelsaRixData(SportsDiaryData selsaRixData) {
    ConnectRecycleItemSelsaRixBinding binding = this.getBinding();
    // A null record or a null item returns without changing any view.
    if (selsaRixData != null) {
      DuplicateDataResponse.DuplicateDataItem item = selsaRixData.item;
      if (item != null) {
        // Set before the tag logic below, which reads it.
        this.duplicateMode = selsaRixData.showDuplicates;
        binding.tvName.setText(item.name);
        binding.tvTime.setText(item.time);
        Logger.print("TimeLineSelsaRixView", "setSelsaRixData - setTime: " + item.time);
        binding.ivSportIcon.setImageURI(item.imageUrl);
        binding.tvSummary.setText(item.summary);
        String eventLevelUrl = item.eventLevelUrl;
        if (eventLevelUrl == null) {
          eventLevelUrl = "";
        }

        this.setMarathonVisible(eventLevelUrl);
        binding.tvTag.setVisibility(getVisibility());
        this.setSourceData(item.sourceId);
        TextView statusView = this.getBinding().tvStatus;
        String status = item.status;
        if (status == null) {
          // Fallback status text used when the item has no status.
          status = "运动数据异常，不计入统计";
        }

        statusView.setText(status);
        List<String> warnings = item.warnings;
        // The duplicate tag is only shown outside of duplicate mode
        boolean showDuplicateTag = m7.a_2.e(item.duplicate, Boolean.TRUE) && !this.duplicateMode;

        String warning = null;
        if (warnings != null) {
          warning = v.R0(warnings);
        }

        if (warning == null) {
          warning = "";
        }

        // The duplicate tag wins: with duplicate true outside duplicate mode and warnings present,
        // only "重复数据" shows. In duplicate mode a non-empty warning shows instead.
        boolean showWarning = !showDuplicateTag && warning.length() > 0;

        FontWeightTextView tagView = this.getBinding().tvTag;
        if (showDuplicateTag) {
          tagView.setVisibility(View.VISIBLE);
          tagView.setText("重复数据");
          tagView.setBackgroundResource(R.drawable.bg_handle_button);
          tagView.setTextColor(Color.parseColor("#F5DE5E28"));
          int left = (int) com.facebook.react.modules.core.b_2.a(1, 6.0F);
          int top = (int) com.facebook.react.modules.core.b_2.a(1, 3.0F);
          int right = (int) com.facebook.react.modules.core.b_2.a(1, 6.0F);
          tagView.setPadding(left, top, right, (int) com.facebook.react.modules.core.b_2.a(1, 3.0F));
          tagView.getPaint().setFakeBoldText(true);
        } else if (showWarning) {
          tagView.setVisibility(View.VISIBLE);
          if (warning.length() == 0) {
            warning = "数据异常";
          }

          tagView.setText(warning);
          tagView.setBackgroundResource(R.drawable.bg_warn_msg);
          tagView.setTextColor(Color.parseColor("#8FFFFFFF"));
          int padding = tagView.getContext().getResources().getDimensionPixelSize(R.dimen.basic_4dp);
          tagView.setPadding(padding, (int) com.facebook.react.modules.core.b_2.a(1, 2.0F), padding, (int) com.facebook.react.modules.core.b_2.a(1, 2.0F));
          tagView.getPaint().setFakeBoldText(false);
        } else {
          // Neither a duplicate tag nor a non-empty warning, so the tag is hidden.
          tagView.setVisibility(View.GONE);
        }

        if (this.duplicateMode) {
          List<DuplicateDataResponse.DuplicateDataItem> duplicates = item.duplicates;
          boolean handled = m7.a_2.e(item.handled, Boolean.TRUE);
          // No duplicates hides the list and its divider even in duplicate mode.
          if (duplicates == null || duplicates.isEmpty()) {
            this.getBinding().llDuplicates.setVisibility(View.GONE);
            this.getBinding().duplicateDivider.setVisibility(View.GONE);
          } else {
            this.getBinding().duplicateDivider.setVisibility(View.VISIBLE);
            this.getBinding().llDuplicates.setVisibility(View.VISIBLE);
            // Cleared first so calling setSelsaRixData again replaces the children rather than
            // adding more; with 3 duplicates the layout ends up with 4 children, the title then 3
            // items.
            this.getBinding().llDuplicates.removeAllViews();
            Integer count = duplicates.size();
            DuplicateDataTitleView titleView = new DuplicateDataTitleView(this.getContext(), null, 0, 6, null);
            int duplicateCount;
            if (count != null) {
              duplicateCount = count.intValue();
            } else {
              duplicateCount = 0;
            }

            titleView.setDuplicateCount(duplicateCount);
            // The handled state comes from the item's handled flag.
            titleView.setHandled(handled);
            titleView.setOnHandleClickListener(new TextLayoutFactory(this, 13));
            this.getBinding().llDuplicates.addView(titleView);

            for (DuplicateDataResponse.DuplicateDataItem duplicate : duplicates) {
              DuplicateDataItemView itemView = new DuplicateDataItemView(this.getContext(), null, 0, 6, null);
              itemView.setDuplicateSportData(duplicate);
              // Each item view's click and long-click handlers receive this view and that
              // duplicate.
              itemView.setOnItemClickListener(new ItemClickHandler(this, duplicate, 6));
              itemView.setOnItemLongClickListener(new DuplicateItemLongClickListener(this, duplicate));
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
              params.topMargin = (int) com.facebook.react.modules.core.b_2.a(1, 12.0F);
              this.getBinding().llDuplicates.addView(itemView, params);
            }
          }
        } else {
          // Outside duplicate mode both the list and its divider stay hidden.
          this.getBinding().llDuplicates.setVisibility(View.GONE);
          this.getBinding().duplicateDivider.setVisibility(View.GONE);
        }
        return;
      }
    }

  }

  public TimeLineSelsaRixView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimeLineSelsaRixView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Set first because other methods of this view log with it.
    this.logTag = x_2.a(TimeLineSelsaRixView.class).d();
    // Starts true. Every setSelsaRixData call with a non-null item overwrites it.
    this.duplicateMode = true;
    a_2$a emptyCallback = y0.a_2.a_6;
    g delegate;
    if (this.isInEditMode()) {
      ConnectRecycleItemSelsaRixBinding binding = ConnectRecycleItemSelsaRixBinding.bind(this);
      delegate = new c_2<>(binding);
    } else {
      // Outside edit mode the delegate is built with SelsaRixBindingInflater.
      delegate = new e_2<>(emptyCallback, new SelsaRixBindingInflater());
    }

    this.bindingDelegate = delegate;
    // Inflated last, after the delegate exists.
    LayoutInflater.from(context).inflate(R.layout.connect_recycle_item_sports_diary, this, true);
  }
}
