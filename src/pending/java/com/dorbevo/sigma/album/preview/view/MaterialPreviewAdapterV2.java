/*
 * Pages through a list of media items, giving each a holder by type: still image, video or live
 * photo. Images and GIFs are decoded on a background thread and delivered to the main thread
 * through lifecycle-scoped subscriptions. Video holders drive a player, a seek bar scaled to
 * 0–1000 and mm:ss labels. Live-photo holders load on a coroutine, subscribe to event-bus events
 * while attached and release them on detach. Holders share adapter state: the play-state and
 * preview-ready callbacks, the margin flag, the filter type, one Date/formatter pair and a group
 * collecting the video holders' subscriptions.
 */
package com.dorbevo.sigma.album.preview.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import actions.Actions;

import base.Pair;
import base.Unit;

import callbacks.ItemCallbacks;

import kotlin.jvm.internal.Intrinsics;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.live.view.LivePhotoPlayView;
import com.dorbevo.sigma.album.preview.holder.LivePhotoItemHolder;
import com.dorbevo.sigma.camvault.R;
import com.uber.autodispose.j_2;
import com.uber.autodispose.l_2;
import com.lorvodex.library.videoedit.XavPlayerView;
import com.lorvodex.library.videoedit.globalModel.RERunTime;
import com.lorvodex.library.videoedit.media.XavAVFileInfo;
import com.lorvodex.library.videoedit.utils.XavAVFileInfoUtil;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.Dimensions;
import com.lorvodex.widgets.XYImageView;

import coroutines.Builders;

import dispatchers.MainDispatcher;

import disposables.DisposableGroup;
import disposables.DisposableHandle;

import errorlogs.VideoEventErrors;

import eventhandlers.LivePhotoEventHandler;
import eventhandlers.ProgressLayoutEventHandler;

import events.EventBus;

import fonts.Fonts;

import foreground.VideoMuteStateHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import handlers.EventErrors;
import handlers.HandlerConsumer;
import handlers.StreamErrors;
import handlers.TransitionEnds;

import holderactions.CoverClickListener;
import holderactions.MuteStateHandler;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import livephoto.LiveStatusClickHandler;
import livephoto.LoadErrors;
import livephoto.LoadLivePhotoBlock;
import livephoto.MuteStateConsumer;

import logging.Logger;

import mainthread.MainSchedulers;

import media.ItemState;
import media.MediaItem;

import mediautil.ClickBinder;
import mediautil.ContentPaths;
import mediautil.MediaTypes;
import mediautil.Views;

import observers.AccountRefreshObserver;

import previewevents.LivePhotoEvent;
import previewevents.MuteStateEvent;
import previewevents.ProgressLayoutEvent;
import previewevents.VideoEvent;

import previewhelper.BitmapResultConsumer;
import previewhelper.BitmapSource;
import previewhelper.GifBitmapSource;
import previewhelper.GifResultConsumer;
import previewhelper.ItemClickListener;
import previewhelper.LivePhotoConfig;
import previewhelper.PlayButtonClickListener;
import previewhelper.ProgressTouchListener;

import previewsupport.PreviewScope;
import previewsupport.ScaleTransitions;

import ready.PreviewReadyCallback;

import refs.IntRef;
import refs.ObjectRef;

import resources.Res;

import rxfunctions.CallbackConsumer;
import rxfunctions.DispatchConsumer;

import selection.SelectionStore;

import streams.Stream;

import subscribers.ErrorConsumer;
import subscribers.NextConsumer;

import tasks.MuteIconTask;

import text.Strings;

import threads.ThreadSchedulers;

import transitionhelpers.ViewRestorer;

import transitionstarts.TransitionStarts;

import viewactions.PhotoClickListener;
import viewactions.TitleFactory;
import viewactions.VideoEventHandler;

import viewext.ViewExtensions;

public final class MaterialPreviewAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional listener; when set, it is called with (true, true) when a video holder is built,
     * when one is bound, and when a seek drag starts during playback. Its Boolean result is read
     * and discarded, and null means nobody is told.
     */
    public Function2<? super Boolean, ? super Boolean, Boolean> onPlayStateChanged;
    /**
     * When true, video binds set the progress bar's bottom margin from the selection state. The
     * flag is read inside the video holder constructor, so its progress-layout and mute
     * subscriptions exist only for holders created while it was true.
     */
    public boolean isProgressMarginAdjusted;
    public RecyclerView recyclerView;
    /**
     * Set to true whenever a live-photo holder is bound, even one whose item is not an Item. The
     * shown code never sets it back to false.
     */
    public boolean hasBoundLivePhoto;
    /**
     * Final and null, so getHostWindow skips this field and takes its window from the tracked top
     * activity.
     */
    public final BaseActivity activity = null;
    /**
     * Positions from RecyclerView index straight into this list, and getItemCount returns its
     * size, so it must be non-null.
     */
    public List<? extends MediaItem> items;
    /**
     * Called once a still bitmap lands in its view and when a video reports its first played
     * frame.
     */
    public final Function0<Unit> onPreviewReady;
    /**
     * When false, the mime check is skipped and GIF files take the still-image PhotoView path.
     */
    public boolean isGifEnabled;
    /**
     * Only the value "photo" changes behaviour: it makes type-2 items use the still-image holder
     * instead of the live-photo one.
     */
    public String filterType;
    /**
     * A single mutable Date shared by every video holder. updateTimeText resets it to a
     * millisecond offset before each format call.
     */
    public final Date date;
    /**
     * Formats elapsed milliseconds as minutes and seconds; for example, 75,000 ms becomes 01:15.
     */
    public final SimpleDateFormat timeFormat;
    /**
     * Collects the event-bus subscriptions made by every video holder constructor, so they outlive
     * any single holder.
     */
    public final DisposableGroup disposables;
    /**
     * Read on every live-photo bind for the supportSound, supportMute and useSoftDecoder settings,
     * which are copied onto the holder.
     */
    public LivePhotoConfig liveConfig;

    /**
     * Keeps the given list as the item source by reference. GIF support starts enabled, the filter
     * is "all" and the preview callback is the default one.
     */
    public MaterialPreviewAdapterV2(List itemList) {
        this.onPreviewReady = PreviewReadyCallback.DEFAULT;
        this.filterType = "all";
        this.date = new Date();
        this.timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // Elapsed times are formatted as dates, so no zone offset may shift them
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.disposables = new DisposableGroup();
        this.liveConfig = new LivePhotoConfig(true, 2);
        this.items = itemList;
        this.isGifEnabled = true;
    }

    /**
     * Chooses the GIF path only when isGifEnabled is true and the mime type taken from the display
     * path matches image/gif. A null mime type counts as not GIF. Anything else goes to loadImage
     * on the same root view.
     */
    public final void bindImageHolder(RecyclerView.ViewHolder holder, int holdIndex) {
        boolean isGif;
        MediaItem mediaItem = items.get(holdIndex);
        ImagePreviewHolder imagePreviewHolder = (ImagePreviewHolder) holder;
        imagePreviewHolder.mediaItem = mediaItem;
        if (isGifEnabled) {
            String mimeType = MediaTypes.INSTANCE.getMimeType(mediaItem.getDisplayPath());
            isGif = mimeType != null ? Strings.matches(mimeType, "image/gif", true) : false;
        } else {
            isGif = false;
        }
        if (isGif) {
            FrameLayout rootView = imagePreviewHolder.rootView;
            // Removes a PhotoView left by an earlier still-image bind, so a reused holder never
            // stacks a PhotoView under the GIF view.
            ImageView imageView = imagePreviewHolder.findChildImageView(rootView, false);
            if (imageView != null) {
                rootView.removeView(imageView);
            }
            ObjectRef viewRef = new ObjectRef<>();
            ImageView referenceView;
            // Reuses an existing SimpleDraweeView child if there is one. Otherwise it creates a
            // zoomable PhotoDraweeView that fills the root and is centred (-1 is MATCH_PARENT, 17
            // is Gravity.CENTER).
            ImageView imgView = imagePreviewHolder.findChildImageView(rootView, true);
            viewRef.element = imgView;
            if (imgView == null) {
                PhotoDraweeView draweeView = new PhotoDraweeView(rootView.getContext());
                viewRef.element = draweeView;
                draweeView.setMaximumScale(5.0f);
                ((PhotoDraweeView) viewRef.element).setOnClickListener(new ItemClickListener(this, 0));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 17;
                rootView.addView((View) viewRef.element, params);
            }
            referenceView = (ImageView) viewRef.element;
            // Tagging the view with the item's path lets a late asynchronous result be checked
            // against the item the view now shows.
            referenceView.setTag(mediaItem.getDisplayPath());
            long mediaItemId = mediaItem.getMediaId();

            String str = mediaItem.getDisplayPath();
            Uri itemUri = null;
            // A content URI is built only for a positive media id, from the Video collection when
            // the path looks like a video and from Images otherwise. An id of 0 or less leaves the
            // URI null.
            if (mediaItemId > 0) {
                itemUri = MediaTypes.INSTANCE.isVideo(str) ? ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaItemId) : ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), mediaItemId);
            }
            // Two mutable ints, both starting at -1, are passed to the source and to the result
            // consumer. Values written during decoding are therefore visible when the result is
            // handled.
            IntRef intRef = new IntRef();
            intRef.element = -1;
            IntRef intRef2 = new IntRef();
            intRef2.element = -1;

            // Decoding runs on a background scheduler and results come back on the main thread,
            // where the views are touched.
            Stream bitmapStream = Stream.create(new GifBitmapSource(mediaItem, itemUri, intRef2, rootView, intRef, imagePreviewHolder)).subscribeOn(ThreadSchedulers.background()).observeOn(MainSchedulers.mainThread());
            Context ctx = rootView.getContext();
            // The view's context is used as the l_2 scope when it implements that type; otherwise
            // com.uber.autodispose.k.d is used instead.
            l_2 scopeProvider = ctx instanceof l_2 ? (l_2) ctx : null;
            if (scopeProvider == null) {
                scopeProvider = com.uber.autodispose.k.d;
            }
            // Wraps the stream through e_2.a with that scope, then subscribes via e with the GIF
            // result consumer and the GIF load-error consumer.
            j_2 observerAuto = (j_2) ((com.uber.autodispose.d) com.uber.autodispose.e_2.a(scopeProvider)).a(bitmapStream);
            GifResultConsumer resultConsumer = new GifResultConsumer(viewRef, mediaItem, itemUri, imagePreviewHolder, rootView, intRef2, intRef);
            NextConsumer nextConsumer = new NextConsumer(resultConsumer, 4);
            observerAuto.e(nextConsumer, new ErrorConsumer(LoadErrors.GIF, 2));
        } else {
            imagePreviewHolder.loadImage(imagePreviewHolder.rootView, mediaItem);
        }
    }

    /**
     * True shows the view and false hides it, both through the Views helper.
     */
    public final void setViewVisibility(View view, boolean visibilityBoolean) {
        if (visibilityBoolean) {
            Views.show(view);
        } else {
            Views.hide(view);
        }
    }

    @Override
    public final int getItemViewType(int index) {
        if (items.get(index).getType() == 0) {
            return ImagePreviewHolder.VIEW_TYPE;
        }
        if (items.get(index).getType() == 1) {
            return 1;
        }
        // Type 0 maps to the image holder and type 1 to video. Type 2 maps to live photo unless
        // filterType is "photo"; for example, type 2 under "photo" returns 0. Every other type
        // also returns 0.
        return (items.get(index).getType() != 2 || Intrinsics.areEqual(filterType, "photo")) ? 0 : 2;
    }

    /**
     * Picks a bind routine by holder class and logs the total bind time in wall-clock
     * milliseconds. The individual steps are timed with elapsedRealtime.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {
        long startTimestamp = System.currentTimeMillis();
        Logger.debug("MaterialPreviewAdapterV2", "onBindViewHolder() called with: holder = " + holder + ", position = " + holderPosition);
        if (holder instanceof ImagePreviewHolder) {
            bindImageHolder(holder, holderPosition);
        } else if (holder instanceof VideoPreviewHolderV2) {
            MediaItem mediaItem = items.get(holderPosition);
            VideoPreviewHolderV2 videoPreviewHolderV2 = (VideoPreviewHolderV2) holder;
            long setPlayButtonVisibilityTimestamp = SystemClock.elapsedRealtime();
            // A fresh bind starts paused at position 0, so the play button is shown first and the
            // play-state listener is then told (true, true).
            ViewExtensions.show(videoPreviewHolderV2.playButton);
            Function2<? super Boolean, ? super Boolean, Boolean> playStateCallback = videoPreviewHolderV2.outer().onPlayStateChanged;
            if (playStateCallback != null) {
                Boolean bool = Boolean.TRUE;
                playStateCallback.invoke(bool, bool).booleanValue();
            }
            videoPreviewHolderV2.mediaItem = mediaItem;
            Logger.debug(videoPreviewHolderV2.logTag, "videoPlayBtn show cost is " + (SystemClock.elapsedRealtime() - setPlayButtonVisibilityTimestamp));
            long getVideoPathPrefixTimestamp = SystemClock.elapsedRealtime();
            // Only an Item exposes the path and file content URI used for the path fallback below.
            Item item = mediaItem instanceof Item ? (Item) mediaItem : null;
            long mediaItemId = mediaItem.getMediaId();
            String displayPath = mediaItem.getDisplayPath();
            // Same URI rule as the GIF branch: null for a non-positive id, otherwise a Video or
            // Images collection URI depending on the path.
            Uri videoUri = mediaItemId <= 0L ? null
                    : MediaTypes.INSTANCE.isVideo(displayPath) ? ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaItemId)
                    : ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), mediaItemId);
            String videoPath = videoUri == null ? "" : videoUri.toString();
            // With no usable id the string is empty. An Item then has its path resolved from its
            // path and file content URI; any other item falls back to its display path.
            if (videoPath.length() == 0) {
                if (item != null) {
                    videoPath = ContentPaths.INSTANCE.resolvePath(videoPreviewHolderV2.contentView.getContext(), item.getPath(), item.getFile().getContentUri());
                } else {
                    videoPath = mediaItem.getDisplayPath();
                }
            }
            Logger.debug(videoPreviewHolderV2.logTag, "get videoPath  cost is " + (SystemClock.elapsedRealtime() - getVideoPathPrefixTimestamp));

            Logger.debug(videoPreviewHolderV2.logTag, "loadResource called, videoPath is " + videoPath + ", backupPath is " + mediaItem.getDisplayPath());
            long mPlayerLoadResourceStartTime = SystemClock.elapsedRealtime();
            CapaLocalVideoPlayView capaLocalVideoPlayView = videoPreviewHolderV2.playerView;
            String backupPath = mediaItem.getDisplayPath();
            Logger.debug("CapaLocalVideoPlayView", "load resource " + videoPath + ", backupPath is " + backupPath);
            // The player can be null, because onViewRecycled clears it. In that case init and the
            // colour-space call are skipped.
            XavPlayerView xavPlayerView = capaLocalVideoPlayView.player;
            if (xavPlayerView != null) {
                xavPlayerView.init(videoPath, backupPath);
            }
            XavAVFileInfo avFileInfo = XavAVFileInfoUtil.getAVFileInfoFromFile(videoPath);
            XavAVFileInfo.EXmAVColorPrimaries colorPrimaries = avFileInfo == null ? null : avFileInfo.colorPrimaries;
            // SMPTE 431 and 432 are the DCI-P3 primaries, and either one selects mode 1. Any other
            // primaries, or missing file info, select mode 0.
            int colorSpaceMode = colorPrimaries == XavAVFileInfo.EXmAVColorPrimaries.EXavCOL_PRI_SMPTE431 || colorPrimaries == XavAVFileInfo.EXmAVColorPrimaries.EXavCOL_PRI_SMPTE432 ? 1 : 0;
            XavPlayerView xavPlayerView2 = capaLocalVideoPlayView.player;
            if (xavPlayerView2 != null) {
                xavPlayerView2.setColorSpaceWindowMode(colorSpaceMode);
            }
            // Rewinds to the start so a recycled holder never resumes from the previous item's
            // position.
            videoPreviewHolderV2.playerView.setPosition(0);
            Logger.debug(videoPreviewHolderV2.logTag, "loadResource called cost time is " + (SystemClock.elapsedRealtime() - mPlayerLoadResourceStartTime));

            long mAdjustProgressLayoutBottomMarginStartTime = SystemClock.elapsedRealtime();
            if (videoPreviewHolderV2.outer().isProgressMarginAdjusted) {
                // The selection counts as empty only when a state exists and its selected set is
                // non-null and empty. A missing state or a null set takes the 154 dp branch, like
                // a non-empty selection.
                ItemState selectionState = SelectionStore.currentState;
                boolean selectionEmpty = false;
                if (selectionState != null) {
                    AbstractCollection selectedItems = selectionState.selectedItems;
                    if (selectedItems != null && selectedItems.isEmpty()) {
                        selectionEmpty = true;
                    }
                }
                if (selectionEmpty) {
                    videoPreviewHolderV2.adjustProgressLayoutMargin(videoPreviewHolderV2.progressLayout, true);
                } else {
                    videoPreviewHolderV2.adjustProgressLayoutMargin(videoPreviewHolderV2.progressLayout, false);
                }
            }
            Logger.debug(videoPreviewHolderV2.logTag, "adjustProgressLayoutBottomMargin cost is " + (SystemClock.elapsedRealtime() - mAdjustProgressLayoutBottomMarginStartTime));
            long mUpdateProgressStartTime = SystemClock.elapsedRealtime();
            long videoDuration = mediaItem.getDuration();
            // The seek bar works in thousandths of the duration, so 500 means halfway. Progress is
            // zeroed before the maximum is set.
            videoPreviewHolderV2.progressSeekBar.setProgress(0);
            videoPreviewHolderV2.progressSeekBar.setMax(1000);
            // Shows 00:00 against the duration taken from the item's metadata, before the player
            // reports anything.
            videoPreviewHolderV2.updateTimeText(0L, videoDuration);
            Logger.debug(videoPreviewHolderV2.logTag, "videoDurationFromItemData is " + videoDuration);
            Logger.debug(videoPreviewHolderV2.logTag, "updateProgress cost is " + (SystemClock.elapsedRealtime() - mUpdateProgressStartTime));
            Logger.debug(videoPreviewHolderV2.logTag, "bindVideoDataV2 called, cost is " + (SystemClock.elapsedRealtime() - setPlayButtonVisibilityTimestamp));
        } else if (holder instanceof LivePhotoItemHolder) {
            MediaItem item = items.get(holderPosition);
            LivePhotoItemHolder livePhotoItemHolder = (LivePhotoItemHolder) holder;
            LivePhotoConfig livePhotoConfig = liveConfig;
            Logger.debug("LivePhotoItemHolder", "onBindDataView() called with: data = " + item + ", position = " + holderPosition);
            // View references are looked up again on every bind, and the live config is copied
            // onto the holder before any loading starts.
            View container = (FrameLayout) livePhotoItemHolder.rootView.findViewById(R.id.livePhotoViewContainer);
            livePhotoItemHolder.playView = (LivePhotoPlayView) livePhotoItemHolder.rootView.findViewById(R.id.livePhotoView);
            livePhotoItemHolder.muteIcon = (ImageView) livePhotoItemHolder.rootView.findViewById(R.id.livePhotoMuteImageIv);
            livePhotoItemHolder.enabled = livePhotoConfig.supportSound;
            livePhotoItemHolder.liveEnabled = livePhotoConfig.supportMute;
            livePhotoItemHolder.playView.setUseSoftDecoder(livePhotoConfig.useSoftDecoder);
            livePhotoItemHolder.position = holderPosition;
            Item itemSafeReturn = item instanceof Item ? (Item) item : null;
            // Only Item instances go past this point; other media types just get the views and
            // config set above.
            if (itemSafeReturn != null) {
                livePhotoItemHolder.item = itemSafeReturn;
                String str2 = livePhotoItemHolder.sourceTag;
                Item item2 = (Item) item;
                // A rebind for the same display path stops here, so scrolling back to an already
                // loaded item neither reloads it nor rebuilds its status badge.
                if (!Intrinsics.areEqual(str2, item2.getDisplayPath())) {
                    livePhotoItemHolder.sourceTag = item2.getDisplayPath();
                    LivePhotoPlayView playView = livePhotoItemHolder.playView;
                    Logger.debug("LivePhotoItemHolder", "LivePhotoItemHolder: " + livePhotoItemHolder + " loadImage");
                    // The live photo loads in a coroutine launched in PreviewScope on the main
                    // dispatcher. The two trailing arguments, null and 2, are passed through as
                    // they stand.
                    Builders.launch(PreviewScope.INSTANCE, MainDispatcher.main, null, new LoadLivePhotoBlock(playView, item2, livePhotoItemHolder, null), 2);

                    Logger.debug("LivePhotoItemHolder", "setLivePhotoStatus() called with: view = " + container + ", item = " + item2);
                    TextView textView = (TextView) container.findViewById(R.id.livePhotoStatus);
                    livePhotoItemHolder.playView.setLivePhotoPlayStatus(item2.showPreview);
                    // Tapping the status badge goes to LiveStatusClickHandler with the item,
                    // holder and badge.
                    ClickBinder.bind(textView, new LiveStatusClickHandler(item2, livePhotoItemHolder, textView, 0));
                    textView.setTypeface(Fonts.typeface.getValue());
                    textView.setBackground(Res.getDrawable(R.drawable.capa_album_livephoto_background_new));
                    textView.setTextColor(Res.getColor(R.color.capa_white));
                    Drawable liveDrawable = Res.getDrawable(R.drawable.capa_album_item_live_photo);
                    liveDrawable.setBounds(0, 0, liveDrawable.getIntrinsicWidth(), liveDrawable.getIntrinsicHeight());
                    textView.setCompoundDrawables(liveDrawable, null, textView.getCompoundDrawables()[1], textView.getCompoundDrawables()[3]);
                    // Leaves the live icon on the left at its intrinsic bounds, with no top, right
                    // or bottom drawable.
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.capa_album_item_live_photo, 0, 0, 0);
                    ViewExtensions.show(textView);
                    // The badge's look follows the item's showPreview flag, which also set the
                    // play view's status above.
                    livePhotoItemHolder.updateTagView(item2.showPreview, textView);
                    livePhotoItemHolder.playView.setScaleListener(new AccountRefreshObserver(textView, 2));

                    livePhotoItemHolder.textView = textView;
                    boolean supportSound = livePhotoItemHolder.enabled;
                    boolean supportMute = livePhotoItemHolder.liveEnabled;
                    Item boundItem = livePhotoItemHolder.item;
                    Boolean livePhotoSound = boundItem != null ? Boolean.valueOf(boundItem.livePhotoSound) : null;
                    Logger.debug("LivePhotoItemHolder", "setLivePhotoMuteStatus() supportLivePhotoSound is " + supportSound
                            + ", supportLivePhotoMute is " + supportMute + ", livePhotoSound is " + livePhotoSound);
                    // When mute is unsupported the mute icon is hidden. Otherwise MuteIconTask is
                    // posted to the icon with a 150 ms delay.
                    if (!livePhotoItemHolder.liveEnabled) {
                        ImageView muteIcon = livePhotoItemHolder.muteIcon;
                        if (muteIcon != null) {
                            ViewExtensions.hide(muteIcon);
                        }
                    } else {
                        View muteView = livePhotoItemHolder.muteIcon;
                        if (muteView != null) {
                            muteView.postDelayed(new MuteIconTask(livePhotoItemHolder, 10), 150L);
                        }
                    }
                    Logger.debug("LivePhotoItemHolder", "LivePhotoItemHolder: " + livePhotoItemHolder + " onBindDataView");
                }
            }
            // Set for every live-photo bind, whether or not the item reached the loading path.
            hasBoundLivePhoto = true;
        } else {
            bindImageHolder(holder, holderPosition);
        }
        Logger.debug("MaterialPreviewAdapterV2", "onBind cost " + (System.currentTimeMillis() - startTimestamp));
    }

    /**
     * Inflates one layout per view type from getItemViewType, with the parent passed but not
     * attached. Unknown types fall back to the photo layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        long time = System.currentTimeMillis();
        Logger.debug("MaterialPreviewAdapterV2", "onCreateViewHolder() called with: parent = " + parent + ", viewType = " + viewType);
        if (viewType == ImagePreviewHolder.VIEW_TYPE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_preview_photo_item, parent, false);
            Logger.debug("MaterialPreviewAdapterV2", "imageHolder cost is " + (System.currentTimeMillis() - time));
            holder = new ImagePreviewHolder(inflate);
        } else if (viewType == 1) {
            // Called with the parent's context ahead of inflating the video layout that holds the
            // player view.
            RERunTime.start(parent.getContext(), 1);
            View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_preview_video_item_v2, parent, false);
            holder = new VideoPreviewHolderV2(inflate2);
            Logger.debug("MaterialPreviewAdapterV2", "video Holder cost is " + (System.currentTimeMillis() - time));
        } else if (viewType == 2) {
            View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_preview_livephoto_item, parent, false);
            holder = new LivePhotoItemHolder(inflate3);
        } else {
            View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_preview_photo_item, parent, false);
            holder = new ImagePreviewHolder(inflate4);
        }
        return holder;
    }

    /**
     * Subscribes the holder to LivePhotoEvent on the main thread and adds the handle to its
     * zoomAnimator group. The handle made here is released by onViewDetachedFromWindow.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof LivePhotoItemHolder) {
            LivePhotoItemHolder livePhotoItemHolder = (LivePhotoItemHolder) holder;
            Logger.debug("LivePhotoItemHolder", "onViewAttachedToWindow() called");
            Logger.debug("LivePhotoItemHolder", "initObserver() called");
            Stream livePhotoEvents = EventBus.observe(LivePhotoEvent.class).observeOn(MainSchedulers.mainThread());
            LivePhotoEventHandler eventHandler = new LivePhotoEventHandler(livePhotoItemHolder, 3);
            NextConsumer onEvent = new NextConsumer(eventHandler, 3);
            ErrorConsumer onError = new ErrorConsumer(LoadErrors.LIVE_PHOTO_EVENT, 1);
            Actions.EmptyAction onComplete = Actions.EMPTY;
            DisposableHandle eventSubscription = livePhotoEvents.subscribe(onEvent, onError, onComplete);
            livePhotoItemHolder.zoomAnimator.add(eventSubscription);
            // Mute-state events are followed only when the holder's liveEnabled flag, copied from
            // liveConfig on bind, is true. That handle goes to the separate fadeAnimator group.
            if (livePhotoItemHolder.liveEnabled) {
                Stream muteEvents = EventBus.observe(MuteStateEvent.class);
                MuteStateHandler muteHandler = new MuteStateHandler(livePhotoItemHolder, 5);
                MuteStateConsumer muteConsumer = new MuteStateConsumer(muteHandler, 0);
                DisposableHandle muteSubscription = muteEvents.subscribe(muteConsumer, new CallbackConsumer(EventErrors.LIVE_PHOTO_MUTE, 1), onComplete);
                livePhotoItemHolder.fadeAnimator.add(muteSubscription);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LivePhotoItemHolder) {
            LivePhotoItemHolder livePhotoItemHolder = (LivePhotoItemHolder) holder;
            Logger.debug("LivePhotoItemHolder", "onViewDetachedFromWindow() called");
            Logger.debug("LivePhotoItemHolder", "LivePhotoItemHolder: releaseObserver execute " + livePhotoItemHolder);
            // Releases the subscriptions that attach placed in zoomAnimator, so repeated attach
            // and detach cycles don't pile up LivePhotoEvent handlers.
            livePhotoItemHolder.zoomAnimator.release();
            View view = livePhotoItemHolder.playView;
            // Removes any pendingTask callback queued on the play view, so it cannot run after the
            // view has left the window.
            view.removeCallbacks(livePhotoItemHolder.pendingTask);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Logger.debug("MaterialPreviewAdapterV2", "onViewRecycled() called with: holder = " + viewHolder);
        super.onViewRecycled(viewHolder);
        // Live-photo holders clean up in recycle. Video holders drop their playback listener and
        // player reference, which bind then meets as null.
        if (viewHolder instanceof LivePhotoItemHolder) {
            ((LivePhotoItemHolder) viewHolder).recycle();
        } else if (viewHolder instanceof VideoPreviewHolderV2) {
            VideoPreviewHolderV2 videoPreviewHolderV2 = (VideoPreviewHolderV2) viewHolder;
            Logger.debug("MaterialPreviewAdapterV2", "VideoPreviewHolderV2 onViewDetachedFromWindow called");
            CapaLocalVideoPlayView capaLocalVideoPlayView = videoPreviewHolderV2.playerView;
            capaLocalVideoPlayView.playBackListener = null;
            capaLocalVideoPlayView.player = null;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * VIEW_TYPE must stay equal to the image value returned by getItemViewType. rootView hosts at
     * most one lazily created image view, either a PhotoView or a Drawee view.
     */
    public final class ImagePreviewHolder extends RecyclerView.ViewHolder implements ScaleTransitionTarget {
        public static final int VIEW_TYPE = 0;
        public MediaItem mediaItem;
        public final View contentView;
        public final FrameLayout rootView;

        public ImagePreviewHolder(View view) {
            super(view);
            this.contentView = view;
            this.rootView = (FrameLayout) view.findViewById(R.id.itemRootView);
        }

        /**
         * The bitmap is applied only when the view is a PhotoView still tagged with this item's
         * path; a result for a reused holder is dropped. When the view is on screen and the API
         * level is 26 or higher, the window colour mode is set to 2 (HDR) for a bitmap with a
         * gainmap on API 34 or higher, and to 0 (default) otherwise.
         */
        public static void applyBitmap(ObjectRef viewRef, MediaItem mediaItem, ImagePreviewHolder holder, MaterialPreviewAdapterV2 adapter, Bitmap bitmap) {
            Object loadedView = viewRef.element;
            if (loadedView instanceof PhotoView && Intrinsics.areEqual(((PhotoView) loadedView).getTag(), mediaItem.getDisplayPath())) {
                View photoView = (ImageView) viewRef.element;
                boolean globalVisibleRect = photoView.getGlobalVisibleRect(new Rect());
                Logger.info("XhsBitmapUtils", "checkViewVisibleOnScreen, isVisible = " + globalVisibleRect);
                if (globalVisibleRect) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 26) {
                        // hasGainmap exists only from API 34, which is why it is checked after the
                        // SDK level.
                        if (sdkInt >= 34 && bitmap.hasGainmap()) {
                            Window window = holder.getHostWindow();
                            if (window != null) {
                                window.setColorMode(2);
                            }
                            Logger.info("MaterialPreviewAdapterV2", "setColorMode HDR");
                        } else {
                            Logger.debug("MaterialPreviewAdapterV2", "isScreenWideColorGamut: false");
                            Logger.debug("MaterialPreviewActivity", "set colorMode: COLOR_MODE_DEFAULT");
                            Window window = holder.getHostWindow();
                            if (window != null) {
                                window.setColorMode(0);
                            }
                            Window currentWindow = holder.getHostWindow();
                            Logger.debug("MaterialPreviewAdapterV2",
                                    "current colorMode: "
                                    + String.valueOf(currentWindow != null ? Integer.valueOf(currentWindow.getColorMode()) : null));
                        }
                    }
                }
                ((PhotoView) viewRef.element).setImageBitmap(bitmap);
                Logger.info("MaterialPreviewAdapterV2",
                        "bitmap width is " + bitmap.getWidth() + ", bitmap height is " + bitmap.getHeight());
                Logger.info("MaterialPreviewAdapterV2",
                        "preview width is " + ((PhotoView) viewRef.element).getWidth() + ", preview height is "
                        + ((PhotoView) viewRef.element).getHeight());
                Function0<Unit> previewReady = adapter.onPreviewReady;
                if (previewReady != null) {
                    previewReady.invoke();
                }
            }
        }

        @Override
        public final void scaleToOpen2(Activity activity, CoordinateInfo info, ItemCallbacks listener, float openRatio, SmartTouchLayout.ScaleMode mode) {
            final MediaItem mockView = mediaItem;
            if (mockView == null) {
                return;
            }
            final ImageView contentView2 = findChildImageView(rootView, false);
            if (contentView2 == null) {
                return;
            }

            ScaleTransitions.scaleToOpen(activity, rootView, info, listener, openRatio, mockView, new TitleFactory(contentView2, 6), new ViewRestorer(contentView2, 4));
        }

        /**
         * Mirror of the GIF branch: it removes any SimpleDraweeView, reuses or creates a zoomable
         * centred PhotoView, tags it and starts a background decode. The result goes to
         * BitmapResultConsumer, which works with applyBitmap.
         */
        public final void loadImage(final FrameLayout rootView, MediaItem mediaItem) {
            ImageView rootView2 = findChildImageView(rootView, true);
            if (rootView2 != null) {
                rootView.removeView(rootView2);
            }
            ObjectRef reference = new ObjectRef<>();
            ImageView referenceView;
            ImageView imgView = findChildImageView(rootView, false);
            reference.element = imgView;
            if (imgView == null) {
                PhotoView photoView = new PhotoView(rootView.getContext());
                reference.element = photoView;
                photoView.setMaximumScale(5.0f);
                ((PhotoView) reference.element).setOnClickListener(new PhotoClickListener(MaterialPreviewAdapterV2.this, 4));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 17;
                rootView.addView((View) reference.element, params);
            }
            referenceView = (ImageView) reference.element;
            referenceView.setTag(mediaItem.getDisplayPath());
            // Set on every load, whether the view was reused or just created.
            referenceView.setOnClickListener(new ItemClickListener(MaterialPreviewAdapterV2.this, 1));

            IntRef intRef = new IntRef();
            IntRef intRef2 = new IntRef();
            // The source receives this holder, so the decode can use the holder's size helpers and
            // the two mutable ints shared with the layout.
            Stream bitmapStream = Stream.create(new BitmapSource(mediaItem, intRef, rootView, intRef2, this)).subscribeOn(ThreadSchedulers.background()).observeOn(MainSchedulers.mainThread());
            Context ctx = rootView.getContext();
            l_2 scopeProvider = ctx instanceof l_2 ? (l_2) ctx : null;
            if (scopeProvider == null) {
                scopeProvider = com.uber.autodispose.k.d;
            }

            // The same scoping as the GIF path: the context as l_2 if it implements it, else k.d,
            // wrapped through e_2.a.
            j_2 observerAuto = (j_2) com.uber.autodispose.e_2.a(scopeProvider).a(bitmapStream);
            final MaterialPreviewAdapterV2 material2 = MaterialPreviewAdapterV2.this;
            BitmapResultConsumer resultConsumer = new BitmapResultConsumer(reference, mediaItem, this, material2);
            NextConsumer nextConsumer = new NextConsumer(resultConsumer, 5);
            observerAuto.e(nextConsumer, new ErrorConsumer(LoadErrors.IMAGE, 3));
        }

        /**
         * Scans every child. True selects SimpleDraweeView instances and false selects PhotoView
         * instances. When several match, the last one wins, and null is returned when none does.
         */
        public final ImageView findChildImageView(FrameLayout parent, boolean drawImageLoadWhite) {
            View foundView = null;
            int childCount = parent.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View childView = parent.getChildAt(j);
                if (drawImageLoadWhite && (childView instanceof SimpleDraweeView)) {
                    foundView = childView;
                }
                if (!drawImageLoadWhite && (childView instanceof PhotoView)) {
                    foundView = childView;
                }
            }
            return (ImageView) foundView;
        }

        /**
         * Uses the adapter's activity window if there is one, otherwise the top activity tracked
         * by XYUtilsCenter. The result is null when neither exists.
         */
        public final Window getHostWindow() {
            Activity hostActivity = MaterialPreviewAdapterV2.this.activity;
            Window windowForHost;
            if (hostActivity != null) {
                windowForHost = hostActivity.getWindow();
            } else {
                windowForHost = null;
            }

            if (windowForHost == null) {
                XYUtilsCenter.Tracker tracker = XYUtilsCenter.tracker;
                if (tracker.getTopActivity() != null) {
                    Activity topActivity = tracker.getTopActivity();
                    windowForHost = topActivity != null ? topActivity.getWindow() : null;
                }
            }

            Logger.info("MaterialPreviewAdapterV2", "window is " + windowForHost);
            return windowForHost;
        }

        /**
         * Keeps the aspect ratio while aiming at about 25,000,000 pixels. For example, 8000×6000
         * gives ratio 1.333, height √18,750,000 → 4330 and width 5773, which is 24,997,090 pixels.
         * A height of 0 gives an infinite ratio, and the pair comes out as (0, 0).
         */
        public final Pair<Integer, Integer> calculateScaledSize(int originWidth, int originHeight) {
            double ratio = (double) originWidth / originHeight;
            int targetHeight2 = (int) Math.sqrt(25000000L / ratio);
            int targetWidth2 = (int) (ratio * targetHeight2);
            Logger.info("BitmapSizeLimitReset", "width " + targetWidth2 + " height " + targetHeight2);
            Integer width = targetWidth2;
            Integer height = targetHeight2;
            return new Pair<>(width, height);
        }

        public final boolean isOverPixelLimit(int originWidth, int originHeight) {
            // The cast to long comes first, so the product cannot overflow int. For example,
            // 30000×30000×4 = 3,600,000,000. The test is strict, so 5000×5000 (exactly
            // 100,000,000) is not over the limit, while 5001×5000 is.
            return (long) originWidth * originHeight * 4L > 100000000L;
        }
    }

    /**
     * The constructor looks up all views once and wires the click, touch, seek and playback
     * listeners. It also registers event-bus subscriptions in the adapter's disposables group.
     */
    public final class VideoPreviewHolderV2 extends RecyclerView.ViewHolder implements ScaleTransitionTarget {
        public static final int DEFAULT_PROGRESS = 0;
        public MediaItem mediaItem;
        public final View contentView;
        public final String logTag;
        public final CapaLocalVideoPlayView playerView;
        public final View coverView;
        public final RelativeLayout progressLayout;
        public final TextView progressText;
        public final TextView durationText;
        public final NestedAppCompatSeekBar progressSeekBar;
        public final ImageButton playButton;
        public final View accessModeView;

        public VideoPreviewHolderV2(View root) {
            super(root);
            this.contentView = root;
            this.logTag = "VideoPreviewHolderV2";
            this.playerView = (CapaLocalVideoPlayView) root.findViewById(R.id.capa_local_video_player);
            this.coverView = root.findViewById(R.id.coverView);
            this.progressLayout = (RelativeLayout) root.findViewById(R.id.progressLayout);
            ImageView videoStopImage = (ImageView) root.findViewById(R.id.videoStopImage);
            this.progressText = (TextView) root.findViewById(R.id.progressTv);
            this.durationText = (TextView) root.findViewById(R.id.durationTv);
            this.progressSeekBar = (NestedAppCompatSeekBar) root.findViewById(R.id.videoProgress);
            this.playButton = (ImageButton) root.findViewById(R.id.videoPlayBtn);
            this.accessModeView = root.findViewById(R.id.accessModeView);
            // Each time the item view attaches, the progress layout and play button are shown with
            // no delay.
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(View view) {
                    Views.showAfter(progressLayout, 0L);
                    Views.showAfter(playButton, 0L);
                }

                @Override
                public final void onViewDetachedFromWindow(View view) {
                }
            });
            // 8 is View.GONE, so the stop image is never shown by this holder.
            videoStopImage.setVisibility(8);
            Function2<? super Boolean, ? super Boolean, Boolean> playStateCallback = MaterialPreviewAdapterV2.this.onPlayStateChanged;
            if (playStateCallback != null) {
                Boolean bool = Boolean.TRUE;
                playStateCallback.invoke(bool, bool).booleanValue();
            }

            ViewExtensions.setWidthPx(this.progressText, (int) com.facebook.react.modules.core.b_2.a(1, 36));
            this.coverView.setOnClickListener(new CoverClickListener(this, MaterialPreviewAdapterV2.this, 2));
            this.playButton.setOnClickListener(new PlayButtonClickListener(this, MaterialPreviewAdapterV2.this, 0));
            this.progressLayout.setOnTouchListener(new ProgressTouchListener(this, 0));
            this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public boolean curPlayState;

                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean isSeekByUser) {
                    if (isSeekByUser) {
                        // Converts seek-bar thousandths to a player position. For example, 250 of
                        // a 60,000 duration gives 15,000. Only user drags seek here; programmatic
                        // setProgress calls are ignored.
                        float mTmpProgress = progress / 1000.0f * playerView.getVideoDuration();
                        Logger.debug(logTag,
                                "user seek, onProgressChanged called, position is " + progress + ", progress is " + mTmpProgress
                                + ", videoDuration is " + playerView.getVideoDuration());
                        long seekPosition = (long) mTmpProgress;
                        updateTimeText(seekPosition, playerView.getVideoDuration());
                        playerView.seek(seekPosition);
                    }
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                    // Remembers whether playback was running when the drag began and pauses it, so
                    // onStopTrackingTouch knows whether to resume.
                    curPlayState = playerView.isPlaying();
                    Logger.debug(logTag, "curPlayState is " + curPlayState);
                    if (curPlayState) {
                        playerView.pause2();
                        Function2<? super Boolean, ? super Boolean, Boolean> playStateCallback = MaterialPreviewAdapterV2.this.onPlayStateChanged;
                        if (playStateCallback != null) {
                            Boolean bool = Boolean.TRUE;
                            playStateCallback.invoke(bool, bool).booleanValue();
                        }
                    }
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar == null) {
                        return;
                    }
                    Logger.debug(logTag, "onStopTrackingTouch\uff0cseekBar.progress is " + seekBar.getProgress());
                    // Uses the same thousandths conversion as onProgressChanged, then restarts
                    // from that position only if the video was playing before the drag.
                    float progress = playerView.getVideoDuration() * seekBar.getProgress() / 1000.0f;
                    long seekPosition = (long) progress;
                    playerView.seek(seekPosition);
                    if (this.curPlayState) {
                        Logger.debug(logTag, "curPlayState is true, invoke playFromPosition " + progress);
                        playerView.playFromPosition(seekPosition);
                        VideoPreviewHolderV2.updatePlayButton(VideoPreviewHolderV2.this);
                    }
                }
            });
            playerView.setPlayBackListener(new CapaLocalVideoPlayView.PlayBackListener() {
                @Override
                public final void onPlay() {
                    Logger.debug(logTag, "notifyVideoFirstFramePresented()");
                    // The first played frame counts as preview-ready, the same signal applyBitmap
                    // gives for stills.
                    Function0<Unit> function0 = MaterialPreviewAdapterV2.this.onPreviewReady;
                    if (function0 != null) {
                        function0.invoke();
                    }
                }

                @Override
                public final void onPause() {
                    Logger.debug(logTag, "notifyPlaybackStopped()");
                    VideoPreviewHolderV2.updatePlayButton(VideoPreviewHolderV2.this);
                }

                @Override
                public final void onEnd() {
                    Logger.debug(logTag, "notifyPlaybackEOF()");
                    Logger.debug(logTag, "resetPlayerViewOnVideoEnd");
                    ViewExtensions.show(playButton);
                    progressSeekBar.setProgress(0);
                    updateTimeText(0L, playerView.getVideoDuration());
                    playerView.seek(0L);
                }

                @Override
                public final void onSeek(long progress) {
                    long videoDuration = playerView.getVideoDuration();
                    double position = progress;
                    double progressPercent = position / playerView.getVideoDuration();
                    Logger.debug(logTag, "onVideoProgressUpdate called, position is " + progress + ", videoDuration is " + videoDuration + ", progressPercent is " + progressPercent);
                    // Rounds up to thousandths: position 15,001 of 60,000 gives 250.017, which
                    // becomes 251. A zero duration makes the ratio infinite or NaN, which the int
                    // cast turns into Integer.MAX_VALUE or 0 before SeekBar clamps it.
                    progressSeekBar.setProgress((int) Math.ceil(position / playerView.getVideoDuration() * 1000));
                    updateTimeText(progress, playerView.getVideoDuration());
                }
            });
            // These two subscriptions depend on the adapter flag at construction time. Their
            // handles go into the adapter-wide group rather than a per-holder one.
            if (MaterialPreviewAdapterV2.this.isProgressMarginAdjusted) {
                Stream progressLayoutEvents = EventBus.observe(ProgressLayoutEvent.class);
                ProgressLayoutEventHandler progressHandler = new ProgressLayoutEventHandler(this, 3);
                CallbackConsumer progressConsumer = new CallbackConsumer(progressHandler, 4);
                HandlerConsumer progressErrorConsumer = new HandlerConsumer(StreamErrors.PROGRESS_LAYOUT, 4);
                Actions.EmptyAction onComplete = Actions.EMPTY;
                DisposableHandle progressSubscription = progressLayoutEvents.subscribe(progressConsumer, progressErrorConsumer, onComplete);
                MaterialPreviewAdapterV2.this.disposables.add(progressSubscription);
                Stream muteEvents = EventBus.observe(MuteStateEvent.class);
                VideoMuteStateHandler muteHandler = new VideoMuteStateHandler(this, 4);
                DispatchConsumer muteConsumer = new DispatchConsumer(muteHandler, 3);
                DisposableHandle muteSubscription = muteEvents.subscribe(muteConsumer, new CallbackConsumer(EventErrors.VIDEO_MUTE, 3), onComplete);
                MaterialPreviewAdapterV2.this.disposables.add(muteSubscription);
            }
            // Every video holder subscribes to VideoEvent, adding one more handle to the adapter's
            // group per holder created.
            Stream videoEvents = EventBus.observe(VideoEvent.class);
            VideoEventHandler videoEventHandler = new VideoEventHandler(this, 6);
            HandlerConsumer videoEventConsumer = new HandlerConsumer(videoEventHandler, 3);
            DisposableHandle videoSubscription = videoEvents.subscribe(videoEventConsumer, new DispatchConsumer(VideoEventErrors.DEFAULT, 2), Actions.EMPTY);
            MaterialPreviewAdapterV2.this.disposables.add(videoSubscription);
        }

        /**
         * The button's visibility mirrors isPlaying: hidden while playing, shown otherwise.
         */
        public static final void updatePlayButton(VideoPreviewHolderV2 holder) {
            if (holder.playerView.isPlaying()) {
                ViewExtensions.hide(holder.playButton);
            } else {
                ViewExtensions.show(holder.playButton);
            }
        }

        /**
         * Gives holder code outside this class body access to the enclosing adapter.
         */
        final MaterialPreviewAdapterV2 outer() {
            return MaterialPreviewAdapterV2.this;
        }

        @Override
        public final void scaleToOpen2(Activity activity, CoordinateInfo info, ItemCallbacks listener, float openRatio, SmartTouchLayout.ScaleMode mode) {
            MediaItem iMediaItem = mediaItem;
            if (iMediaItem == null) {
                return;
            }
            XYImageView xYImageView = (XYImageView) contentView.findViewById(R.id.videoCover);
            ScaleTransitions.scaleToOpen(activity, (ViewGroup) contentView, info, listener, openRatio, iMediaItem, TransitionStarts.VIDEO, TransitionEnds.VIDEO);
        }

        /**
         * The bottom margin is 54 dp when showMargin is true and 154 dp otherwise, and the
         * progress text always gets a 12 dp left margin. Setting the params again makes the views
         * lay out with the new margins.
         */
        public final void adjustProgressLayoutMargin(View progressLayoutView, boolean showMargin) {
            ViewGroup.MarginLayoutParams progressLayoutParams = (ViewGroup.MarginLayoutParams) progressLayoutView.getLayoutParams();
            View progressTextView = (TextView) progressLayoutView.findViewById(R.id.progressTv);
            ViewGroup.MarginLayoutParams textViewLayoutParams = (ViewGroup.MarginLayoutParams) progressTextView.getLayoutParams();
            if (showMargin) {
                progressLayoutParams.bottomMargin = Dimensions.dpToPx(54.0f);
            } else {
                progressLayoutParams.bottomMargin = Dimensions.dpToPx(154.0f);
            }
            textViewLayoutParams.leftMargin = Dimensions.dpToPx(12.0f);
            progressTextView.setLayoutParams(textViewLayoutParams);
            progressLayoutView.setLayoutParams(progressLayoutParams);
        }

        public final long getCurrentPositionFromSeekBar() {
            ProgressBar progressSeekBarSafeReturn = progressSeekBar;
            int progress = (progressSeekBarSafeReturn != null ? progressSeekBarSafeReturn.getProgress() : 0);
            // The inverse of the seek mapping, rounded up. For example, progress 250 with a 60,000
            // duration gives 15,000. A null seek bar counts as progress 0.
            double position = Math.ceil((double) progress / 1000 * playerView.getVideoDuration());
            Logger.debug("MaterialPreviewAdapterV2", "getCurPositionFromSeekBar called, position is " + position);
            return (long) position;
        }

        /**
         * Both labels go through the shared Date and formatter in turn. For example, (15,000,
         * 60,000) shows 00:15 and 01:00.
         */
        public final void updateTimeText(long playTime, long totalTime) {
            date.setTime(playTime);
            progressText.setText(timeFormat.format(date));
            date.setTime(totalTime);
            durationText.setText(timeFormat.format(date));
        }
    }
}
