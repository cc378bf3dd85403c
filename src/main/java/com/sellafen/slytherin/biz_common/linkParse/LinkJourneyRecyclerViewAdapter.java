/*
 * Shows a journey as one flat list: each day adds a title row followed by one card per POI, and
 * every selection toggle works on one shared set of POI ids. getItemCount, getItemViewType and
 * onBindViewHolder each walk the days in the same order to map a flat position to a day title or
 * to a day and POI index, so the three must keep the same layout. The id set starts with every POI
 * and is handed by reference to each card holder together with the selection callback, which the
 * card's click listener receives.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.bean.CategoryInfoHelperKt;
import com.ixrara.slytherin.data.poi.PoiInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvodex.widgets.XYImageView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import com.facebook.drawee.generic.RoundingParams;


import listeners.PoiSelectClickListener;

import kotlin.jvm.functions.Function0;

import com.ixrara.slytherin.data.net.bean.JourneyDay;

public final class LinkJourneyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<JourneyDay> days;
    public final Function0<Unit> onItemSelected;
    /**
     * Starts out holding every POI's inner id, so all cards first render as selected. Duplicate
     * ids across days collapse to one entry, and insertion order follows the days.
     */
    public final LinkedHashSet selectedPoiIds = new LinkedHashSet();

    /**
     * days is kept by reference, not copied. Counts and positions are recomputed from it on every
     * call.
     */
    public LinkJourneyRecyclerViewAdapter(List<JourneyDay> days, Function0<Unit> onItemSelected) {
        this.days = days;
        this.onItemSelected = onItemSelected;
        for (JourneyDay day : days) {
            for (PoiInfo poi : day.getPois()) {
                this.selectedPoiIds.add(poi.getInnerPoiId());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be one of the two values from getItemViewType: 0 for a day title, 1 for a
        // POI card.
        switch (viewType) {
            case 0:
                View dayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_recycler_view, parent, false);
                return new DayTitleViewHolder(dayView);
            case 1:
                View poiView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poi_recycler_view, parent, false);
                return new PoiCardViewHolder(poiView, this.selectedPoiIds, this.onItemSelected);
            default:
                throw new IllegalStateException("Invalid view type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each day takes one title slot, then its POIs. With days of 2 and 3 POIs, position 3: the
        // first day gives 0 != 3, the cursor moves to 3, and 3 < 3 fails; the second day matches 3
        // and returns a title.
        int currentPosition = 0;
        for (JourneyDay day : this.days) {
            if (position == currentPosition) {
                return 0; // Day title
            }
            currentPosition++;
            currentPosition += day.getPois().size();
            if (position < currentPosition) {
                return 1; // POI card
            }
        }
        // Reached only for positions at or past getItemCount(), or for any position when there are
        // no days.
        throw new IllegalStateException("Invalid position");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same walk as getItemViewType, so the holder cast below matches the view type
        // created for this position.
        int currentPosition = 0;
        for (JourneyDay day : this.days) {
            if (position == currentPosition) {
                // 渲染日期标题
                DayTitleViewHolder dayTitleHolder = (DayTitleViewHolder) holder;
                // Day -1 gets a fixed placeholder label instead of a day number.
                if (day.getDay() == -1) {
                    dayTitleHolder.dayTitle.setText("待规划");
                } else {
                    dayTitleHolder.dayTitle.setText("Day" + day.getDay());
                }
                ViewGroup.LayoutParams layoutParams = dayTitleHolder.dayItem.getLayoutParams();
                // Day 1's title row is 58 dp tall; every other day, including -1, gets 77 dp.
                // Setting the height on every bind stops a recycled row from keeping a previous
                // day's height.
                layoutParams.height = day.getDay() == 1 ? util.DisplayUtils.dpToPx(dayTitleHolder.dayItem.getContext(), 58) : util.DisplayUtils.dpToPx(dayTitleHolder.dayItem.getContext(), 77);
                dayTitleHolder.dayItem.setLayoutParams(layoutParams);
                return;
            }
            currentPosition++; // 跳过日期标题

            // Unlike in getItemViewType, the cursor is not yet advanced past the POIs here, so the
            // bound is cursor + POI count.
            if (position < currentPosition + day.getPois().size()) {
                // 渲染POI卡片
                PoiCardViewHolder poiCardHolder = (PoiCardViewHolder) holder;
                // With days of 2 and 3 POIs, position 5: the first day moves the cursor to 1,
                // fails 5 < 3, then moves it to 3. The second day moves it to 4, 5 < 7 holds, and
                // index 5 - 4 = 1 picks the second POI of the second day.
                int poiIndex = position - currentPosition;
                PoiInfo poi = day.getPois().get(poiIndex);

                poiCardHolder.titleText.setText(poi.getName());
                poiCardHolder.addressText.setText(poi.getAddress());
                // Only the first category is used, and Kotlin's first() throws if the category
                // list is empty.
                poiCardHolder.categoryText.setText(String.valueOf(CategoryInfoHelperKt.icon(CollectionsKt.first(poi.getCategory())).getCategoryTypeName()));
                poiCardHolder.categoryText.setTextColor(CategoryInfoHelperKt.icon(CollectionsKt.first(poi.getCategory())).getColor());
                poiCardHolder.originalNameText.setText(new StringBuilder("原文: ").append(poi.getOriginalName()).toString());
                // Hidden (GONE) when the original name is empty or equal to the display
                // name; shown otherwise.
                poiCardHolder.originalNameText.setVisibility((poi.getOriginalName().length() == 0 || Intrinsics.areEqual(poi.getOriginalName(), poi.getName())) ? View.GONE : View.VISIBLE);

                // Set rounded corners for image
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(util.DisplayUtils.dpToPx(poiCardHolder.poiImage.getContext(), 16));
                poiCardHolder.poiImage.getHierarchy().setRoundingParams(roundingParams);
                DraweeView draweeView = poiCardHolder.poiImage;
                // The image URI is parsed from the POI's image string on every bind.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(poi.getImage())).build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                // Passing the old controller lets Fresco reuse it when a recycled holder is
                // rebound.
                controllerBuilder.setOldController(draweeView.getController());
                controllerBuilder.setImageRequest(imageRequest);
                draweeView.setController(controllerBuilder.build());

                // Set checkbox state based on whether POI is selected
                boolean isSelected = poiCardHolder.selectedIds.contains(poi.getInnerPoiId());
                poiCardHolder.checkbox.setImageResource(isSelected ? R.drawable.icon_select : R.drawable.icon_unselect);

                // A new listener is set on each bind so it carries this position's POI. Through
                // the holder it can reach the shared id set and the callback.
                poiCardHolder.poiItem.setOnClickListener(new PoiSelectClickListener(poiCardHolder, poi, 0));
                return;
            }
            currentPosition += day.getPois().size(); // 跳过POI卡片
        }
    }

    @Override
    public int getItemCount() {
        // Has the same shape as the position walk: one title per day plus its POIs, so days of 2
        // and 3 POIs give 1 + 2 + 1 + 3 = 7.
        int count = 0;
        for (JourneyDay day : this.days) {
            count++; // Day title
            count += day.getPois().size(); // POI cards
        }
        return count;
    }

    public static final class DayTitleViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout dayItem;
        public final TextView dayTitle;

        /**
         * The layout must hold day_item as a ConstraintLayout and day_title as a TextView, or the
         * casts throw.
         */
        public DayTitleViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.day_item);
            this.dayItem = (ConstraintLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.day_title);
            this.dayTitle = (TextView) findViewById2;
        }
    }

    public static final class PoiCardViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final XYImageView poiImage;
        public final TextView categoryText;
        public final TextView addressText;
        public final ImageView checkbox;
        /**
         * The same set object as the adapter's selectedPoiIds, so a change made through any holder
         * is seen by every later bind.
         */
        public final Set<String> selectedIds;
        public final Function0<Unit> onItemSelected;

        public final TextView originalNameText;
        public final ConstraintLayout poiItem;

        /**
         * Views are looked up once here and reused across binds. Each cast throws if
         * item_poi_recycler_view has a view of another type under that id.
         */
        public PoiCardViewHolder(View view, Set<String> selectedIds, Function0<Unit> onItemSelected) {
            super(view);
            this.selectedIds = selectedIds;
            this.onItemSelected = onItemSelected;
            View findViewById = view.findViewById(R.id.poi_title);
            this.titleText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.poi_image);
            this.poiImage = (XYImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.category_text);
            this.categoryText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.address_text);
            this.addressText = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.origin_text);
            this.originalNameText = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.checkbox);
            this.checkbox = (ImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.poi_item);
            this.poiItem = (ConstraintLayout) findViewById7;
        }
    }
}
