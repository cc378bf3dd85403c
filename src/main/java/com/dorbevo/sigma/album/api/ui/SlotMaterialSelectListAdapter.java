/*
 * Shows a list of Item slots as thumbnail cards in a RecyclerView, numbered from 1, with the card
 * at selectedIndex marked selected. A slot with an empty path is an unfilled slot: it gets no
 * delete button and, when cropTimes is set, a duration label built from its crop time. A filled
 * slot instead shows either a crop label or a duration label, chosen by cropEnabled.
 * onCreateViewHolder inflates each card and attaches its listeners once, and onBindViewHolder
 * refills it on every rebind. The public fields have no setters that notify the adapter, so a
 * change to them appears only after a rebind is requested.
 */
package com.dorbevo.sigma.album.api.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.content.res.Resources;
import android.util.TypedValue;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import track.ViewTracker;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.camvault.R;
import com.blankj.utilcode.util.StringUtils;
import com.lorvodex.widgets.XYImageView;

import app.zalnoren.proto.EventType;

import outline.RoundCornerOutlineProvider;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import n9.ItemClickListener;

import com.blankj.utilcode.util.ColorUtils;

import palette.ColorPair;
import album.thumbnail.MediaThumbnailLoader;

import t2.IconViewFactory;

import viewext.ViewExtensions;

import w2.DeleteClickListener;

import androidx.appcompat.app.AppCompatActivity;

public final class SlotMaterialSelectListAdapter extends RecyclerView.Adapter<SlotMaterialSelectListAdapter.ViewHolder> {
    /**
     * Created on the first getValue, inside onBindViewHolder, so no thumbnail loader exists until
     * a card is bound. The factory casts the constructor's context to AppCompatActivity, so a
     * context of another type fails only at that first bind.
     */
    public final Lazy lazyImageLoader;
    /**
     * When null, getItemCount returns 0 and onBindViewHolder does nothing.
     */
    public List<? extends Item> items;
    /**
     * A value outside 0 to items.size() - 1 selects no card.
     */
    public int selectedIndex;
    /**
     * Holds the crop time for each position and is read with getOrNull, so slots past the end of a
     * shorter list show 0.0. When null, every card hides its duration label and its crop label.
     */
    public List<Double> cropTimes;
    /**
     * Only affects filled slots: true shows the crop label and false shows the duration label.
     */
    public boolean cropEnabled;
    public boolean colorDotVisible;
    /**
     * An ARGB value, resolved once in the constructor and reused for every filled card's label
     * shadow.
     */
    public int shadowColor;

    public Function2<? super View, ? super Integer, Unit> itemClickListener;
    public Function2<? super View, ? super Integer, Unit> itemLongClickListener;
    public long lastClickTime;
    /**
     * Maps an item id to a ColorPair. onBindViewHolder only reads it, so whatever fills it decides
     * which cards get a colour dot.
     */
    public final LinkedHashMap colorCache;
    /**
     * Looks up each card's child views once per inflation, so rebinds reuse the references. The
     * casts throw if a layout id points at a view of another type.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout imageContainer;
        public final View deleteButton;
        public final View coverView;
        public final XYImageView imageView;
        public final TextView durationText;
        public final TextView numberText;
        public final View cropText;

        public ViewHolder(View view) {
            super(view);

            View relativeLayout = view.findViewById(R.id.imageContainer);

            this.imageContainer = (RelativeLayout) relativeLayout;
            this.imageView = (XYImageView) view.findViewById(R.id.imageIV);
            this.deleteButton = view.findViewById(R.id.deleteBtn);
            this.durationText = (TextView) view.findViewById(R.id.sectionDur);
            this.coverView = view.findViewById(R.id.coverView);
            this.numberText = (TextView) view.findViewById(R.id.numberTv);
            this.cropText = view.findViewById(R.id.cropText);
        }
    }

    public SlotMaterialSelectListAdapter(Context context) {
        this.shadowColor = ColorUtils.getColor(com.lorvodex.xhstheme.R.color.xhsTheme_colorBlack_alpha_40);
        this.colorCache = new LinkedHashMap();
        kotlin.jvm.functions.Function0<MediaThumbnailLoader> imageLoaderFactory = () -> new MediaThumbnailLoader((AppCompatActivity) context, null);
        this.lazyImageLoader = LazyKt.lazy(imageLoaderFactory);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<? extends Item> items = this.items;
        if (items != null) {
            // get throws for a position past the end, so items must not shrink unless the adapter
            // is notified.
            Item item = (Item) items.get(position);
            if (item != null) {

                ViewHolder mHolder = holder;
                View container = mHolder.imageContainer;
                // Converts 8dp to pixels using the system display metrics rather than the
                // context's own; at density 2.0 this gives 16px.
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics());
                if (container != null) {
                    // Clipping to the rounded outline keeps the thumbnail inside the corners.
                    container.setOutlineProvider(new RoundCornerOutlineProvider(radius));
                    container.setClipToOutline(true);
                }

                // The completion callback does nothing.
                MediaThumbnailLoader.Companion.loadThumb((MediaThumbnailLoader) this.lazyImageLoader.getValue(), item, mHolder.imageView, () -> Unit.INSTANCE);
                // An unfilled slot has nothing to delete.
                if (item.getPath().length() == 0) {
                    ViewExtensions.hide(mHolder.deleteButton);
                } else {
                    ViewExtensions.show(mHolder.deleteButton);
                }

                if (item.getPath().length() == 0) {
                    if (this.cropTimes == null) {
                        ViewExtensions.hide(mHolder.durationText);
                    } else {
                        ViewExtensions.show(mHolder.durationText);
                        // Kept as the label if formatting throws.
                        String durationLabel = "0.0";

                        try {
                            // With cropTimes [2.0, 3.25], position 0 gives "2.0" and position 1
                            // gives "3.3". Position 2 gets the String "0.0", which %.1f rejects by
                            // throwing, so the catch leaves the default "0.0". The format follows
                            // the default locale, so some locales show a comma as the decimal
                            // separator.
                            Object cropTime = CollectionsKt.getOrNull(this.cropTimes, position);
                            Object[] args = new Object[]{cropTime == null ? "0.0" : cropTime};
                            durationLabel = String.format("%.1f", Arrays.copyOf(args, args.length));
                        } catch (Exception e) {
                        }

                        mHolder.durationText.setText(StringUtils.getString(R.string.capa_video_crop_time_txt, durationLabel));
                    }

                    // Unfilled slots never show the crop label.
                    ViewExtensions.hide(mHolder.cropText);
                } else {
                    // The two conditions exclude each other, so a filled card shows at most one of
                    // the two labels.
                    ViewExtensions.showIf(mHolder.cropText, this.cropEnabled && this.cropTimes != null);
                    ViewExtensions.showIf(mHolder.durationText, this.cropTimes != null && !this.cropEnabled);
                }

                mHolder.coverView.setSelected(position == this.selectedIndex);
                // Numbers start at 1, so position 0 shows "1".
                mHolder.numberText.setText(String.valueOf(position + 1));

                // Filled slots get a shadow on the duration label, and empty slots have it cleared.
                if (item.getPath().length() > 0) {
                    mHolder.durationText.setShadowLayer(5.0F, 0.0F, 2.0F, this.shadowColor);
                } else {
                    mHolder.durationText.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                }

                if (this.colorDotVisible) {
                    View itemView = holder.itemView;
                    CardView colorDot = (CardView) itemView.findViewById(R.id.colorDot);
                    // Hidden first so that a recycled card does not keep the previous item's dot
                    // when this item has no cached colour.
                    ViewExtensions.hide((View) colorDot);
                    ColorPair colorInfo = (ColorPair) this.colorCache.get(item.getId());
                    if (colorInfo != null) {
                        int color = colorInfo.color;
                        if (colorDot != null) {
                            colorDot.setCardBackgroundColor(color);
                        }

                        if (colorDot != null) {
                            ViewExtensions.show((View) colorDot);
                        }
                    }
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int layoutId = R.layout.capa_material_select_slot_item;
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);

        final ViewHolder holder = new ViewHolder(itemView);

        // Listeners are attached once per holder here, not on each bind; each one receives this
        // adapter and the holder.
        itemView.setOnClickListener(new ItemClickListener(this, holder, 2));

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder, 2));

        ViewTracker.b(holder.deleteButton, EventType.CLICK, 3938, new IconViewFactory(holder, 5));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // A Boolean.FALSE payload skips rebinding the item.
        if (!payloads.isEmpty()) {
            // Only the first payload is checked. Any other value, including Boolean.TRUE, falls
            // through to the super call, which in RecyclerView.Adapter runs the full two-argument
            // bind.
            Object obj = payloads.get(0);
            if (Intrinsics.areEqual(obj instanceof Boolean ? (Boolean) obj : null, Boolean.FALSE)) {
                return;
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        List<? extends Item> items = this.items;
        int size = items != null ? items.size() : 0;
        return size;
    }


}
