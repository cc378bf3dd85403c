/*
 * Lists duplicate data records in a RecyclerView as single-choice options. The constructor picks
 * the starting choice from the items' selected flags and stores it in selectedIndex.
 * onBindViewHolder reads selectedIndex to draw the radio state, and ItemClickListener receives the
 * adapter and holder to react to taps. Each row shows the data source's name and icon, distance,
 * duration and pace taken from a summary string, a route map image, and a warning text built from
 * the item's error messages.
 */
package com.dorbevo.sigma.connect.dialog;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ItemDuplicateDataOptionBinding;
import com.ruffian.library.widget.RView;
import com.lorvodex.utils.core.ListUtils;

import datasource.DataSourceRegistry;
import datasource.DataSourceRegistry.DataSourceInfo;

import density.DensityUtils;

import duplicate.DuplicateDataResponse.DuplicateDataItem;

import kotlin.jvm.functions.Function1;

import itemclicks.ItemClickListener;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import m7.a_2;

import me.simple.fwtv.FontWeightTextView;

import p60.f;
import p60.s;

import s30.m;

import t30.v;

public final class DuplicateDataOptionAdapter extends RecyclerView.Adapter<DuplicateDataOptionAdapter.ViewHolder> {
    public final List<DuplicateDataItem> items;
    public final Function1<String, m> onItemClick;
    /**
     * Position of the chosen row; it stays 0 when no item is flagged, so the first row starts
     * selected.
     */
    public int selectedIndex;

    public DuplicateDataOptionAdapter(List<DuplicateDataItem> items, Function1<? super String, m> onItemClick) {
        super();

        this.items = items;
        this.onItemClick = (Function1<String, m>) onItemClick;
        Iterator<DuplicateDataItem> iterator = items.iterator();

        // the first item flagged as selected becomes the initial selection
        int _index = 0;
        // Scans for the first item whose selected check passes and counts the items before it. For
        // example, if the third item is the first to pass, index becomes 2; if none passes, index
        // becomes -1. Null elements never pass but still count as positions.
        int index;
        while (true) {
            if (iterator.hasNext()) {
                DuplicateDataItem element = iterator.next();
                DuplicateDataItem it = element instanceof DuplicateDataItem ? element : null;
                if (!((it != null) ? a_2.e(it.selected, true) : false)) {
                    ++_index;
                    continue;
                }

                index = _index;
                break;
            }

            index = -1;
            break;
        }

        // Only a non-negative index replaces the default, so with no flagged item selectedIndex
        // keeps 0.
        Integer i = ((Number) index).intValue() >= 0 ? index : null;

        if (i != null) {
            selectedIndex = i;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duplicate_data_option, parent, false);
        // viewId always holds the ID currently being looked up, so the throw after the nested
        // checks names the first view that was missing.
        int viewId = R.id.iv_route_map;
        SimpleDraweeView ivRouteMap = (SimpleDraweeView) ViewBindings.findChildViewById(view, viewId);
        if (ivRouteMap != null) {
            viewId = R.id.tv_distance;
            FontWeightTextView tvDistance = (FontWeightTextView) ViewBindings.findChildViewById(view, viewId);
            if (tvDistance != null) {
                viewId = R.id.tv_distance_label;
                if ((FontWeightTextView) ViewBindings.findChildViewById(view, viewId) != null) {
                    viewId = R.id.tv_duration;
                    FontWeightTextView tvDuration = (FontWeightTextView) ViewBindings.findChildViewById(view, viewId);
                    if (tvDuration != null) {
                        viewId = R.id.tv_duration_label;
                        if ((FontWeightTextView) ViewBindings.findChildViewById(view, viewId) != null) {
                            viewId = R.id.tv_pace;
                            FontWeightTextView tvPace = (FontWeightTextView) ViewBindings.findChildViewById(view, viewId);
                            if (tvPace != null) {
                                viewId = R.id.tv_pace_label;
                                if ((FontWeightTextView) ViewBindings.findChildViewById(view, viewId) != null) {
                                    viewId = R.id.tv_source;
                                    FontWeightTextView tvSource = (FontWeightTextView) ViewBindings.findChildViewById(view, viewId);
                                    if (tvSource != null) {
                                        viewId = R.id.tv_warn_msg;
                                        FontWeightTextView tvWarnMsg = (FontWeightTextView) ViewBindings.findChildViewById(view, viewId);
                                        if (tvWarnMsg != null) {
                                            viewId = R.id.view_divider;
                                            View viewDivider = ViewBindings.findChildViewById(view, viewId);
                                            if (viewDivider != null) {
                                                viewId = R.id.view_radio;
                                                RView viewRadio = (RView) ViewBindings.findChildViewById(view, viewId);
                                                if (viewRadio != null) {
                                                    viewId = R.id.view_radio_fill;
                                                    RView viewRadioFill = (RView) ViewBindings.findChildViewById(view, viewId);
                                                    if (viewRadioFill != null) {
                                                        // The label views are only checked for presence; the
                                                        // binding keeps the root, the image, the value
                                                        // texts, the divider and both radio views.
                                                        ItemDuplicateDataOptionBinding binding = new ItemDuplicateDataOptionBinding((ConstraintLayout) view,
                                                                ivRouteMap, tvDistance, tvDuration, tvPace, tvSource, tvWarnMsg, viewDivider, viewRadio,
                                                                viewRadioFill);
                                                        return new ViewHolder(binding);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        DuplicateDataItem item = this.items.get(position);

        if (item != null) {
            DuplicateDataOptionAdapter adapter = this;

            ItemDuplicateDataOptionBinding ibinding = holder.binding;

            // The outlined radio is marked selected and its inner fill is shown (0 is VISIBLE, 8
            // is GONE) only on the selectedIndex row; every other row shows an empty radio.
            ibinding.viewRadio.setSelected(position == adapter.selectedIndex);

            int visibility = position == adapter.selectedIndex ? 0 : 8;
            ibinding.viewRadioFill.setVisibility(visibility);

            // duplicate data source
            Integer sourceType = item.sourceType;
            DataSourceRegistry dataSourceRegistry = DataSourceRegistry.INSTANCE;

            // A sourceType missing from the registry, including null, yields no info. The row then
            // shows the fallback name and the generic sport data icon. If info exists but its name
            // is null, only the name falls back.
            DataSourceInfo sourceInfo = DataSourceRegistry.sources.get(sourceType);

            holder.binding.tvSource.setText(
                    (sourceInfo != null && sourceInfo.name != null) ? sourceInfo.name : "未知来源"
            );

            int imageResId = (sourceInfo != null) ? sourceInfo.iconRes : R.drawable.connect_icon_sport_data;
            Drawable pngDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), imageResId);
            if (pngDrawable != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so the icon is sized
                // here to a 20dp square; without this it would have empty bounds.
                pngDrawable.setBounds(
                        0, 0, DensityUtils.dpToPx(holder.itemView.getContext(), 20.0F), DensityUtils.dpToPx(holder.itemView.getContext(), 20.0F)
                );
            }

            // If the icon could not be loaded, null is passed and any left icon from a recycled
            // row is removed.
            holder.binding.tvSource.setCompoundDrawables(
                    pngDrawable, null, null, null
            );

            // duplicate data info: "distance duration pace" separated by whitespace
            String _paceStr = item.summary;
            // A null or empty summary makes the row show all three holder defaults: 0.0, 00:00:00
            // and 0'00''.
            boolean _paceStrIsBlank = _paceStr == null || _paceStr.length() == 0;
            String paceStr = _paceStrIsBlank ? "" : _paceStr;
            List binding;

            if (_paceStrIsBlank) {
                binding = ListUtils.listOf(new String[]{
                        holder.defaultDistance, holder.defaultDuration, holder.defaultPace
                });
            } else {
                // The summary, after s.O0, is broken on the pattern \s+. Entries 0, 1 and 2 of the
                // result are read as distance, duration and pace, and any that come back null use
                // the holder default.
                List binding1 = new f("\\s+").f(s.O0(paceStr).toString(), 0);
                String distance = (String) v.S0(binding1, 0);
                String mDistance;
                if (distance != null) {
                    // Every match of the unit pattern is removed from the distance piece before it
                    // is shown, and s.O0 is applied to what remains.
                    distance = s.O0(Pattern.compile("(公里)").matcher((CharSequence) distance).replaceAll("")).toString();
                    if (distance != null) {
                        // Each piece is kept only when s.w0 does not hold for it; otherwise the
                        // matching holder default is used.
                        mDistance = s.w0(distance) ^ true ? distance : null;
                        if (mDistance == null) {
                            mDistance = holder.defaultDistance;
                        }
                    } else {
                        mDistance = holder.defaultDistance;
                    }
                } else {
                    mDistance = holder.defaultDistance;
                }

                String duration = (String) v.S0(binding1, 1);
                String mDuration;
                if (duration != null) {
                    mDuration = s.w0(duration) ^ true ? duration : null;
                    if (mDuration == null) {
                        mDuration = holder.defaultDuration;
                    }
                } else {
                    mDuration = holder.defaultDuration;
                }

                String pace = (String) v.S0(binding1, 2);
                String mPace;
                if (pace != null) {
                    mPace = !s.w0(pace) ? pace : null;
                    if (mPace == null) {
                        mPace = holder.defaultPace;
                    }
                } else {
                    mPace = holder.defaultPace;
                }

                // Both branches build the list from exactly three strings in distance, duration,
                // pace order, which the three reads below rely on.
                binding = ListUtils.listOf(new String[]{mDistance, mDuration, mPace});
            }

            ItemDuplicateDataOptionBinding ibind = holder.binding;

            ibind.tvDistance.setText((CharSequence) binding.get(0));
            ibind.tvDuration.setText((CharSequence) binding.get(1));
            ibind.tvPace.setText((CharSequence) binding.get(2));

            String routeMap = item.routeMapUrl;
            // A null URL clears the previous image on a recycled holder.
            if (routeMap != null) {
                ibind.ivRouteMap.setImageURI(routeMap);
            } else {
                ibind.ivRouteMap.setImageURI((String) null);
            }

            List<String> errors = item.errorMessages;
            // A null error list, or a null result from v.R0, becomes an empty string.
            String errorStr = errors != null ? v.R0(errors) : null;
            errorStr = errorStr != null ? errorStr : "";

            // The warning shows only when the error text is non-empty; the fallback text set for
            // the empty case stays hidden.
            ibind.tvWarnMsg.setVisibility(errorStr.length() > 0 ?  View.VISIBLE : View.GONE);
            ibind.tvWarnMsg.setText(errorStr.length() == 0 ? "数据异常" : errorStr);

            // Only the last row hides its divider, so a one-item list shows none.
            ibind.viewDivider.setVisibility(position != adapter.items.size() - 1 ? View.VISIBLE : View.GONE);
            // A new ItemClickListener is set on every bind, so it always holds this holder and the
            // current adapter state.
            ibind.rootView.setOnClickListener(new ItemClickListener(adapter, holder, 2));

        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds one row's binding together with the placeholder texts used when the summary is missing
     * or a piece is blank.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemDuplicateDataOptionBinding binding;
        public final String defaultDistance;
        public final String defaultDuration;
        public final String defaultPace;

        public ViewHolder(ItemDuplicateDataOptionBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            this.defaultDistance = "0.0";
            this.defaultDuration = "00:00:00";
            this.defaultPace = "0'00''";
        }

        public static final int DEFAULT_POSITION = 0;
    }
}
