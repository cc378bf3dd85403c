/*
 * Binds one album grid cell to a media item and turns taps on it into selection or preview
 * actions. bind stores the shared ItemState, display config, listeners and thumbnail cache, and
 * must run before bindItem because the state refresh methods dereference viewConfig. bindItem then
 * attaches click listeners to the cell's child views and computes the selection badge, enabled
 * flag and mask. A tap on the select control goes through onSelectViewClicked, which checks size,
 * duration and format, selects or deselects in ItemState, and reports through ItemCallback and
 * ItemConfig with payload 1. bindItemWithPayloads reacts to that same payload by refreshing only
 * the select and mask state, while onItemClicked opens image or video previews after the same
 * format checks.
 */
package com.dorbevo.sigma.album.select.ui.viewholder;

import com.dorbevo.sigma.camvault.R;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.ItemState;

import com.dorbevo.sigma.album.api.data.DisableItemConfig;
import com.dorbevo.sigma.album.api.data.DisableItemListConfig;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.ui.item.MaterialItem;
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout;

import e40.a_2;

import fd.ThumbnailClickListener;

import gd.ItemCallbacks;

import hd.ItemCallback;

import iz.ToastStyle;
import iz.Toaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jd.ItemConfig;
import jd.ItemInfo;
import jd.TypedItem;

import kz.Logger;

import ld.LivePhotoClickListener;
import ld.PostSelectRunnable;
import ld.PreviewClickListener;
import ld.SelectClickListener;
import ld.SelectRunnable;

import m7.ObjectUtils;

import md.ClickBinder;
import md.FormatChecker;

import s10.ResUtils;

import s30.m;

/**
 * Holder whose collaborator fields stay null until bind runs; itemState, selectListener and
 * itemCallback are null-checked at each use, but several paths read viewConfig directly.
 */
public final class MaterialItemHolder extends BaseViewHolder {
    /**
     * Selection state shared by the cells; when it is null, onSelectViewClicked does nothing at
     * all and onItemClicked returns early.
     */
    public ItemState itemState;
    /**
     * Display config; bindItem, selectItem and updateDisableState read it without a null check, so
     * bind must have set it first.
     */
    public ItemInfo viewConfig;
    /**
     * Receives selection outcomes: onItemSelected, onPositionSelected and onMaxReached.
     */
    public ItemConfig selectListener;
    /**
     * Supplies format checks, previews, per-item disable config and selection-change notices;
     * while it is null, checkImageSupported and checkVideoSupported reject every file.
     */
    public ItemCallback itemCallback;
    /**
     * Passed to the layout in bindItem and bindItemWithPayloads; stays "all" until bind replaces
     * it.
     */
    public String tabType = "all";
    /**
     * Limit on the longer side of a video, compared as max(width, height); the constructor raises
     * it to 8192, so a 9000x3000 video is refused while 8000x4500 passes.
     */
    public long maxVideoPixels = 4096L;
    /**
     * Found once in the constructor; every use is null-checked, so a view without
     * R.id.materialSelectItem skips most of the binding work.
     */
    public MaterialSelectItemLayout selectItemLayout;

    /**
     * Given its value 0 in the static initializer near the end of the class rather than at the
     * declaration.
     */
    public static final int STATE_NONE;

    public MaterialItemHolder(View itemView) {
        super(itemView);
        this.selectItemLayout = (MaterialSelectItemLayout)itemView.findViewById(R.id.materialSelectItem);
        // Replaces the 4096 field default for every holder built through this constructor.
        this.maxVideoPixels = 8192L;
    }

    /**
     * Handles a tap on the select control. The item needs a positive width and height, otherwise
     * only the invalid-size toast appears. A selected item, unless style is "add_style", is
     * deselected; an unselected one is checked for format and for room in ItemState before it is
     * added. Images are added through selectItem and its SelectRunnable, videos inline. Every
     * listener and callback call here passes payload 1.
     */
    public static void onSelectViewClicked(MaterialItemHolder holder, Item item, int position) {
        // Same value that bindItemWithPayloads looks for to refresh only the selection visuals.
        Integer payload = 1;
        ItemState itemState = holder.itemState;
        // Without shared state nothing happens, not even a toast.
        if (itemState != null) {
            Logger.debug("MaterialItemHolder",
                    "onSelectViewClicked: isVideo = " + item.isVideo + ", path = " + item.getPath() + ", width = " + item.width
                    + ", height = " + item.height);
            int width = item.width;
            // Zero or negative dimensions fall through to the invalid-size toast at the end; for
            // example width 1080 with height 0 never reaches the selection logic.
            if (width > 0) {
                int height = item.height;
                if (height > 0) {
                    // With the limit at 8192, an 8200x4000 video gives max 8200 > 8192, so the
                    // too-large toast shows and the tap ends before any format check.
                    if (item.isVideo && Math.max(width, height) > holder.maxVideoPixels) {
                        Toaster.showToast(R.string.capa_import_too_large_video);
                        return;
                    }
                    Integer selectedType = null;
                    if (item.isImage) {
                        // In "add_style" a tap on a selected image never deselects it; it takes
                        // the adding path below instead.
                        if (itemState.isSelected(item) && !ObjectUtils.equal(holder.viewConfig.style, "add_style")) {
                            // Fullness is captured before deselecting, so callbacks learn whether
                            // the list was full when the tap began.
                            boolean full = itemState.isFull();
                            // Deselecting may reset the last clicked item, so it is restored afterwards.
                            Item lastClickedItem = itemState.lastClickedItem;
                            itemState.deselect(item);
                            itemState.updateSelectionOrder(item);
                            itemState.lastClickedItem = lastClickedItem;
                            ItemCallback callback = holder.itemCallback;
                            if (callback != null) {
                                callback.onSelectChanged(item, false, full, payload);
                            }
                            // Leaving a full state goes through notifySelectionChanged, whose
                            // reaction depends on multiSelect and the selected type; otherwise the
                            // listener simply hears onItemSelected with true.
                            if (full) {
                                holder.notifySelectionChanged(item, payload);
                            } else {
                                ItemConfig listener = holder.selectListener;
                                if (listener != null) {
                                    listener.onItemSelected(item, true, payload);
                                }
                            }
                        } else {
                            // A missing or unsupported file stops here; checkImageSupported has
                            // already shown the matching toast.
                            if (!holder.checkImageSupported(item)) {
                                return;
                            }
                            // When full, an image is still added only with multiSelect and mixed
                            // selection on and a selected type of 0, 1 or 2; type 3 shows the
                            // video limit tip, any other or null type does nothing, and without
                            // mixed selection or multiSelect the photo limit tip shows.
                            if (itemState.isFull()) {
                                ItemInfo config = holder.viewConfig;
                                if (config != null && config.multiSelect) {
                                    ItemState typeState = holder.itemState;
                                    if (typeState != null) {
                                        selectedType = typeState.getSelectedType();
                                    }
                                    ItemState mixedState = holder.itemState;
                                    if (mixedState != null ? ObjectUtils.equal(mixedState.getMixedSelectEnabled(), Boolean.TRUE) : false) {
                                        if (selectedType != null && (selectedType == 1 || selectedType == 2)) {
                                            if (item.isImage) {
                                                holder.selectItem(item, position, payload);
                                            } else {
                                                Toaster.showToast(R.string.capa_slides_max_select_video_tip);
                                            }
                                        } else if (selectedType != null && selectedType == 3) {
                                            holder.showMaxVideoTip();
                                        } else if (selectedType != null && selectedType == 0) {
                                            holder.selectItem(item, position, payload);
                                        }
                                    } else {
                                        holder.showMaxPhotoTip();
                                    }
                                } else {
                                    holder.showMaxPhotoTip();
                                }
                            } else {
                                // Room remains, so the image goes through selectItem, which can
                                // still drop GIFs when blockGif is set.
                                holder.selectItem(item, position, payload);
                            }
                        }
                    }
                    // Checked separately rather than as an else, so the video rules run whenever
                    // isVideo is set.
                    if (item.isVideo) {
                        // Videos that fail isLongVideo cannot be selected at all; this is the same
                        // check updateSelectState uses for the enabled flag.
                        if (!item.isLongVideo()) {
                            Toaster.showToast(R.string.capa_video_duration_less_tip);
                            return;
                        }
                        // Same deselect sequence as for images, but a list that was full reports
                        // onMaxReached directly instead of going through notifySelectionChanged.
                        if (itemState.isSelected(item) && !ObjectUtils.equal(holder.viewConfig.style, "add_style")) {
                            boolean full = itemState.isFull();
                            Item lastClickedItem = itemState.lastClickedItem;
                            itemState.deselect(item);
                            itemState.updateSelectionOrder(item);
                            itemState.lastClickedItem = lastClickedItem;
                            ItemCallback callback = holder.itemCallback;
                            if (callback != null) {
                                callback.onSelectChanged(item, false, full, payload);
                            }
                            if (full) {
                                ItemConfig listener = holder.selectListener;
                                if (listener != null) {
                                    listener.onMaxReached();
                                }
                                return;
                            }
                            ItemConfig listener = holder.selectListener;
                            if (listener != null) {
                                listener.onItemSelected(item, true, payload);
                            }
                            return;
                        }
                        // The format check runs only when adding, so a selected video can always
                        // be deselected even if its file has gone.
                        if (!holder.checkVideoSupported(item)) {
                            return;
                        }
                        // When full, a video is never added: with multiSelect and mixed selection
                        // on, type 1 or 2 shows the slides video tip, type 3 the video limit tip
                        // and other types stay silent; otherwise the photo limit tip shows.
                        if (itemState.isFull()) {
                            ItemInfo config = holder.viewConfig;
                            if (config != null && config.multiSelect
                                    && ObjectUtils.equal(itemState.getMixedSelectEnabled(), Boolean.TRUE)) {
                                int type = itemState.getSelectedType();
                                if (type == 1 || type == 2) {
                                    Toaster.showToast(R.string.capa_slides_max_select_video_tip);
                                }
                                if (type == 3) {
                                    holder.showMaxVideoTip();
                                }
                                return;
                            }
                            holder.showMaxPhotoTip();
                            return;
                        }
                        // Videos bypass selectItem, so the blockGif rule and SelectRunnable do not
                        // apply to them.
                        ItemState.prepare(itemState, item);
                        itemState.select(item);
                        // Read after select, so it is true when this video took the last slot;
                        // with room for 3 and 2 already chosen, full becomes true here.
                        boolean full = itemState.isFull();
                        ItemCallback callback = holder.itemCallback;
                        if (callback != null) {
                            callback.onSelectChanged(item, true, full, payload);
                        }
                        // The listener gets onPositionSelected first, then exactly one of
                        // onMaxReached or onItemSelected with false.
                        ItemConfig listener = holder.selectListener;
                        if (listener != null) {
                            listener.onPositionSelected(position);
                        }
                        if (full) {
                            ItemConfig fullListener = holder.selectListener;
                            if (fullListener != null) {
                                fullListener.onMaxReached();
                            }
                            return;
                        }
                        ItemConfig selectedListener = holder.selectListener;
                        if (selectedListener != null) {
                            selectedListener.onItemSelected(item, false, payload);
                            return;
                        }
                    }
                    return;
                }
            }
            // Reached only when width or height is not positive.
            Toaster.showToast(R.string.capa_image_size_invalid);
        }
    }

    /**
     * Stores the per-adapter collaborators on this holder and hands the thumbnail cache,
     * load-finish callback and display config to the layout. It must come before bindItem, because
     * the update methods read viewConfig. A null load-finish callback leaves whatever callback the
     * layout already had.
     */
    @Override
    public final void bind(ItemCallbacks cache,
                     ItemConfig selectCallback,
                     ItemCallback bindCallback,
                     ItemState itemState,
                     ItemInfo viewConfig,
                     String tabType,
                     a_2<m> thumbnailLoadFinishCallback) {
        if (thumbnailLoadFinishCallback != null) {
            MaterialSelectItemLayout layout = this.selectItemLayout;
            if (layout != null) {
                layout.setThumbnailLoadFinishCallback(thumbnailLoadFinishCallback);
            }
        }

        MaterialSelectItemLayout cacheLayout = this.selectItemLayout;
        if (cacheLayout != null) {
            cacheLayout.setThumbnailCache(cache);
        }

        MaterialSelectItemLayout configLayout = this.selectItemLayout;
        if (configLayout != null) {
            configLayout.setViewConfig(viewConfig);
        }

        this.itemCallback = bindCallback;
        this.itemState = itemState;
        this.viewConfig = viewConfig;
        this.selectListener = selectCallback;
        this.tabType = tabType;
    }

    /**
     * Full bind of a cell: passes tab type and item to the layout, records the adapter position on
     * the item, styles the live photo label, attaches click listeners, then computes selection,
     * enabled and mask state. The layout must contain selectableLayout, livePhotoStatus and
     * livePhotoTag, which are used without null checks; thumbnailIv and previewIv are optional.
     */
    @Override
    public final void bindItem(TypedItem typedItem) {
        // The cast assumes this holder is only bound to MaterialItem; any other TypedItem throws
        // ClassCastException.
        MaterialItem item = (MaterialItem) typedItem;
        MaterialSelectItemLayout layout = this.selectItemLayout;
        if (layout != null) {
            layout.setTabType(this.tabType);
        }

        item.adapterPosition = this.getBindingAdapterPosition();
        layout = this.selectItemLayout;
        if (layout != null) {
            this.getBindingAdapterPosition();
            layout.bindItem((Item)typedItem);
        }

        MaterialSelectItemLayout itemLayout = this.selectItemLayout;
        if (itemLayout != null) {
            FrameLayout selectableView = (FrameLayout)itemLayout.findViewById(R.id.selectableView_fl);
            FrameLayout selectableLayout = (FrameLayout)itemLayout.findViewById(R.id.selectableLayout);
            TextView selectedIndexView = (TextView)selectableLayout.findViewById(R.id.selectedIndexView);
            View thumbnailView = itemLayout.findViewById(R.id.thumbnailIv);
            View previewView = itemLayout.findViewById(R.id.previewIv);
            TextView livePhotoStatus = (TextView)itemLayout.findViewById(R.id.livePhotoStatus);
            View livePhotoTagView = itemLayout.findViewById(R.id.livePhotoTag);
            // Width wraps the text and height is a fixed dimension; one params object is shared by
            // the status label and the tag view so both sit at the same spot.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            itemLayout.getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_18)
                    );
            // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT and 10 is ALIGN_PARENT_TOP, and -1 is
            // RelativeLayout.TRUE, pinning both views to the top-left corner.
            layoutParams.addRule(9, -1);
            layoutParams.addRule(10, -1);
            layoutParams.leftMargin = itemLayout.getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5);
            // Copying the left margin gives the same inset from both edges.
            layoutParams.topMargin = layoutParams.leftMargin;
            livePhotoStatus.setLayoutParams(layoutParams);
            livePhotoTagView.setLayoutParams(layoutParams);
            livePhotoStatus.setBackground(ResUtils.getDrawable(R.drawable.capa_album_livephoto_background_new));
            livePhotoStatus.setTextColor(ResUtils.getColor(R.color.capa_white));
            Drawable livePhotoIcon = ResUtils.getDrawable(R.drawable.capa_album_item_live_photo);
            if (livePhotoIcon != null) {
                livePhotoIcon.setBounds(
                        0,
                        0,
                        itemLayout.getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_16),
                        itemLayout.getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_16)
                );
            }

            livePhotoStatus.setCompoundDrawablesWithIntrinsicBounds(livePhotoIcon, null, null, null);
            // Listeners are built fresh on every bind so each captures the item and layout of this
            // bind.
            ClickBinder.bind(
                    selectableLayout,
                    new SelectClickListener(this, item, itemLayout, selectableLayout)
            );
            if (thumbnailView != null) {
                ClickBinder.bind(
                        thumbnailView,
                        new ThumbnailClickListener(
                                itemLayout,
                                this,
                                item,
                                1
                        )
                );
            }

            if (previewView != null) {
                ClickBinder.bind(
                        previewView,
                        new PreviewClickListener(
                                this,
                                itemLayout,
                                item,
                                0
                        )
                );
            }

            ClickBinder.bind(livePhotoStatus, new LivePhotoClickListener(item, itemLayout, this));
            // Select state first, then the mask, the same order bindItemWithPayloads uses.
            this.updateSelectState(item, this.selectItemLayout, this.viewConfig);
            this.updateDisableState(item, this.selectItemLayout);
        }
    }

    /**
     * Partial rebind for payload updates: refreshes the tab type and adapter position, then runs
     * updateSelectState and updateDisableState once for each payload equal to Integer 1. Other
     * payloads are skipped, and an empty list changes nothing further, so the thumbnail and
     * listeners from the last full bindItem remain.
     */
    @Override
    public final void bindItemWithPayloads(TypedItem typedItem, List<Object> payloads) {
        MaterialItem item = (MaterialItem) typedItem;
        MaterialSelectItemLayout layout = this.selectItemLayout;
        if (layout != null) {
            layout.setTabType(this.tabType);
        }

        item.adapterPosition = this.getBindingAdapterPosition();
        MaterialSelectItemLayout itemLayout = this.selectItemLayout;
        if (itemLayout != null) {
            FrameLayout selectableView = (FrameLayout)itemLayout.findViewById(R.id.selectableView_fl);
            FrameLayout selectableLayout = (FrameLayout)itemLayout.findViewById(R.id.selectableLayout);
            TextView selectedIndexView = (TextView)selectableLayout.findViewById(R.id.selectedIndexView);
            itemLayout.findViewById(R.id.thumbnailIv);
            // The do-while skips entries until an Integer 1 appears and returns when payloads run
            // out; payloads [1, "x", 1] give two refreshes.
            Iterator<Object> iterator = payloads.iterator();

            while(true) {
                Integer payload;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    Object next = iterator.next();
                    payload = null;
                    if (next instanceof Integer) {
                        payload = (Integer)next;
                    }
                } while(payload == null || payload != 1);

                this.updateSelectState(item, this.selectItemLayout, this.viewConfig);
                this.updateDisableState(item, this.selectItemLayout);
            }
        }
    }

    /**
     * Drops the thumbnail controller and the load-finish callback so a recycled cell keeps neither
     * the old image request nor a callback for an item it no longer shows.
     */
    @Override
    public final void recycle() {
        Logger.info("MaterialItemHolder", "releaseDepend called");
        MaterialSelectItemLayout layout = this.selectItemLayout;
        if (layout != null) {
            layout.thumbnailImage.setController(null);
            layout.thumbnailLoadFinishCallback = null;
        }
    }

    /**
     * Opens a preview for a tapped item and records it as lastClickedItem. Videos are checked for
     * format, then for size against maxVideoPixels, and are deferred while the state is loading.
     * Images get only the format check; unlike onSelectViewClicked, no width or height validation
     * applies here.
     */
    public final void onItemClicked(View view, Item item, int position) {
        if (item != null) {
            if (this.itemState == null) {
                return;
            }

            ItemCallback callback;
            if (item.isVideo) {
                if (!this.checkVideoSupported(item)) {
                    return;
                }

                // Same per-side limit as in onSelectViewClicked, but here it runs after the format
                // check, so an oversize file in an unsupported format gets the format toast.
                if ((long)Math.max(item.width, item.height) > this.maxVideoPixels) {
                    Toaster.showToast(R.string.capa_import_too_large_video);
                    return;
                }

                ItemState state = this.itemState;
                boolean loading;
                if (state != null) {
                    loading = state.isLoading();
                } else {
                    loading = true;
                }

                // While loading, no preview opens and lastClickedItem is left alone; view.post
                // queues PostSelectRunnable to run later on the UI thread.
                if (loading) {
                    view.post(new PostSelectRunnable(this, item, view, position));
                    return;
                }

                callback = this.itemCallback;
                if (callback != null) {
                    callback.onVideoPreview(view, item);
                }

                // Set only after the preview callback, so the callback still sees the previous
                // lastClickedItem.
                state = this.itemState;
                if (state != null) {
                    state.lastClickedItem = item;
                }
            } else {
                if (!this.checkImageSupported(item)) {
                    return;
                }

                callback = this.itemCallback;
                if (callback != null) {
                    callback.onImagePreview(view, item);
                }

                ItemState state = this.itemState;
                if (state != null) {
                    state.lastClickedItem = item;
                }
            }
        }
    }

    /**
     * Adds an image through SelectRunnable, invoked synchronously; when viewConfig.blockGif is
     * set, a GIF item returns silently with no toast and no callbacks.
     */
    public final void selectItem(Item item, int position, Object payload) {
        SelectRunnable selectRunnable = new SelectRunnable(this, item, payload, position);
        ItemInfo config = this.viewConfig;
        if (config.blockGif && item.isGif) {
            return;
        }

        selectRunnable.invoke();
    }

    /**
     * Called after an image is deselected from a full state. With multiSelect the selected type
     * decides: 1 and 3 report onMaxReached, 2 reports onItemSelected with true, and 0, -1 for
     * missing state or any other value report nothing. Without multiSelect the listener always
     * gets onMaxReached.
     */
    public final void notifySelectionChanged(Item item, Object payload) {
        ItemInfo config = this.viewConfig;
        boolean multiSelect = false;
        if (config != null && config.multiSelect) {
            multiSelect = true;
        }

        if (multiSelect) {
            ItemState state = this.itemState;
            int selectedType;
            if (state != null) {
                selectedType = state.getSelectedType();
            } else {
                selectedType = -1;
            }

            ItemConfig listener;
            switch(selectedType) {
                case 1:
                    listener = this.selectListener;
                    if (listener != null) {
                        listener.onMaxReached();
                    }
                    break;
                case 2:
                    listener = this.selectListener;
                    if (listener != null) {
                        listener.onItemSelected(item, true, payload);
                    }
                    break;
                case 3:
                    listener = this.selectListener;
                    if (listener != null) {
                        listener.onMaxReached();
                    }
            }
        } else {
            ItemConfig listener = this.selectListener;
            if (listener != null) {
                listener.onMaxReached();
            }
        }
    }

    /**
     * Returns true only when the file exists and itemCallback reports the path as a supported
     * image; each failure shows its own toast, so callers just return. A null callback counts as
     * unsupported and gives the format toast.
     */
    public final boolean checkImageSupported(Item item) {
        boolean result;
        if (!item.getFile().exists()) {
            Toaster.showToast(R.string.capa_media_slection_error_tip);
            result = false;
        } else {
            boolean supported = false;
            result = false;
            ItemCallback callback = this.itemCallback;
            if (callback != null) {
                String path = item.getFile().getPath();
                item.getFile().getContentUri();
                supported = callback.isImageSupported(path);
            }

            if (supported) {
                result = true;
            } else {
                Logger.debug("MaterialItemHolder", "isImageSupported: path = " + item.getFile());
                Toaster.showToast(R.string.capa_image_format_not_supported);
                result = false;
            }
        }

        return result;
    }

    /**
     * Video counterpart of checkImageSupported: asks isVideoSupported and shows the video format
     * toast on failure.
     */
    public final boolean checkVideoSupported(Item item) {
        boolean result;
        if (!item.getFile().exists()) {
            Toaster.showToast(R.string.capa_media_slection_error_tip);
            result = false;
        } else {
            boolean supported = false;
            result = false;
            ItemCallback callback = this.itemCallback;
            if (callback != null) {
                String path = item.getFile().getPath();
                item.getFile().getContentUri();
                supported = callback.isVideoSupported(path);
            }

            if (supported) {
                result = true;
            } else {
                Logger.debug("MaterialItemHolder", "isImageSupported: path = " + item.getFile());
                Toaster.showToast(R.string.capa_video_format_not_supported);
                result = false;
            }
        }

        return result;
    }

    static {
        STATE_NONE = 0;
    }

    /**
     * Fills the tip's single format argument with maxPhotoCount and shows it as a light toast;
     * with no state the argument is null.
     */
    public final void showMaxPhotoTip() {
        String format = ResUtils.getString(R.string.capa_album_max_select_video_tip_two);
        Object[] args = new Object[1];
        ItemState state = this.itemState;
        args[0] = state != null ? Integer.valueOf(state.maxPhotoCount) : null;
        String text = String.format(format, Arrays.copyOf(args, 1));
        Handler handler = Toaster.handler;
        Toaster.showText(text, ToastStyle.LIGHT_MODEL);
    }

    /**
     * Same as showMaxPhotoTip, with maxVideoCount as the argument.
     */
    public final void showMaxVideoTip() {
        String format = ResUtils.getString(R.string.capa_album_max_select_video_tip_two);
        Object[] args = new Object[1];
        ItemState state = this.itemState;
        args[0] = state != null ? Integer.valueOf(state.maxVideoCount) : null;
        String text = String.format(format, Arrays.copyOf(args, 1));
        Handler handler = Toaster.handler;
        Toaster.showText(text, ToastStyle.LIGHT_MODEL);
    }

    /**
     * Sets the badge number, live photo view, enabled and clickable flags. The index comes from
     * getSelectedIndex, 0 meaning unselected, and only positive indexes get indexOffset added:
     * index 2 with offset 3 shows 5, while 0 stays 0. useNewRules picks a format-based rule over
     * the older type and mixed-selection rule.
     */
    public final void updateSelectState(Item item, MaterialSelectItemLayout selectItemLayout, ItemInfo viewConfig) {
        ItemState state = this.itemState;
        int selectIndex = 0;
        if (state != null) {
            selectIndex = state.getSelectedIndex(item);
        }

        if (viewConfig.useNewRules) {
            if (selectIndex > 0) {
                selectIndex += viewConfig.indexOffset;
            }

            if (selectItemLayout != null) {
                selectItemLayout.setSelectedIndex(selectIndex);
            }

            if (selectItemLayout != null) {
                selectItemLayout.updateLivePhotoView(selectIndex > 0, item.isLivePhoto, item.showPreview);
            }

            if (selectItemLayout != null) {
                // Under the new rules, enabled is true for videos passing isLongVideo or for any
                // path FormatChecker reports as animated; clickable is true for any video or
                // image.
                selectItemLayout.setEnabled(item.isVideo && item.isLongVideo()
                        || FormatChecker.INSTANCE.isAnimated(item.getPath()));
            }

            if (selectItemLayout != null) {
                selectItemLayout.setCanClickable(item.isVideo || item.isImage);
            }

            // Runs after the setEnabled above and itself calls setEnabled on every path, so its
            // value is the one applied last.
            this.updateEnabledState(item, selectItemLayout);
        } else {
            if (selectIndex > 0) {
                selectIndex += viewConfig.indexOffset;
            }

            if (selectItemLayout != null) {
                selectItemLayout.setSelectedIndex(selectIndex);
            }

            if (selectItemLayout != null) {
                selectItemLayout.updateLivePhotoView(selectIndex > 0, item.isLivePhoto, item.showPreview);
            }

            ItemState loadingState = this.itemState;
            mixedCheck: {
                // Mixed-selection rules apply only when the state exists, is not loading and has a
                // non-null mixed flag; otherwise the plain rules after this block run.
                if (loadingState != null && !loadingState.isLoading()) {
                    ItemState mixedState = this.itemState;
                    if ((mixedState != null ? mixedState.getMixedSelectEnabled() : null) != null) {
                        // With mixed selection on, videos are disabled and not clickable; with it
                        // off, they are clickable and enabled when isLongVideo holds.
                        if (item.isVideo) {
                            if (selectItemLayout != null) {
                                ItemState current = this.itemState;
                                selectItemLayout.setEnabled(
                                        (current != null ? ObjectUtils.equal(current.getMixedSelectEnabled(), Boolean.TRUE) : false)
                                                ? false
                                                : item.isLongVideo());
                            }

                            if (selectItemLayout != null) {
                                ItemState current = this.itemState;
                                selectItemLayout.setCanClickable(
                                        !(current != null ? ObjectUtils.equal(current.getMixedSelectEnabled(), Boolean.TRUE) : false));
                            }
                            break mixedCheck;
                        }

                        // Images follow the mixed flag directly: on means enabled and clickable,
                        // off means neither.
                        if (item.isImage) {
                            if (selectItemLayout != null) {
                                ItemState current = this.itemState;
                                selectItemLayout.setEnabled(
                                        current != null ? ObjectUtils.equal(current.getMixedSelectEnabled(), Boolean.TRUE) : false);
                            }

                            if (selectItemLayout != null) {
                                ItemState current = this.itemState;
                                selectItemLayout.setCanClickable(
                                        current != null ? ObjectUtils.equal(current.getMixedSelectEnabled(), Boolean.TRUE) : false);
                            }
                            break mixedCheck;
                        }

                        // Items that are neither video nor image are disabled and not clickable.
                        if (selectItemLayout != null) {
                            selectItemLayout.setEnabled(false);
                        }

                        if (selectItemLayout != null) {
                            selectItemLayout.setCanClickable(false);
                        }
                        break mixedCheck;
                    }
                }

                // Plain rules: videos are clickable and enabled by isLongVideo, images are both,
                // anything else neither.
                if (item.isVideo) {
                    if (selectItemLayout != null) {
                        selectItemLayout.setEnabled(item.isLongVideo());
                    }

                    if (selectItemLayout != null) {
                        selectItemLayout.setCanClickable(true);
                    }
                } else if (item.isImage) {
                    if (selectItemLayout != null) {
                        selectItemLayout.setEnabled(true);
                    }

                    if (selectItemLayout != null) {
                        selectItemLayout.setCanClickable(true);
                    }
                } else {
                    if (selectItemLayout != null) {
                        selectItemLayout.setEnabled(false);
                    }

                    if (selectItemLayout != null) {
                        selectItemLayout.setCanClickable(false);
                    }
                }
            }

            // As in the new-rules branch, updateEnabledState sets the enabled flag last.
            this.updateEnabledState(item, selectItemLayout);
        }
    }

    /**
     * Chooses the mask passed to updateMaskState. Blocked items get (true, false) before any
     * fullness check. Otherwise a state with room gives (false, false), and a full state masks
     * with (true, true) every item that the rules below do not leave open.
     */
    public final void updateDisableState(Item item, MaterialSelectItemLayout selectItemLayout) {
        DisableItemListConfig disableItemList = this.viewConfig.disableItemList;
        ArrayList<Item> disabledItems;
        boolean hitBlock;
        if (disableItemList != null && (disabledItems = disableItemList.items) != null && disabledItems.contains(item)) {
            hitBlock = true;
        } else {
            hitBlock = false;
        }

        if (!hitBlock) {
            ItemCallback callback = this.itemCallback;
            DisableItemConfig disableItemConfig;
            boolean disabledByCallback;
            if (callback != null && (disableItemConfig = callback.getDisableConfig(item)) != null && !disableItemConfig.enable) {
                disabledByCallback = true;
            } else {
                disabledByCallback = false;
            }

            if (!disabledByCallback) {
                ItemState state = this.itemState;
                if (state != null && state.isFull()) {
                    // In "add_style" a full state masks every item, selected or not.
                    if (ObjectUtils.equal(this.viewConfig.style, "add_style")) {
                        if (selectItemLayout != null) {
                            selectItemLayout.updateMaskState(true, true);
                        }
                        return;
                    }

                    ItemInfo config = this.viewConfig;
                    // With multiSelect and mixed selection on, type 1 or 2 masks videos and clears
                    // images, type 3 masks all but selected items, and any other type returns
                    // without touching the mask, leaving what the view showed before.
                    if (config != null && config.multiSelect) {
                        ItemState mixedState = this.itemState;
                        if (mixedState != null ? ObjectUtils.equal(mixedState.getMixedSelectEnabled(), Boolean.TRUE) : false) {
                            ItemState typeState = this.itemState;
                            Integer selectedType;
                            if (typeState != null) {
                                selectedType = typeState.getSelectedType();
                            } else {
                                selectedType = null;
                            }

                            if (selectedType != null && (selectedType == 1 || selectedType == 2)) {
                                if (item.isVideo) {
                                    if (selectItemLayout != null) {
                                        selectItemLayout.updateMaskState(true, true);
                                    }
                                    return;
                                }

                                if (selectItemLayout != null) {
                                    selectItemLayout.updateMaskState(false, false);
                                }
                                return;
                            }

                            if (selectedType == null || selectedType != 3) {
                                return;
                            }

                            ItemState selectedState = this.itemState;
                            if (selectedState != null && selectedState.isSelected(item)) {
                                if (selectItemLayout != null) {
                                    selectItemLayout.updateMaskState(false, false);
                                }
                                return;
                            }

                            if (selectItemLayout != null) {
                                selectItemLayout.updateMaskState(true, true);
                            }
                            return;
                        }
                    }

                    // Without mixed selection, a full state leaves only selected items unmasked.
                    ItemState selectedState = this.itemState;
                    if (selectedState != null && selectedState.isSelected(item)) {
                        if (selectItemLayout != null) {
                            selectItemLayout.updateMaskState(false, false);
                        }
                        return;
                    }

                    if (selectItemLayout != null) {
                        selectItemLayout.updateMaskState(true, true);
                    }
                    return;
                }

                // Room remains, so nothing is masked.
                if (selectItemLayout != null) {
                    selectItemLayout.updateMaskState(false, false);
                }
                return;
            }
        }

        // Reached only for blocked items, from the config's disabled list or a callback config
        // with enable false; this takes precedence over every full-state rule.
        if (selectItemLayout != null) {
            selectItemLayout.updateMaskState(true, false);
        }
    }

    /**
     * Decides the final enabled flag. Without multiSelect, or with the mixed flag exactly false, a
     * full state enables only selected items and otherwise all items. With the mixed flag true or
     * null, the selected type decides: 1 or 2 enables images only, 3 enables selected items only,
     * anything else enables all.
     */
    public final void updateEnabledState(Item item, MaterialSelectItemLayout selectItemLayout) {
        ItemInfo config = this.viewConfig;
        boolean multiSelect = false;
        if (config != null && config.multiSelect) {
            multiSelect = true;
        }

        if (multiSelect) {
            ItemState mixedState = this.itemState;
            if (mixedState != null ? ObjectUtils.equal(mixedState.getMixedSelectEnabled(), Boolean.FALSE) : false) {
                ItemState fullState = this.itemState;
                if (fullState != null ? fullState.isFull() : false) {
                    if (selectItemLayout != null) {
                        ItemState selectedState = this.itemState;
                        selectItemLayout.setEnabled(selectedState != null && selectedState.isSelected(item));
                    }
                } else if (selectItemLayout != null) {
                    selectItemLayout.setEnabled(true);
                }
            } else {
                ItemState typeState = this.itemState;
                Integer selectedType;
                if (typeState != null) {
                    selectedType = typeState.getSelectedType();
                } else {
                    selectedType = null;
                }

                if (selectedType != null && (selectedType == 1 || selectedType == 2)) {
                    if (selectItemLayout != null) {
                        selectItemLayout.setEnabled(item.isImage);
                    }
                } else if (selectedType != null && selectedType == 3) {
                    if (selectItemLayout != null) {
                        ItemState selectedState = this.itemState;
                        selectItemLayout.setEnabled(selectedState != null && selectedState.isSelected(item));
                    }
                } else if (selectItemLayout != null) {
                    selectItemLayout.setEnabled(true);
                }
            }
        } else {
            ItemState fullState = this.itemState;
            if (fullState != null ? fullState.isFull() : false) {
                if (selectItemLayout != null) {
                    ItemState selectedState = this.itemState;
                    selectItemLayout.setEnabled(selectedState != null && selectedState.isSelected(item));
                }
            } else if (selectItemLayout != null) {
                selectItemLayout.setEnabled(true);
            }
        }
    }
}
