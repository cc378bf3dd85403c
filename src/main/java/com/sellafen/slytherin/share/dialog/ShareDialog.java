/*
 * Shows a full-window share panel over an AppCompatActivity: it inflates a bottom-sheet layout,
 * optionally draws a cover picture for certain card types, lists share channels in an Epoxy
 * recycler, and sends impression and click events to the tracker. The ShareBean given at
 * construction drives every choice, notably card type, cover, channel list and whether
 * click-through is on. The dialog is its own ViewModelStoreOwner: onCreate creates the store
 * before asking ViewModelProvider for ShareViewModel, and dismiss clears it. With click-through,
 * onCreate registers an activity lifecycle watcher on the application, show lets outside touches
 * pass to the activity and anchors the window at the bottom, and dismiss unregisters the watcher.
 */
package com.sellafen.slytherin.share.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.MessageUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.databinding.DialogBottomSheetShareBinding;
import com.sellafen.slytherin.share.viewmodel.ShareViewModel;
import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareChannel;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;
import com.lorvodex.utils.core.ListUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerFactory;

import app.zalnoren.proto.EventType;

import app.download7.CrossPlatformEventBridge;

import app.share.ShareManager;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import handler.ShareHandler;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import app.ui.dispatch.DispatchingClickListener;
import app.ui.dispatch.OversizeBitmapProcessor;
import app.ui.dispatch.SwitchLambda;
import app.ui.dispatch.ShareDialogDismissListener;
import app.ui.dispatch.ActionLambda;
import app.ui.dispatch.ShareDialogActivityWatcher;
import app.widget.LoadingDialog;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import initializers.ShareDialogInitializer;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class ShareDialog extends Dialog implements ViewModelStoreOwner {

    /**
     * Both constants are 0; DEFAULT_INDEX is defined as STABILITY, so the two always match.
     */
    public static final int STABILITY = 0;
    public static final int DEFAULT_INDEX = STABILITY;

    /**
     * Public flag that starts false; this class never writes it after construction.
     */
    public boolean targetActivityOpened = false;
    /**
     * Assigned in onCreate from the dialog's own ViewModelStore, so it is null until the dialog
     * has been created.
     */
    public ShareViewModel shareViewModel;
    public final ShareBean shareBean;
    /**
     * Copy of shareBean.getCardType() taken in onCreate; it picks the background colour and
     * whether the cover picture is shown.
     */
    public String cardType;

    public final AppCompatActivity activity;

    /**
     * Receives this dialog and a ShareType; the constructor narrows the wildcard parameter type
     * with an unchecked cast.
     */
    public final Function2<Dialog, ShareType, Unit> onShareCallback;

    /**
     * Built lazily by ShareDialogInitializer with argument 1; getLazyViewModel reads it and casts
     * the value to ShareHandler.
     */
    public final Lazy viewModelLazy;

    /** The loading dialog shown while images are saved; built on first use (ActionLambda case 0). */
    @SuppressWarnings("unchecked")
    public final kotlin.Lazy<LoadingDialog> lazyValue = (kotlin.Lazy<LoadingDialog>) (kotlin.Lazy<?>) kotlin.LazyKt.lazy(new ActionLambda(this, 0));

    /**
     * Holds the ShareViewModel for the dialog's lifetime; dismiss clears it, which clears the
     * ViewModels it contains.
     */
    public ViewModelStore viewModelStore;

    /**
     * Fully qualified class name of the hosting activity, captured at construction and logged when
     * the lifecycle watcher is registered.
     */
    public final String activityName;

    /**
     * Non-null only between registration in onCreate (click-through case) and dismiss, which
     * unregisters it and resets it to null so a later dismiss skips the unregister.
     */
    public ShareDialogActivityWatcher lifecycleCallbacks;

    /**
     * Returns true when str equals either of the two marathon activity class names; any other
     * value, null included, gives false. The dialog argument is only null-checked.
     */
    public static final boolean isMarathonActivity(ShareDialog shareDialog, String str) {
        Objects.requireNonNull(shareDialog);
        if (Intrinsics.areEqual(str, "com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity")) {
            return true;
        }
        return Intrinsics.areEqual(str, "com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity");
    }

    /**
     * Uses the full-screen dialog style; window size, gravity and flags are adjusted later in
     * show.
     */
    public ShareDialog(final AppCompatActivity appCompatActivity, ShareBean shareBean, final Function2<? super Dialog, ? super ShareType, Unit> onShareCallback) {
        super(appCompatActivity, R.style.FullScreenDialogStyle);
        this.activity = appCompatActivity;
        this.shareBean = shareBean;
        this.onShareCallback = (Function2<Dialog, ShareType, Unit>) onShareCallback;
        this.viewModelLazy = kotlin.LazyKt.lazy(new ShareDialogInitializer(this, 1));
        this.activityName = appCompatActivity.getClass().getName();
    }

    /**
     * Turns a cover string into bare base64 for a data URI: blank input returns empty, any text up
     * to the last "base64," is dropped, all whitespace is removed, then '=' pads the length to a
     * multiple of 4. For example "ab cde" becomes "abcde", length 5, 5 % 4 = 1, so three '=' are
     * added, giving "abcde===". A length already divisible by 4 is left unchanged.
     */
    public final String normalizeBase64(String str) {
        if (StringsKt.isBlank(str)) return "";

        String str2 = str;
        if (StringsKt.contains(str, "base64,", false)) {
            String[] strArr = {"base64,"};
            // split breaks on every occurrence and last keeps only the final piece, so a repeated
            // prefix still leaves just the payload.
            str2 = CollectionsKt.last(StringsKt.split(str2, strArr, false, 0));
        }
        String replaceAll = Pattern.compile("\\s").matcher(str2).replaceAll("");
        int length = replaceAll.length() % 4;
        // Pad to a multiple of 4 characters
        if (length != 0) {
            int i = 4 - length;
            replaceAll = new StringBuilder(replaceAll).append(StringsKt.repeat("=", i)).toString();
        }
        return replaceAll;
    }

    /**
     * Sends a click event on page tab_page_my with the given id and name; the bean's descType goes
     * into share_type, with null mapped to an empty string.
     */
    public final void trackMyTabShare(int eventId, String elementName) {
        Tracker tracker = TrackerFactory.getTracker();
        HashMap hashMap = new HashMap();
        String descType = this.shareBean.getDescType();
        if (descType == null) {
            descType = "";
        }
        hashMap.put("share_type", descType);
        EventType action = EventType.CLICK;
        // Locking the tracker keeps building and sending this event from interleaving with other
        // threads that lock the same instance.
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = eventId;
            event.pageName = "tab_page_my";
            event.eventName = elementName;
            event.eventType = action;
            event.params = hashMap;
            tracker.track(event);
        }
    }

    /**
     * Click event with empty params; the page name falls back to webview when the bean has none,
     * the same fallback show uses for its impression.
     */
    public final void trackNativeClick(int eventId, String elementName) {
        Tracker tracker = TrackerFactory.getTracker();
        HashMap hashMap = new HashMap();
        String pageName = this.shareBean.getPageName();
        if (pageName == null) {
            pageName = "webview";
        }
        EventType action = EventType.CLICK;
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = eventId;
            event.pageName = pageName;
            event.eventName = elementName;
            event.eventType = action;
            event.params = hashMap;
            tracker.track(event);
        }
    }

    /**
     * Fixed passport click event 87014 on personal_share_card; the numeric share type is sent as
     * its decimal string.
     */
    public final void trackPassportShare(int shareType) {
        Tracker tracker = TrackerFactory.getTracker();
        HashMap hashMap = new HashMap();
        hashMap.put("share_type", String.valueOf(shareType));
        EventType action = EventType.CLICK;
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = 87014;
            event.pageName = "personal_share_card";
            event.eventName = "personal_page_passport_share";
            event.eventType = action;
            event.params = hashMap;
            tracker.track(event);
        }
    }

    /**
     * School PK share click; the school name is put as is, so a null name becomes a null map
     * value, which HashMap accepts.
     */
    public final void trackSchoolPkShare(int shareType) {
        Tracker tracker = TrackerFactory.getTracker();
        HashMap hashMap = new HashMap();
        hashMap.put("school_pk_school_name", this.shareBean.getSchoolName());
        hashMap.put("share_type", String.valueOf(shareType));
        EventType action = EventType.CLICK;
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = 86115;
            event.pageName = "school_pk_rule_page";
            event.eventName = "school_pk_school_pkgame_share";
            event.eventType = action;
            event.params = hashMap;
            tracker.track(event);
        }
    }

    /**
     * Tears down in this order: the window, the ViewModels, the lifecycle watcher; then it sends
     * native_share_panel_dismiss to the cross-platform side and releases the ImmersionBar bound in
     * onCreate.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        ViewModelStore store = this.viewModelStore;
        (store == null ? null : store).clear();

        if (this.lifecycleCallbacks != null) {
            try {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
                Logger.log("ShareDialog", "Activity 生命周期回调已取消注册");
            } catch (Exception e) {
                // A failure to unregister is only logged; the field is still cleared right after.
                MessageUtils.logException(e, new StringBuilder("取消注册 Activity 生命周期回调失败: "), "ShareDialog");
            }
            this.lifecycleCallbacks = null;
        }

        CrossPlatformEventBridge eventBus = CrossPlatformEventBridge.instance;
        // The event carries an empty payload, so listeners learn only that the panel closed.
        CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("native_share_panel_dismiss", ""));
        // Pairs with ImmersionBar.with(activity, this) in onCreate.
        ImmersionBar.destroy(this.activity, this);
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        ViewModelStore store = this.viewModelStore;
        return store == null ? null : store;
    }

    /**
     * Builds the view, view model, visuals and channels, then registers the click-through watcher.
     * Dialog.show runs this on first show, before the window setup in the overridden show.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View inflatedView = this.activity.getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_share, null, false);
        // Each required child is looked up in turn and missingId always holds the id being
        // checked, so if one fails the later views stay null and the exception below names the
        // first missing one. The two containers are only checked for presence, not kept.
        int missingId = R.id.container_share_delete;
        LinearLayout rootLayout = null;
        SimpleDraweeView sharePicView = null;
        ImageView closeView = null;
        EpoxyRecyclerView channelRecyclerView = null;
        if ((LinearLayout) ViewBindings.findChildViewById(inflatedView, missingId) != null) {
            missingId = R.id.container_share_edit;
            if ((LinearLayout) ViewBindings.findChildViewById(inflatedView, missingId) != null) {
                missingId = R.id.iv_school_share_pic;
                sharePicView = (SimpleDraweeView) ViewBindings.findChildViewById(inflatedView, missingId);
                if (sharePicView != null) {
                    missingId = R.id.iv_share_close;
                    closeView = (ImageView) ViewBindings.findChildViewById(inflatedView, missingId);
                    if (closeView != null) {
                        rootLayout = (LinearLayout) inflatedView;
                        missingId = R.id.rcv_share_channel;
                        channelRecyclerView = (EpoxyRecyclerView) ViewBindings.findChildViewById(inflatedView, missingId);
                    }
                }
            }
        }
        // channelRecyclerView is set only after every earlier lookup succeeded, so null here
        // covers any missing view, the recycler included.
        if (channelRecyclerView == null) {
            String resourceName = inflatedView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        final DialogBottomSheetShareBinding rootShareLayout = new DialogBottomSheetShareBinding(rootLayout, sharePicView,
                closeView, rootLayout, channelRecyclerView);
        setContentView(rootLayout);

        // Order matters: the store must be set before the provider below reads it through
        // getViewModelStore.
        this.viewModelStore = new ViewModelStore();
        this.shareViewModel = new ViewModelProvider(this).get(ShareViewModel.class);

        String cardType = this.shareBean.getCardType();
        this.cardType = cardType;

        // schoolShare and the two result-style types each get their own background colour; any
        // other type, null included, is fully transparent.
        if (Intrinsics.areEqual(cardType, "schoolShare")) {
            rootLayout.setBackgroundColor(Color.parseColor("#1A070709"));
        } else if (Intrinsics.areEqual(this.cardType, "marathonPassport") || Intrinsics.areEqual(this.cardType, "schoolResultShare")) {
            rootLayout.setBackgroundColor(Color.parseColor("#E6000000"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Only these card types show the share picture
        SimpleDraweeView simpleDraweeView = null;
        // The switch matches on hashCode and then equals, so only the three exact strings select
        // the picture; for every other value simpleDraweeView stays null, and that null also
        // reaches the close listener.
        if (this.cardType != null) {
            switch (cardType.hashCode()) {
                case -729907794:
                    if (cardType.equals("schoolResultShare")) {
                        simpleDraweeView = sharePicView;
                        break;
                    }
                    break;
                case -223332664:
                    if (cardType.equals("marathonPassport")) {
                        simpleDraweeView = sharePicView;
                        break;
                    }
                    break;
                case 1316228299:
                    if (cardType.equals("schoolShare")) {
                        simpleDraweeView = sharePicView;
                        break;
                    }
                    break;
            }
        }
        if (simpleDraweeView != null) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            Logger.log("share_log", "share_pic_base64:" + this.shareBean.getCover());

            String cover = this.shareBean.getCover();
            if (cover == null) cover = "";

            try {
                Uri uri;
                if (!StringsKt.startsWith(cover, "file:///data", false)) {
                    uri = Uri.parse("data:image/*;base64," + normalizeBase64(cover));
                } else {
                    uri = Uri.parse(cover);
                }
                final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                // Resize options ask the pipeline to downsample toward 375 by 812 before the
                // postprocessor runs on the decoded bitmap.
                builder.setResizeOptions(new ResizeOptions(375, 812));
                builder.setPostprocessor(new OversizeBitmapProcessor());
                ImageRequest imageRequest = builder.build();

                final PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
                draweeControllerBuilder.setImageRequest(imageRequest);
                // Passing the old controller lets Fresco reuse it instead of building a fresh one
                // each time.
                draweeControllerBuilder.setOldController(simpleDraweeView.getController());
                simpleDraweeView.setController(draweeControllerBuilder.build());
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        // With click-through the layout does not pad for system windows, which suits the
        // bottom-anchored wrap-content window set in show.
        if (this.shareBean.getEnableClickThrough()) {
            rootShareLayout.shareLayout.setFitsSystemWindows(false);
        }

        // Bean channels win when present; otherwise multi-image shares get four fixed channels
        // typed save_image, xhs_share, more_share and feed_back, and other shares the ShareManager
        // defaults.
        List channels = this.shareBean.getShareChannels();
        if (channels == null) {
            if (this.shareBean.isMultiImage()) {
                final ShareManager.Utils channelHelper = ShareManager.Utils.INSTANCE;
                channels = ListUtils.listOf(
                        new ShareChannel("save_image", "一键保存",
                                channelHelper.getResourceUri(R.drawable.img_share_album, getContext()),
                                null, null, null, null, null, null),
                        new ShareChannel("xhs_share", "小红书",
                                channelHelper.getResourceUri(R.drawable.img_share_xhs, getContext()),
                                null, null, null, null, null, null),
                        new ShareChannel("more_share", "分享更多",
                                channelHelper.getResourceUri(R.drawable.img_share_more, getContext()),
                                null, null, null, null, null, null),
                        new ShareChannel("feed_back", "反馈",
                                channelHelper.getResourceUri(R.drawable.img_share_feed_back, getContext()),
                                null, null, null, null, null, null));
            } else {
                channels = ShareManager.Utils.INSTANCE.getShareChannels(getContext());
            }
        }

        ArrayList list = new ArrayList<>();
        // For schoolShare a copy_link_share channel is appended unless the bean's own list already
        // has one. The check reads shareBean.getShareChannels(), not the resolved list, so a null
        // or empty bean list always gets the extra channel.
        if (Intrinsics.areEqual(this.shareBean.getCardType(), "schoolShare")) {
            List channelList = this.shareBean.getShareChannels();
            boolean hasCopyCode = false;
            if (channelList != null && !channelList.isEmpty()) {
                Iterator non_null_iterator = channelList.iterator();
                // The loop stops at the first copy_link_share; running out of items leaves
                // hasCopyCode false.
                while (true) {
                    if (non_null_iterator.hasNext()) {
                        boolean isCopyLink = Intrinsics.areEqual(((ShareChannel) non_null_iterator.next()).getType(), "copy_link_share");

                        if (!isCopyLink) continue;

                        hasCopyCode = true;
                        break;
                    }
                    hasCopyCode = false;
                    break;
                }
            }
            if (!hasCopyCode) {
                list.add(new ShareChannel("copy_link_share", "口令复制",
                        new Uri.Builder().scheme("android.resource")
                                .authority(getContext().getResources().getResourcePackageName(R.drawable.img_share_copy_code))
                                .appendPath(getContext().getResources().getResourceTypeName(R.drawable.img_share_copy_code))
                                .appendPath(getContext().getResources().getResourceEntryName(R.drawable.img_share_copy_code))
                                .build().toString(), null, null, null, null, null, null));
            }
        }

        // Extra channels go after the base ones; plus returns a new list and leaves both inputs
        // untouched.
        final List finalChannels = CollectionsKt.plus(channels, list);

        /* Channels */
        rootShareLayout.shareList.setItemSpacingDp(26);
        // SwitchLambda receives the merged channel list and this dialog to build the Epoxy models.
        rootShareLayout.shareList.withModels((Function1) new SwitchLambda(0, finalChannels, this));

        // The close icon's touch area is widened by 40dp converted to pixels; its listener also
        // gets the picture view, which is null for card types without a cover.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(rootShareLayout.closeIcon, com.blankj.utilcode.util.SizeUtils.dp2px(40.0f));
        rootShareLayout.closeIcon.setOnClickListener(new DispatchingClickListener(0, this, simpleDraweeView));

        setOnDismissListener(new ShareDialogDismissListener(this));

        // Makes the system bars transparent for this dialog; released in dismiss.
        final ImmersionBar immersionBar = ImmersionBar.with(this.activity, this);
        immersionBar.transparentBar();
        immersionBar.init();

        // The watcher is registered on the application, so it sees lifecycle events from every
        // activity until dismiss removes it.
        if (this.shareBean.getEnableClickThrough()) {
            this.lifecycleCallbacks = new ShareDialogActivityWatcher(this);

            try {
                this.activity.getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                Logger.log("ShareDialog", "Activity 生命周期回调已注册，当前 Activity: " + this.activityName);
            } catch (Exception e) {
                MessageUtils.logException(e, new StringBuilder("注册 Activity 生命周期回调失败: "), "ShareDialog");
            }
        }
    }

    /**
     * After the base show, reshapes the window: full screen and centred by default, or
     * wrap-content at the bottom with click-through. It then logs the panel impression under the
     * bean's page name and a passport impression.
     */
    @Override
    @SuppressLint({"ObsoleteSdkInt"})
    public final void show() {
        super.show();

        Window window = getWindow();
        // With no window, the method returns before any layout change or impression is recorded.
        if (window == null) return;

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        if (this.shareBean.getEnableClickThrough()) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        }

        // Only schoolShare dims what lies behind (0.85); all other types use no dim.
        params.dimAmount = Intrinsics.areEqual(this.shareBean.getCardType(), "schoolShare") ? 0.85f : 0.0f;
        window.setAttributes(params);

        Logger.log("ShareDialog", new StringBuilder().append("Window 参数设置完成: width=").append(params.width)
                .append(", height=").append(params.height).append(", gravity=").append(params.gravity).toString());

        if (this.shareBean.getEnableClickThrough()) {
            // setFlags replaces only these bits, so touches outside the dialog reach the activity
            // underneath.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            Logger.log("ShareDialog", "Window 标志设置: FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCH_MODAL (点击透传已启用)");
        } else {
            // Without click-through the dialog stays modal, may draw beyond the screen limits, and
            // dims what lies behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            Logger.log("ShareDialog", "Window 标志设置: FLAG_LAYOUT_IN_SCREEN (点击透传已禁用)");
        }

        // Transparent window background, so only the layout's own colour shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setSystemUiVisibility(1280);

        String pageName = this.shareBean.getPageName();
        if (pageName == null) pageName = "webview";

        final Tracker tracker = TrackerFactory.getTracker();
        HashMap hashMap = new HashMap();
        // Both impression events reuse this IMPRESSION type and the NATIVE source set in the first
        // block.
        EventType action = EventType.IMPRESSION;
        TrackEvent.Source source;
        synchronized (tracker) {
            source = TrackEvent.Source.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = 75496;
            event.pageName = pageName;
            event.eventName = "app_share_pannel";
            event.eventType = action;
            event.params = hashMap;
            tracker.track(event);
        }

        // The passport impression 87015 is sent on every show, whatever the card type, with empty
        // params.
        final Tracker passportTracker = TrackerFactory.getTracker();
        HashMap hashMap2 = new HashMap();
        synchronized (passportTracker) {
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = 87015;
            event.pageName = "personal_share_card";
            event.eventName = "personal_page_passport_share";
            event.eventType = action;
            event.params = hashMap2;
            passportTracker.track(event);
        }
    }

    /**
     * Static accessor that forces viewModelLazy and casts its value to ShareHandler; the first
     * call runs the initializer.
     */
    public static final ShareHandler getLazyViewModel(ShareDialog shareDialog) {
        return (ShareHandler) shareDialog.viewModelLazy.getValue();
    }
}
