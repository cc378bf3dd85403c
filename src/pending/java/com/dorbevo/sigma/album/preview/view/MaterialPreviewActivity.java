/*
 * Shows album media as a full-screen horizontal pager with selection controls, driven by the
 * shared PreviewStore. onCreate reads intent extras and the PreviewStore globals (items, selection
 * state, handlers, config). It pairs a horizontal LinearLayoutManager with a PagerSnapHelper so
 * pages snap one at a time, and wires the buttons, the scroll listener and an RxBus subscription.
 * It also prepares exit-animation geometry on the touch layout from the first item's size and
 * on-screen location. The snapped page decides the current position; handleSelectClick validates
 * and toggles that item in ItemState and posts SelectChangedEvent, and updateIndexView and the
 * bottom strip show the result. finish clears most PreviewStore globals, so the store has to be
 * filled before each launch.
 */
package com.dorbevo.sigma.album.preview.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.core.w_2;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import action.EmptyActions;

import actions.DialogClickListener;
import actions.TextLayoutFactory;

import buttons.BackClickListener;

import bus.RxBus;

import callbacks.ItemCallbacks;

import clicks.SelectClickListener;

import closing.PreviewClosedEvent;

import collect.CollectionUtilsKt;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.album.api.data.DisableItemConfig;
import com.dorbevo.sigma.album.api.data.FileCompat;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.live.view.LivePhotoPlayView;
import com.dorbevo.sigma.album.preview.holder.LivePhotoItemHolder;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.library.videoedit.XavPlayerManager;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.IOUtils;
import com.lorvodex.utils.core.ScreenUtils;

import consumers.EventConsumer;

import decoder.GainmapDecoder;

import device.DevicePerformance;

import disposable.DisposableBag;
import disposable.Subscription;

import errors.ErrorConsumer;

import ext.MediaInfoReader;
import ext.ViewExtensions;

import fn.Function1;

import format.ImageFormat;

import handlers.ErrorHandlers;
import handlers.PlayStateCallback;

import image.ImageTypeDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import lang.Pair;
import kotlin.Unit;

import layout.PreviewPreDrawListener;

import liveplay.LivePositionEvent;

import logging.Logger;

import report.MetricsRecorder;

import scheduler.MainScheduler;

import select.DefaultFormatChecker;
import select.FormatChecker;
import select.SelectionIndexer;

import selection.ItemState;
import selection.PreviewEntry;
import selection.SelectChangedEvent;

import state.PreviewStore;

import stream.EventStream;

import subscribers.PreviewEventHandler;

import text.StringParsing;
import text.StringPrefixes;
import text.StringUtils;

import theme.ThemeColors;

import toast.ToastUtils;

import updates.PreviewUpdateEvent;

import util.ObjectUtils;

import views.ViewUtils;

public class MaterialPreviewActivity extends BaseActivity {

    private static final String TAG = "MaterialPreviewActivity";
    public static WeakReference<ItemCallbacks> lastActivityRef;
    public static final Companion companion = new Companion();

    /**
     * Decides which page is current: getCurrentPosition asks it for the snapped view instead of
     * tracking scroll offsets.
     */
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public LinearLayoutManager layoutManager;
    public MaterialPreviewAdapterV2 adapter;
    public RecyclerView recyclerView;
    public RelativeLayout titleLayout;
    public ImageView backBtn;
    public LinearLayout selectableLayout;
    public FrameLayout selectBtn;
    public ImageView selectIcon;
    public TextView itemIndex;
    public TextView selectTv;
    public LinearLayout addBtn;
    /**
     * Items selected before the preview opened; onCreate replaces it with
     * PreviewStore.alreadySelected, and handleSelectClick refuses to add any of them again.
     */
    public ArrayList<com.dorbevo.sigma.album.api.data.Item> selected = new ArrayList<>();
    /**
     * 选中的item，使用LinkedList
     */
    public LinkedList<com.dorbevo.sigma.album.api.data.Item> selectedItems;
    /**
     * Album filter handed to the adapter; "all" is also the fallback when the intent extra is
     * missing.
     */
    public String albumDataType = "all";
    public int initialPosition;
    /**
     * When true, the bottom go-next strip is shown and selecting keeps the preview open; when
     * false, the strip is hidden and a successful select finishes the activity.
     */
    public boolean optPreview;
    public boolean isFromNns;
    public MaterialPreviewBottomView bottomGoNextView;
    /**
     * Parcelable options from the intent; when coordinateInfo is present it supplies the
     * exit-animation target size and changes the entry transition.
     */
    public Options options;

    /**
     * Select-fragment handler; it supplies per-item disable rules and, through its fragment's
     * bottom bar, selection indexes.
     */
    public MaterialSelectFragment.ItemActionHandler selectListener;
    /**
     * Root touch container; it holds the exit-animation parameters and reports gestures through
     * PreviewTouchListener.
     */
    public SmartTouchLayout touchLayout;
    public boolean supportGif;
    /**
     * Offset added to the selection index shown in itemIndex; copied from PreviewStore.baseIndex.
     */
    public int baseIndex;
    /**
     * Last page the scroll listener synced to; -1 until onCreate sets it to the initial position.
     */
    public int currentPosition = -1;

    /**
     * Holds the RxBus subscription made in onCreate; onDestroy disposes it.
     */
    public DisposableBag disposables = new DisposableBag();

    public MaterialPreviewActivity() {
        super();
    }

    public static final class Companion {
    }

    // Records the cache size of the current item while nothing is selected yet
    public static final void cacheSelectedItem(MaterialPreviewActivity activityRef) {
        // Acts only when a selection state exists and holds no items.
        ItemState itemState = PreviewStore.selection;

        // Only when a selection state exists and it holds no items
        if (itemState != null) {
            if (itemState.items.size() == 0) {
                LinkedList cacheList = new LinkedList();
                LinkedHashMap cacheIndexList = new LinkedHashMap();
                new ArrayList();

                // getCurrentItem is null when the snapped position has no entry, and then nothing
                // is recorded.
                if (activityRef.getCurrentItem() != null) {
                    com.dorbevo.sigma.album.api.data.Item item = activityRef.getCurrentItem();
                    if (item.isImageMime) {
                        MetricsRecorder.record("capaCacheItemSize", new TextLayoutFactory(item, 7));
                    }
                    cacheList.add(item);
                    com.dorbevo.sigma.album.api.data.Item item2 = activityRef.getCurrentItem();
                    cacheIndexList.size();
                    cacheIndexList.put(cacheList.size(), item2);
                    if (item2.isImageMime) {
                        MetricsRecorder.record("capaCacheItemSize", new TextLayoutFactory(item2, 7));
                    }
                }
            }
        }
    }

    // Static method to set live photo playing
    public static final void setLivePhotoPlaying(MaterialPreviewActivity activityRef, boolean play) {
        // Works on the first visible page, which after snapping is the page on screen. A missing
        // RecyclerView, another layout manager type, no holder at that position or a page without
        // a live-photo container all make it a no-op.
        RecyclerView.LayoutManager layoutManager;
        if (activityRef.recyclerView == null) {
            layoutManager = null;
        } else {
            layoutManager = activityRef.recyclerView.getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (activityRef.recyclerView != null) {
                RecyclerView.ViewHolder viewHolder = activityRef.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                if (viewHolder != null) {
                    View liveLayout = ((View) viewHolder.itemView).findViewById(R.id.livePhotoViewContainer);
                    if (liveLayout != null) {
                        LivePhotoPlayView livePhotoPlayView = liveLayout.findViewById(R.id.livePhotoView);
                        View livePhotoTv = liveLayout.findViewById(R.id.livePhotoStatus);
                        // The status label follows the play flag. Stopping halts playback and then
                        // clears the play status; starting only sets the status and leaves
                        // playback to the view.
                        ViewExtensions.setVisible(livePhotoTv, play);
                        if (!play) {
                            livePhotoPlayView.stopPlay();
                            livePhotoPlayView.setLivePhotoPlayStatus(false);
                        } else {
                            livePhotoPlayView.setLivePhotoPlayStatus(true);
                        }
                    }
                }
            }
        }
    }

    // Apply HDR color mode
    public static final void applyHdrColorMode(MaterialPreviewActivity activity, com.dorbevo.sigma.album.api.data.Item item) {
        // Decodes the item's full bitmap to find out whether it carries a gainmap. On API 34+, a
        // gainmap switches the window to HDR. Otherwise, including older devices and a null
        // decode, the window falls back to setDefaultColorMode.
        try {
            String path = item.getPath2();
            Uri usefulUri = Uri.parse(item.getPath2());

            String FILE_PREFIX = "file://";
            String getPath2 = StringPrefixes.startsWith(path, FILE_PREFIX, false)
                    ? path.substring(StringUtils.indexOf(path, FILE_PREFIX, 0, false, 6) + FILE_PREFIX.length())
                    : path;

            FileCompat fileCompat = new FileCompat(getPath2, usefulUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Pixels must really be decoded, because hasGainmap below needs a real Bitmap rather
            // than bounds only.
            options.inJustDecodeBounds = false;

            InputStream inputStream = fileCompat.openInputStream();
            Bitmap decodedBitmap = null;
            if (inputStream != null) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(inputStream);
                    // Detection and decoding share one buffered stream; files detected as GAINMAP
                    // go to GainmapDecoder, and all others go to BitmapFactory.
                    Object type = ImageTypeDetector.detect(bis);
                    boolean isGainmap = ObjectUtils.areEqual(type, ImageFormat.GAINMAP);
                    if (!isGainmap) {
                        decodedBitmap = BitmapFactory.decodeStream(bis, null, options);
                    } else {
                        decodedBitmap = GainmapDecoder.INSTANCE.decode(bis, options, 0, 1, 0);
                    }
                } catch (Throwable th) {
                    // The input is closed on both paths; on failure the original error is handed
                    // to closeFinally and then rethrown.
                    IOUtils.closeFinally(inputStream, th);
                    throw th;
                }
                IOUtils.closeFinally(inputStream, null);
            }

            // Bitmap.hasGainmap exists only from API 34, so older devices go straight to the
            // default color mode.
            if (Build.VERSION.SDK_INT >= 34) {
                boolean isGm = false;
                if (decodedBitmap != null) {
                    boolean hasGainmap = decodedBitmap.hasGainmap();
                    isGm = hasGainmap;
                }
                if (isGm) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Window window2 = activity.getWindow();
                        if (window2 != null) {
                            window2.setColorMode(ActivityInfo.COLOR_MODE_HDR);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            activity.setDefaultColorMode();
        } catch (Throwable undeclared) {
            // Checked exceptions from stream handling leave through sneakyThrow unchanged rather
            // than being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Adds the item to the selection state, notifies its listeners and posts SelectChangedEvent
     * with whether the selection is now full. In opt-preview mode it refreshes the bottom strip
     * with a flag that is true only when exactly one item is selected, then focuses the item
     * there; otherwise the preview finishes right after selecting. The index badge is refreshed
     * last in both cases.
     */
    public final void selectItem(com.dorbevo.sigma.album.api.data.Item item, ItemState selectItems, int position) {
        ItemState.add(selectItems, item);

        selectItems.dispatchAdded(item);
        boolean checkMax = selectItems.isFull();
        RxBus.post(new SelectChangedEvent(item, true, checkMax));
        if (optPreview) {
            boolean enableGoNext = selectItems.items.size() == 1;
            MaterialPreviewBottomView materialPreviewBottomView = bottomGoNextView;
            if (materialPreviewBottomView != null) {
                LinkedList<com.dorbevo.sigma.album.api.data.Item> linkedList = selectItems.items;
                ItemState itemState = PreviewStore.selection;
                if (itemState != null) {
                    ObjectUtils.areEqual(itemState.needSelectIfOnlyVideo(), Boolean.TRUE);
                }
                MaterialPreviewBottomView.updateItems$default(materialPreviewBottomView, linkedList, enableGoNext, false, 0, 12);
            }
            bindBottomItem(item);
        } else {
            finish();
        }
        updateIndexView(position);
    }

    /**
     * Pushes the current selection to the bottom strip after a removal, in opt-preview mode only;
     * the flag passed is true only when nothing remains selected.
     */
    public final void refreshBottomView(ItemState selectItems) {
        if (optPreview) {
            boolean disableGoNext = selectItems.items.size() == 0;
            MaterialPreviewBottomView materialPreviewBottomView = bottomGoNextView;
            if (materialPreviewBottomView != null) {
                LinkedList<com.dorbevo.sigma.album.api.data.Item> linkedList = selectItems.items;
                ItemState itemState = PreviewStore.selection;
                if (itemState != null) {
                    ObjectUtils.areEqual(itemState.needSelectIfOnlyVideo(), Boolean.TRUE);
                }
                MaterialPreviewBottomView.updateItems$default(materialPreviewBottomView, linkedList, disableGoNext, false, 0, 12);
            }
        }
    }

    /**
     * Window color mode exists from API O; this resets it to default and logs the mode that
     * results.
     */
    public final void setDefaultColorMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.debug(TAG, "isScreenWideColorGamut: false");
            Logger.debug(TAG, "set colorMode: COLOR_MODE_DEFAULT");
            this.getWindow().setColorMode(ActivityInfo.COLOR_MODE_DEFAULT);
            com.facebook.react.shell.a_2.b("current colorMode: ", this.getWindow().getColorMode(), TAG);
        }
    }

    /**
     * Looks up the adapter entry at the snapped position and returns null when there is none; any
     * non-null entry is cast directly, so entries here are expected to be Items.
     */
    public final Item getCurrentItem() {
        PreviewEntry item = CollectionUtilsKt.getOrNull(adapter.items, getCurrentPosition());

        if (item == null) {
            return null;
        }
        return (com.dorbevo.sigma.album.api.data.Item) item;
    }

    // Get select page config
    public final MaterialSelectPageCfg getSelectPageCfg() {
        // Builds a default config when the store has none; the fallback is not stored back, so
        // each such call makes a new one.
        MaterialSelectPageCfg cfg = PreviewStore.pageCfg;
        if (cfg == null) {
            cfg = new MaterialSelectPageCfg(null, null, null, 0, false, 0, 0.0f, 0.0f, false, null, 0.0f, 0, 0, null, 0, null, null, null, null, null, null, null, null, null, null, false, null, null, 268435455, null);
        }
        return cfg;
    }

    // Get current position
    public final int getCurrentPosition() {
        // Maps the view the snap helper would settle on to its adapter position; it returns 0 when
        // there is no snap view or no layout manager.
        View centerView = snapHelper.findSnapView(layoutManager);
        if (centerView != null) {
            View finalView = centerView;

            Integer num = null;

            if (layoutManager != null) {
                num = layoutManager.getPosition(finalView);
            }
            Integer value = num;
            return value != null ? value.intValue() : 0;
        }
        return 0;
    }

    // Handle select click
    public final void handleSelectClick(ItemState selectItems, int currentPosition) {
        if (currentPosition == -1) {
            return;
        }

        // Only Item entries can be selected; a non-Item entry or an out-of-range position ends the
        // click silently.
        PreviewEntry adapterItem = CollectionUtilsKt.getOrNull(adapter.items, currentPosition);
        com.dorbevo.sigma.album.api.data.Item item = null;
        if (adapterItem instanceof com.dorbevo.sigma.album.api.data.Item) {
            item = (com.dorbevo.sigma.album.api.data.Item) adapterItem;
        }
        com.dorbevo.sigma.album.api.data.Item assignedItem = item;
        if (assignedItem == null) {
            return;
        }
        // Items already selected before the preview opened cannot be added again from here; a
        // toast explains this.
        boolean hasItem = selected != null && selected.contains(assignedItem);

        // Check if item is already selected
        if (hasItem) {
            ToastUtils.showRes(R.string.capa_item_already_selected);
            return;
        }

        MaterialSelectFragment.ItemActionHandler listener = selectListener;
        // The select fragment's handler can veto an item: a config with enable false shows its own
        // toast and stops the click.
        DisableItemConfig disableItemConfig = listener != null ? listener.getDisableConfig(assignedItem) : null;

        if (disableItemConfig != null) {
            boolean isEnable = disableItemConfig.enable;
            if (!isEnable) {
                ToastUtils.showText(disableItemConfig.disableClickToast);
                return;
            }
        }

        MediaState mediaState;
        // Unavailable items, and items with neither flag, are invalid; isImageMime items are
        // normal; isImage items under 1000 ms are rejected with the too-short tip. For example, a
        // 900 ms item gives VIDEO_MEDIA_TOO_LESS and a 1500 ms item gives VIDEO_MEDIA_NORMAL.
        if (assignedItem.isAvailable() && (assignedItem.isImage || assignedItem.isImageMime)) {
            if (assignedItem.isImageMime) {
                mediaState = MediaState.IMAGE_MEDIA_NORMAL;
            } else if (assignedItem.getDuration() < 1000L) {
                mediaState = MediaState.VIDEO_MEDIA_TOO_LESS;
                mediaState.setToastMsg(getString(R.string.capa_video_duration_less_tip));
            } else {
                mediaState = MediaState.VIDEO_MEDIA_NORMAL;
            }
        } else {
            mediaState = MediaState.MEDIA_NOT_VALID;
        }

        // Type problems toast through MediaState; after that, any item with a width or height of 0
        // or less is refused even when its type passed.
        if (!mediaState.isNormalMedia()) {
            mediaState.showToast();
            return;
        } else if (assignedItem.width <= 0 || assignedItem.height <= 0) {
            ToastUtils.showRes(R.string.capa_image_size_invalid);
            return;
        } else {
            // isImage items are checked with the store's video-format rule and isImageMime items
            // with its image-format rule, each with its own toast.
            if (assignedItem.isImage) {
                FormatChecker imageFmt = PreviewStore.formatChecker;
                String path = assignedItem.getFile().getPath();
                assignedItem.getFile().getContentUri();
                boolean isSupportedVideoFmt = imageFmt.isVideoSupported(path);
                if (!isSupportedVideoFmt) {
                    ToastUtils.showRes(R.string.capa_video_format_not_supported);
                    return;
                }
            }
            if (assignedItem.isImageMime) {
                FormatChecker imageFmt = PreviewStore.formatChecker;
                String path = assignedItem.getFile().getPath();
                assignedItem.getFile().getContentUri();
                boolean isSupportedImageFmt = imageFmt.isImageSupported(path);
                if (!isSupportedImageFmt) {
                    ToastUtils.showRes(R.string.capa_image_format_not_supported);
                    return;
                }
            }

            // In add_style the item is treated as not selected, so a click can only add; otherwise
            // the item's index in the selection state chooses between adding and removing.
            boolean isAddStyle = ObjectUtils.areEqual(PreviewStore.style, "add_style");
            boolean isItemSelected = false;
            if (!isAddStyle) {
                MaterialPreviewAdapterV2 adapter = this.adapter;
                com.dorbevo.sigma.album.api.data.Item selectedItem =
                        (com.dorbevo.sigma.album.api.data.Item) adapter.items.get(currentPosition);
                boolean isItemSelected2 = selectItems.indexOf(selectedItem) >= 1;
                isItemSelected = isItemSelected2;
            }

            // Fullness is captured before any change, so the removal event reports the state as it
            // was before this click.
            boolean preSelectMaxInfo = selectItems.isFull();

            // If not already selected, check max select limit
            if (!isItemSelected) {
                // A full selection normally refuses with the over-count toast. Only when
                // showUnlimitedItem is on, needSelectIfOnlyVideo is TRUE and mediaType is 1 or 2
                // can an isImageMime item still be added; other items then get the max-video tip.
                if (selectItems.isFull()) {
                    boolean showUnlimitedItem = PreviewStore.showUnlimitedItem;
                    if (showUnlimitedItem) {
                        boolean needSelectIfOnlyVideoInfo;
                        Object value2 = selectItems.needSelectIfOnlyVideo();
                        needSelectIfOnlyVideoInfo = ObjectUtils.areEqual(value2, Boolean.TRUE);
                        if (needSelectIfOnlyVideoInfo) {
                            int mediaType = selectItems.mediaType();
                            if (mediaType == 1 || mediaType == 2) {
                                if (assignedItem.isImageMime) {
                                    selectItem(assignedItem, selectItems, currentPosition);
                                } else {
                                    String toast = getResources().getString(R.string.capa_slides_max_select_video_tip);
                                    ToastUtils.showText(toast);
                                }
                            } else {
                                String checkCount = getResources().getString(R.string.capa_cant_select_over_count);
                                ToastUtils.showText(checkCount);
                            }
                        } else {
                            String checkCount = getResources().getString(R.string.capa_cant_select_over_count);
                            ToastUtils.showText(checkCount);
                        }
                    } else {
                        String checkCount = getResources().getString(R.string.capa_cant_select_over_count);
                        ToastUtils.showText(checkCount);
                    }
                } else {
                    selectItem(assignedItem, selectItems, currentPosition);
                }
            } else {
                // Removal path: drop the item, notify listeners, post the unselect event, then
                // refresh the bottom strip and the index badge.
                selectItems.remove(assignedItem);
                selectItems.dispatchRemoved(assignedItem);
                RxBus.post(new SelectChangedEvent(assignedItem, false, preSelectMaxInfo));
                refreshBottomView(selectItems);
                updateIndexView(currentPosition);
            }

            // Update go next visibility if showUnlimitedItem is enabled
            if (PreviewStore.showUnlimitedItem) {
                updateGoNextVisibility(selectItems);
            }

            getSelectPageCfg();
        }
    }

    // Bind bottom item
    public final void bindBottomItem(com.dorbevo.sigma.album.api.data.Item item) {
        // Moves the bottom strip's highlight by refreshing both the new item's cell and the
        // previously highlighted cell. selectedItem is reassigned only after the old index has
        // been read; doing it earlier would lose the old cell. indexOf gives -1 for an item not in
        // the strip, and that -1 is passed to refreshItem as is.
        MaterialPreviewBottomView bottomView = bottomGoNextView;
        if (bottomView != null) {
            bottomView.focusedItem = item;

            int currentIndex = bottomView.items.indexOf(item);

            bottomView.selectedIndex = currentIndex;
            bottomView.refreshItem(currentIndex);

            com.dorbevo.sigma.album.api.data.Item selectedItem = bottomView.selectedItem;
            if (selectedItem != null) {
                int previousIndex = bottomView.items.indexOf(selectedItem);
                bottomView.refreshItem(previousIndex);
            }

            bottomView.selectedItem = bottomView.focusedItem;
        }
    }

    // Update index view
    public final void updateIndexView(int position) {
        // Finds the selection index of the item at position. The select fragment's bottom bar is
        // asked first; the selection state is used when that yields nothing or a negative value.
        // index stays -1 when there is no selection state or the position is out of range, and any
        // index above 0 counts as selected.
        ItemState itemInfo = PreviewStore.selection;

        int index = -1;
        if (itemInfo != null) {
            boolean isValid = false;
            // Check if index is valid
            if (position >= 0) {
                MaterialPreviewAdapterV2 adapter = this.adapter;
                if (position < adapter.items.size()) {
                    isValid = true;
                }
            }
            if (isValid) {
                MaterialPreviewAdapterV2 adapter = this.adapter;
                com.dorbevo.sigma.album.api.data.Item assignedItem =
                        (com.dorbevo.sigma.album.api.data.Item) adapter.items.get(position);

                MaterialSelectFragment.ItemActionHandler handler = selectListener;
                if (handler != null) {
                    Integer x = null;
                    SelectionIndexer indexer = handler.fragment.bottomBar;
                    if (indexer != null) {
                        x = indexer.indexOf(assignedItem);
                    }
                    Integer compute = x;
                    if (compute != null) {
                        index = compute;
                    }
                }

                // Without an index from the handler, take it from the selection state
                if (index < 0) {
                    index = 0;
                    index += itemInfo.indexOf(assignedItem);
                }
            }
        }

        // Update item index text
        if (itemIndex != null) {
            TextView textView = itemIndex;
            // The badge shows baseIndex plus index, so baseIndex 2 and index 3 display 5; it is
            // visible, and the plain select icon hidden, only when index is above 0.
            String indexStr = String.valueOf(baseIndex + index);
            textView.setText(indexStr);
        }
        if (itemIndex != null) {
            TextView textView2 = itemIndex;
            boolean isVisible = index > 0;
            ViewExtensions.setVisible(textView2, isVisible);
        }
        boolean isDrawable = index > 0;
        ViewUtils.showIf(selectIcon, !isDrawable, null);

        if (itemIndex != null) {
            TextView textView3 = itemIndex;
            textView3.requestLayout();
        }

        // In add_style the add button is shown in place of the selectable control, and outside it
        // the reverse. The view to show counts as hidden when it is INVISIBLE, fully transparent
        // or GONE, and only then is shown. The view to hide is hidden only when it is VISIBLE or
        // has alpha above 0, so an already hidden view is left alone.
        boolean isAddStyle = ObjectUtils.areEqual(PreviewStore.style, "add_style");
        if (isAddStyle) {
            boolean isAddBtnHidden = false;
            if (addBtn != null) {
                int btnVisibility = addBtn.getVisibility();
                if (btnVisibility == View.INVISIBLE) {
                    isAddBtnHidden = true;
                }
            }
            if (!isAddBtnHidden) {
                Float alphaF = addBtn != null ? Float.valueOf(addBtn.getAlpha()) : null;
                isAddBtnHidden = ObjectUtils.equalsFloat(alphaF, 0.0F);
            }
            if (!isAddBtnHidden) {
                if (addBtn != null && addBtn.getVisibility() == View.GONE) {
                    isAddBtnHidden = true;
                }
            }

            if (isAddBtnHidden) {
                if (addBtn != null) {
                    ViewExtensions.show(addBtn);
                }
            }

            boolean isSelectableLayoutVisible = false;
            if (selectableLayout != null) {
                int selectableVisibility = selectableLayout.getVisibility();
                isSelectableLayoutVisible = selectableVisibility == View.VISIBLE;
            }
            if (!isSelectableLayoutVisible) {
                boolean isSelectableAlphaVisible = false;
                if (selectableLayout != null) {
                    float selectableAlpha = selectableLayout.getAlpha();
                    isSelectableAlphaVisible = selectableAlpha > 0.0F;
                }
                isSelectableLayoutVisible = isSelectableAlphaVisible;
            }

            if (!isSelectableLayoutVisible) return;
            if (selectableLayout != null) {
                ViewExtensions.hide(selectableLayout, false, 0L, 7);
            }
        } else {
            boolean isSelectableLayoutHidden = false;
            if (selectableLayout != null) {
                int selectableVisibility = selectableLayout.getVisibility();
                if (selectableVisibility == View.INVISIBLE) {
                    isSelectableLayoutHidden = true;
                }
            }
            if (!isSelectableLayoutHidden) {
                Float alphaF = selectableLayout != null ? Float.valueOf(selectableLayout.getAlpha()) : null;
                isSelectableLayoutHidden = ObjectUtils.equalsFloat(alphaF, 0.0F);
            }
            if (!isSelectableLayoutHidden) {
                if (selectableLayout != null && selectableLayout.getVisibility() == View.GONE) {
                    isSelectableLayoutHidden = true;
                }
            }

            if (isSelectableLayoutHidden) {
                if (selectableLayout != null) {
                    ViewExtensions.show(selectableLayout);
                }
            }

            boolean isAddBtnVisible = false;
            if (addBtn != null) {
                int btnVisibility = addBtn.getVisibility();
                isAddBtnVisible = btnVisibility == View.VISIBLE;
            }
            if (!isAddBtnVisible) {
                boolean isAddBtnAlphaVisible = false;
                if (addBtn != null) {
                    float alpha = addBtn.getAlpha();
                    isAddBtnAlphaVisible = alpha > 0.0F;
                }
                isAddBtnVisible = isAddBtnAlphaVisible;
            }

            if (!isAddBtnVisible) return;
            if (addBtn != null) {
                ViewExtensions.hide(addBtn, false, 0L, 7);
            }
        }
    }

    // Update go next visibility
    public final void updateGoNextVisibility(ItemState itemInfo) {
        // Acts only when needSelectIfOnlyVideo is TRUE. It hides the go-next text for mediaType 2
        // or 3 and shows it for any other type. Nothing changes when the bottom view is missing or
        // isFromNns is set.
        boolean enableGoNext = false;
        if (itemInfo != null) {
            enableGoNext = ObjectUtils.areEqual(itemInfo.needSelectIfOnlyVideo(), Boolean.TRUE);
        }
        if (enableGoNext) {
            int mediaType = itemInfo.mediaType();
            if (mediaType == 2 || mediaType == 3) {
                if (bottomGoNextView != null && !isFromNns) {
                    TextView goNextText = bottomGoNextView.goNextText;
                    if (goNextText != null) {
                        ViewExtensions.setVisible(goNextText, false);
                    }
                }
            } else {
                if (bottomGoNextView != null && !isFromNns) {
                    TextView goNextText = bottomGoNextView.goNextText;
                    if (goNextText != null) {
                        ViewExtensions.setVisible(goNextText, true);
                    }
                }
            }
        }
    }

    // Post live photo position
    public final void postLivePhotoPosition(int current) {
        // Publishes the new page index as a LivePositionEvent on RxBus; the scroll listener calls
        // this on each page change.
        com.facebook.react.shell.a_2.b(" update position: ", current, "LivePhotoPlay");
        RxBus.post(new LivePositionEvent(current));
    }

    @Override
    public final void finish() {
        // After closing, announces PreviewClosedEvent and then clears the shared PreviewStore
        // state and restores the default format checker, so a later preview has to fill the store
        // again.
        super.finish();

        // Posted before the store is cleared, so subscribers reacting to the close still see the
        // old store values.
        RxBus.post(new PreviewClosedEvent());

        PreviewStore.itemActionHandler = null;

        // 清除全局变量
        PreviewStore.alreadySelected.clear();
        PreviewStore.locationProvider = null;
        PreviewStore.selection = null;  // 清空 ItemState 引用
        PreviewStore.formatChecker = new DefaultFormatChecker();  // 重置格式校验器为默认值
        PreviewStore.pageCfg = null;   // 清空 MaterialSelectPageCfg
        PreviewStore.pendingState = null;
        PreviewStore.fromMarathon = false;  // 重置 Marathon 标志
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(TAG, "onConfigurationChanged called");
        // Handles only foldable devices. A vendor feature flag is first probed by reflection; if
        // it is missing or the probe fails, a reflective device-type query must return "foldable",
        // and any other device returns early.
        boolean isFoldable = false;
        boolean hasFoldFeature;
        try {
            Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstance = clazz.getMethod("getInstance");
            Object result = getInstance.invoke(null);
            Method hasFeature = clazz.getDeclaredMethod("hasFeature", String.class);

            Object r = hasFeature.invoke(result, "oplus.hardware.type.fold");
            if (r instanceof Boolean) {
                hasFoldFeature = (Boolean) r;
            } else {
                hasFoldFeature = false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasFoldFeature = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            hasFoldFeature = false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            hasFoldFeature = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            hasFoldFeature = false;
        }
        if (!hasFoldFeature) {
            try {
                Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
                Method getDeviceType = deviceInfoClass.getMethod("getDeviceType");
                Object deviceType = getDeviceType.invoke(deviceInfoClass);
                Logger.debug("CapaFoldScreenUtil", "getDeviceType=" + deviceType);
                isFoldable = ObjectUtils.areEqual(deviceType, "foldable");
            } catch (Throwable e) {
                e.printStackTrace();
                Unit unit = Unit.INSTANCE;
                Logger.error("CapaFoldScreenUtil", "throwable is " + e + ", stackTrace is " + unit);
            }
            if (!isFoldable) {
                return;
            }
        }
        // On a foldable, clears the current page's clip bounds, lays out and redraws the touch
        // layout, and has the adapter rebind the current page.
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.ViewHolder viewHolder2 = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(getCurrentPosition()) : null;
        if (viewHolder2 != null) {
            View view = viewHolder2.itemView;
            if (view != null) {
                view.setClipBounds(null);
            }
        }
        View view2 = this.touchLayout;
        if (view2 != null) {
            view2.requestLayout();
        }
        View view3 = this.touchLayout;
        if (view3 != null) {
            view3.invalidate();
        }
        RecyclerView.Adapter adapter = this.adapter;
        adapter.notifyItemChanged(getCurrentPosition());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            Logger.debug(TAG, "onCreate called");
            // Window setup happens before setContentView: default color mode, layout-stable and
            // fullscreen layout flags, drawn system-bar backgrounds and a transparent status bar.
            setDefaultColorMode();

            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            Window window = this.getWindow();
            int statusBarColor = ThemeColors.getColor(com.lorvodex.xhstheme.R.color.xhsTheme_colorTransparent);
            if (window != null) {
                View v = window.getDecorView();
                int flags;

                // 设置全屏标志，使内容扩展到状态栏后面
                // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 表示布局稳定且占满全屏
                flags = (1 << 8)  // SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | (1 << 10); // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                v.setSystemUiVisibility(flags);

                // 允许绘制系统栏背景（状态栏和导航栏背景）
                window.addFlags(1 << 31);   // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

                // 设置状态栏颜色为透明
                window.setStatusBarColor(statusBarColor);
            }

            // 仅在 Marathon 场景下使用 ImmersionBar
            if (PreviewStore.fromMarathon) {
                Logger.debug(TAG, "✅ Marathon 场景：使用 ImmersionBar 设置透明导航栏");

                i immersionBar = i.x(this);
                immersionBar.v();
                immersionBar.q(android.R.color.black);
                immersionBar.i();
            } else {
                Logger.debug(TAG, "❌ 非 Marathon 场景：使用原生方式设置导航栏");

                // 原生方式设置导航栏
                getWindow().setStatusBarColor(android.graphics.Color.BLACK);
                getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().setNavigationBarDividerColor(android.graphics.Color.TRANSPARENT);
                }
            }
            setContentView(R.layout.capa_activity_material_preview);
            // Intent extras configure the pager; missing values fall back to the "all" filter,
            // position 0 and false flags.
            albumDataType = getIntent().getStringExtra("key_album_data_type");
            if (albumDataType == null) {
                albumDataType = "all";
            }
            initialPosition = getIntent().getIntExtra("key_item_position", 0);
            supportGif = getIntent().getBooleanExtra("key_is_support_gif", false);
            optPreview = getIntent().getBooleanExtra("key_opt_preview", false);
            // Selection state, the already-selected list, baseIndex and the item handler come from
            // PreviewStore, not the intent; selectedItems stays null when no selection state
            // exists.
            ItemState selectionState = PreviewStore.selection;
            selectedItems = selectionState != null ? selectionState.items : null;

            selected = PreviewStore.alreadySelected;
            baseIndex = PreviewStore.baseIndex;
            selectListener = PreviewStore.itemActionHandler;
            options = getIntent().getParcelableExtra("key_options");
            getIntent().getStringExtra("key_session_id");
            isFromNns = getIntent().getBooleanExtra("key_is_from_nns", false);

            touchLayout = findViewById(R.id.previewRootView);

            // 带坐标信息进入时关闭测量时的黑色背景，且不使用进入动画
            if (options != null && options.coordinateInfo != null) {
                if (touchLayout != null) {
                    touchLayout.setBlackBackgroundWhenMeasure(false);
                }
                overridePendingTransition(0, R.anim.capa_activity_right_out);
            } else {
                overridePendingTransition(R.anim.capa_activity_right_in, R.anim.capa_activity_right_out);
            }
            // A horizontal, non-reversed list; with the snap helper attached below, it behaves as
            // a one-page-at-a-time pager.
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView = findViewById(R.id.previewItemRecyclerView);

            // Marathon 场景：设置 window 背景为黑色
            if (PreviewStore.fromMarathon) {
                Logger.debug(TAG, "✅ 检测到从 Marathon 场景启动，给 window 设置黑色背景");
                getWindow().setBackgroundDrawableResource(android.R.color.black);
            } else {
                Logger.debug(TAG, "❌ 非 Marathon 场景，保持默认背景");
            }

            titleLayout = findViewById(R.id.titleLayout);
            backBtn = findViewById(R.id.backBtn);
            selectableLayout = findViewById(R.id.selectableLayout);
            selectBtn = findViewById(R.id.selectBtn);
            selectIcon = findViewById(R.id.selectIcon);
            itemIndex = findViewById(R.id.itemIndex);
            selectTv = findViewById(R.id.selectTv);
            addBtn = findViewById(R.id.addBtn);
            bottomGoNextView = findViewById(R.id.bottomGoNextView);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }

            snapHelper.attachToRecyclerView(recyclerView);
            if (backBtn != null) {
                backBtn.setOnClickListener(new DialogClickListener(this, 9));
            }
            if (selectBtn != null) {
                View.OnClickListener onSelectListener = new SelectClickListener(this, 9);
                selectBtn.setOnClickListener(onSelectListener);
            }
            if (addBtn != null) {
                addBtn.setOnClickListener(new BackClickListener(this, 6));
            }

            // The adapter wraps the store's previewItems list; GIF support, the album filter and
            // the opt-preview progress margin are copied onto it before it is attached.
            adapter = new MaterialPreviewAdapterV2(PreviewStore.previewItems);
            adapter.isGifEnabled = supportGif;
            adapter.filterType = albumDataType;
            adapter.isProgressMarginAdjusted = optPreview;
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            if (recyclerView != null) {
                // Keeps up to 4 offscreen pages bound, so swiping back nearby does not rebind
                // them.
                recyclerView.setItemViewCacheSize(4);
            }
            if (recyclerView != null) {
                // Opens at the tapped item without a scroll animation.
                recyclerView.scrollToPosition(initialPosition);
            }

            // 预处理获取坐标和尺寸信息
            com.dorbevo.sigma.album.api.data.Item mediaItem = CollectionUtilsKt.getOrNull(PreviewStore.previewItems, initialPosition);
            if (mediaItem != null) {
                // 获取素材区域尺寸
                int materialWidth;
                int materialHeight;

                // The exit animation's target rectangle uses the coordinate info's material size
                // when present, and PreviewStore.defaultSize for each side otherwise.
                if (options != null && options.coordinateInfo != null) {
                    materialWidth = options.coordinateInfo.materialWidth;
                } else {
                    materialWidth = PreviewStore.defaultSize;
                }

                if (options != null && options.coordinateInfo != null) {
                    materialHeight = options.coordinateInfo.materialHeight;
                } else {
                    materialHeight = PreviewStore.defaultSize;
                }

                // 获取已计算好的全局坐标
                Function1 calculateGlobalCoordinate = PreviewStore.locationProvider;

                Object param = mediaItem;
                Pair globalLocation = null;

                // The location provider maps the item to its on-screen position; a null provider
                // or a null result turns the exit animation off below.
                if (calculateGlobalCoordinate != null)
                    globalLocation = (Pair) calculateGlobalCoordinate.invoke(param);

                Pair location;
                location = globalLocation;
                Unit unit = null;
                if (location != null) {
                    // 获取实际媒体尺寸和旋转角度
                    Size actualSize;
                    int actualOrientation = 0;
                    // isImage items take their size from the item, or from media metadata through
                    // MediaInfoReader when a side is 0 or less. Rotation is read only on devices
                    // whose performance level is above 3, and the retriever is released even when
                    // reading fails.
                    if (mediaItem.isImage) {
                        Uri usefulUri = mediaItem.getFile().getUsefulUri();
                        if (usefulUri == null) {
                            usefulUri = Uri.EMPTY;
                        }
                        int videoWidth = mediaItem.width;
                        if (videoWidth <= 0) {
                            Integer metaWidth = (Integer) MediaInfoReader.read(this, usefulUri, 18);
                            videoWidth = metaWidth != null ? metaWidth : 0;
                        }
                        int videoHeight = mediaItem.height;
                        if (videoHeight <= 0) {
                            Integer metaHeight = (Integer) MediaInfoReader.read(this, usefulUri, 19);
                            videoHeight = metaHeight != null ? metaHeight : 0;
                        }
                        actualSize = new Size(videoWidth, videoHeight);
                        String videoPath = mediaItem.getFile().getPath();
                        // 仅在性能较好的设备上读取视频旋转角度
                        if (DevicePerformance.get(XYUtilsCenter.getAppContext()).level.getValue() > 3) {
                            MediaMetadataRetriever retriever = null;
                            try {
                                retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(videoPath);
                                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                if (rotation != null) {
                                    Integer rotationValue = StringParsing.toIntOrNull(rotation);
                                    // Rotation text that does not parse as an integer counts as 0.
                                    actualOrientation = rotationValue != null ? rotationValue : 0;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                if (retriever != null) {
                                    retriever.release();
                                }
                            }
                        }
                    } else {
                        // Other items decode only the file's bounds when the path is a regular
                        // file, and otherwise use the item's stored size. EXIF orientation 3, 6
                        // and 8 maps to 180, 90 and 270 degrees; any other value leaves 0.
                        String imagePath = mediaItem.getFile().getPath();
                        File file = new File(imagePath);
                        if (!file.isFile()) {
                            file = null;
                        }
                        if (file != null) {
                            try {
                                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                                boundsOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), boundsOptions);
                                actualSize = new Size(boundsOptions.outWidth, boundsOptions.outHeight);
                            } catch (Exception e) {
                                actualSize = new Size(0, 0);
                            }
                        } else {
                            actualSize = new Size(mediaItem.width, mediaItem.height);
                        }
                        String exifPath = mediaItem.getFile().getPath();
                        try {
                            int attributeInt = new ExifInterface(exifPath).getAttributeInt("Orientation", 0);
                            if (attributeInt == 3) {
                                actualOrientation = 180;
                            } else if (attributeInt == 6) {
                                actualOrientation = 90;
                            } else if (attributeInt == 8) {
                                actualOrientation = 270;
                            }
                        } catch (IOException e) {
                            Logger.warn("CapaMediaUtils", "Failed to get image orientation from file: " + exifPath, e);
                        } catch (Exception e) {
                            Logger.warn("CapaMediaUtils", "Unexpected error getting image orientation: " + exifPath, e);
                        }
                    }

                    // A quarter turn swaps the sides so the sizes describe the media as displayed:
                    // a 1920x1080 item rotated 90 becomes 1080x1920.
                    int actualMediaWidth = actualSize.getWidth();
                    int actualMediaHeight = actualSize.getHeight();

                    // 如果图片有旋转角度,需要交换宽高
                    if (actualOrientation == 90 || actualOrientation == 270) {
                        int temp = actualMediaWidth;
                        actualMediaWidth = actualMediaHeight;
                        actualMediaHeight = temp;
                    }
                    Size normalizedMediaSize = new Size(actualMediaWidth, actualMediaHeight);

                    int normalizedMediaWidth = normalizedMediaSize.getWidth();
                    int normalizedMediaHeight = normalizedMediaSize.getHeight();

                    String msg = w_2.a("get item width is: ", materialWidth, " materialWidth: ", normalizedMediaWidth, " materialHeight: ")
                            .append(normalizedMediaHeight).toString();
                    Logger.debug("ExitAnimation", msg);
                    // 获取屏幕宽度
                    int screenWidth = ScreenUtils.getScreenWidth(this);
                    // 计算图片在预览界面占据的高度
                    float ratio = (float) normalizedMediaHeight / (float) normalizedMediaWidth;
                    float float4 = (float) screenWidth;
                    // Height of the media when fitted to the screen width: 1920x1080 on a
                    // 1080-pixel screen gives ratio 0.5625 and 607.5 pixels.
                    float previewImageHeight = ratio * float4;

                    SmartTouchLayout.ScaleMode mode;
                    // Landscape media scales to the target height and portrait or square media to
                    // the target width. With the 607.5 above and a 300-pixel-high target,
                    // exitScale is about 0.49; a 270-pixel-wide target on a 1080 screen gives
                    // 0.25.
                    float exitScale;
                    // 若素材宽度较大,则以高度为基准，否则以宽度为基准.
                    if (normalizedMediaWidth > normalizedMediaHeight) {
                        exitScale = (float) materialHeight / previewImageHeight;
                        mode = SmartTouchLayout.ScaleMode.Height;
                    } else {
                        exitScale = (float) materialWidth / float4;
                        mode = SmartTouchLayout.ScaleMode.Width;
                    }

                    // The touch layout receives the target size, location and scale; unit records
                    // that the animation was configured.
                    if (touchLayout != null) {
                        int locationX = ((Number) location.first).intValue();
                        int locationY = ((Number) location.second).intValue();
                        touchLayout.targetWidth = materialWidth;
                        touchLayout.targetHeight = materialHeight;
                        touchLayout.locationX = locationX;
                        touchLayout.locationY = locationY;
                        touchLayout.exitAnimEnabled = true;
                        touchLayout.exitScale = exitScale;
                        unit = Unit.INSTANCE;
                    }
                }

                // 未获取到坐标时放弃退出动画
                if (unit == null) {
                    Logger.debug("ExitAnimation", "get location is null, item invisible exit directly");
                    if (touchLayout != null) {
                        touchLayout.exitAnimEnabled = false;
                    }
                }
            }
            adapter.recyclerView = recyclerView;
            int position = initialPosition;
            // Seeds currentPosition with the starting page, so the first idle scroll event reruns
            // the page-change work only if the user has moved.
            currentPosition = position;
            updateIndexView(position);

            View view = recyclerView;
            if (view != null) {
                long delayMillis = 500;
                view.postDelayed(new androidx.appcompat.app.a_2(this, 12), delayMillis);
            }
            adapter.onPlayStateChanged = new PlayStateCallback(this, 1);
            if (touchLayout != null) {
                touchLayout.setEventListener(new PreviewTouchListener(this));
            }
            if (recyclerView != null) {
                // From here on, the scroll listener keeps the current position in sync.
                recyclerView.addOnScrollListener(new MaterialPreviewActivity$initScrollListener$1(this));
            }

            // Bottom go next to album
            if (optPreview) {
                MaterialPreviewBottomView materialPreviewBottomView = bottomGoNextView;
                if (materialPreviewBottomView != null) {
                    ViewExtensions.show(materialPreviewBottomView);
                }

                // Position of the starting item in the selection list; it stays -1 when the item
                // is not selected or there is no selection.
                int selectedIndex = -1;

                com.dorbevo.sigma.album.api.data.Item focusedItem = CollectionUtilsKt.getOrNull(PreviewStore.previewItems, initialPosition);
                if (focusedItem != null) {
                    List<com.dorbevo.sigma.album.api.data.Item> selectedItems = this.selectedItems;
                    Integer newSelectedIndex = selectedItems != null ? selectedItems.indexOf(focusedItem) : null;

                    selectedIndex = newSelectedIndex != null ? newSelectedIndex : selectedIndex;
                }
                MaterialPreviewBottomView materialPreviewBottomView2 = bottomGoNextView;
                if (materialPreviewBottomView2 != null) {
                    LinkedList previewItems;
                    // The strip gets the live selection list when it is a LinkedList, and a new
                    // empty list otherwise.
                    List list = this.selectedItems;
                    if (list instanceof LinkedList) {
                        previewItems = (LinkedList) list;
                    } else {
                        previewItems = null;
                    }
                    LinkedList selectedItems = previewItems;
                    if (previewItems == null) {
                        selectedItems = new LinkedList();
                    }
                    ItemState itemState = PreviewStore.selection;
                    if (itemState != null) {
                        ObjectUtils.areEqual(itemState.needSelectIfOnlyVideo(), Boolean.TRUE);
                    }
                    // The first fill of the strip also passes the starting item's selection index
                    // computed above.
                    MaterialPreviewBottomView.updateItems$default(materialPreviewBottomView2, selectedItems, false, true, selectedIndex, 2);
                }
                MaterialPreviewBottomView materialPreviewBottomView3 = bottomGoNextView;
                if (materialPreviewBottomView3 != null) {
                    materialPreviewBottomView3.setListener(new BottomViewListener(this));
                }

                if (PreviewStore.showUnlimitedItem) {
                    boolean isNullSelection = false;
                    List list2 = this.selectedItems;
                    if (list2 != null) {
                        isNullSelection = list2.isEmpty();
                    }
                    if (isNullSelection) {
                        int start = this.initialPosition;
                        if (start >= 0 && start < PreviewStore.previewItems.size()) {
                            PreviewStore.previewItems.get(this.initialPosition);
                        }
                    }
                    // With isFromNns the go-next text is hidden up front, and
                    // updateGoNextVisibility leaves it untouched afterwards.
                    if (this.isFromNns) {
                        MaterialPreviewBottomView materialPreviewBottomView4 = bottomGoNextView;
                        if (materialPreviewBottomView4 != null) {
                            ViewUtils.hide(materialPreviewBottomView4.goNextText);
                        }
                    }

                    updateGoNextVisibility(PreviewStore.selection);
                }
            } else {
                MaterialPreviewBottomView materialPreviewBottomView5 = bottomGoNextView;
                if (materialPreviewBottomView5 != null) {
                    ViewExtensions.hide(materialPreviewBottomView5, false, 0L, 7);
                }
            }
            View view2 = this.touchLayout;
            if (view2 != null) {
                ViewTreeObserver viewTreeObserver = view2.getViewTreeObserver();
                viewTreeObserver.addOnPreDrawListener(new PreviewPreDrawListener(view2, viewTreeObserver, this));
            }
            getSelectPageCfg();

            // PreviewUpdateEvent posts are handled on the main thread by PreviewEventHandler, and
            // errors go to the logging handler. The subscription is kept in disposables so
            // onDestroy can end it.
            EventStream rxObservable = RxBus.toObservable(PreviewUpdateEvent.class).observeOn(MainScheduler.get());
            PreviewEventHandler eventHandler = new PreviewEventHandler(this, 6);
            EventConsumer eventConsumer = new EventConsumer(eventHandler, 1);
            ErrorHandlers errorHandler = ErrorHandlers.LOG;
            ErrorConsumer errorConsumer = new ErrorConsumer(errorHandler, 2);
            Subscription subscription = rxObservable.subscribe(eventConsumer, errorConsumer, EmptyActions.NOOP);
            DisposableBag bag = disposables;
            bag.add(subscription);
        } catch (Throwable undeclared) {
            // Any throwable from setup is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onDestroy() {
        String msg;
        msg = "onDestroy called";
        Logger.debug(TAG, msg);
        super.onDestroy();

        // Disposes the adapter's subscriptions. If the adapter bound a live photo, it destroys
        // each LivePhotoItemHolder found at an adapter position; errors there are logged and do
        // not stop teardown. The activity's own subscription is disposed last.
        MaterialPreviewAdapterV2 adapterV2 = this.adapter;
        adapterV2.disposables.dispose();

        Logger.debug("MaterialPreviewAdapterV2", "onActivityDestroy called");
        adapterV2.disposables.dispose();
        if (adapterV2.hasBoundLivePhoto) {
            Logger.info("MaterialPreviewAdapterV2", "release LivePhotoPlayer");
            RecyclerView attachedView = adapterV2.recyclerView;
            if (attachedView != null) {
                try {
                    int itemCount = adapterV2.getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        // findViewHolderForAdapterPosition gives null for pages that are not laid
                        // out, so only attached holders receive onDestroy.
                        RecyclerView.ViewHolder viewHolder = attachedView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof LivePhotoItemHolder) {
                            ((LivePhotoItemHolder) viewHolder).onDestroy();
                        }
                    }
                } catch (Throwable th) {
                    Logger.error("MaterialPreviewAdapterV2", "release LivePhotoPlayer meet error");
                }
            }
        }
        disposables.dispose();
    }

    @Override
    public final void onDetachedFromWindow() {
        String msg = "onDetachedFromWindow called";
        Logger.debug(TAG, msg);

        super.onDetachedFromWindow();
    }

    @Override
    public final void onPause() {
        String msg = "onPause called";
        Logger.debug(TAG, msg);
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        String msg;
        msg = "onRestart called";
        Logger.debug(TAG, msg);
    }

    @Override
    public final void onResume() {
        String msg;
        super.onResume();
        msg = "onResume called";
        Logger.debug(TAG, msg);
    }

    @Override
    public final void onStart() {
        super.onStart();
        String msg = "onStart called";
        Logger.debug(TAG, msg);
    }

    @Override
    public final void onStop() {
        String msg = "onStop called";
        Logger.debug(TAG, msg);
        super.onStop();

        msg = "release xav player";
        Logger.debug(TAG, msg);
        // All players managed by XavPlayerManager are released on every stop, not only when the
        // activity is destroyed.
        XavPlayerManager.getInstance().releaseAllPlayer();
    }

    @Override
    public final String getPageId() {
        return "album";
    }

    @Override
    public final String getPageName() {
        return TAG;
    }

    @Override
    public final int getPageIndex() {
        return 0;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method that does not declare
        // it. The method never returns normally; its RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
