/*
 * Handles list-item clicks and a future-completer hook through one class, while the three Sentry
 * accept overrides have empty bodies. For a share dialog click, onClick turns the clicked channel
 * into a ShareBean filled from the dialog's image path, title, subtitle and tag. It then launches
 * that channel's share task in the fragment's view lifecycle scope, dismisses the dialog and
 * records a click event. For a diary feed click, it opens the note detail route and records one
 * click event, chosen by which location field of the fragment's request is set. attachCompleter in
 * mode 0 hands the completer out through a shared AtomicReference so the future can be completed
 * elsewhere.
 */
package androidx.camera.core;

import app.log.AppLog;

import android.content.Context;
import android.view.View;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.camera.video.VideoCapture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.dispatch.SaveToLocalCoroutine;
import app.ui.dispatch.ShareToMoreTask;
import app.ui.dispatch.ShareToQqFriendTask;
import app.ui.dispatch.ShareToQqZoneTask;
import app.ui.dispatch.ShareToWechatFriendTask;
import app.ui.dispatch.ShareToWechatMomentsTask;
import app.ui.dispatch.ShareToXhsAction;

import app.share.ShareManager;


import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.sellafen.slytherin.share.dialog.ShareDialogFragment;
import com.sellafen.slytherin.share.viewmodel.ShareViewModel;
import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareChannel;
import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment;

import share.ShareHelper;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.util.HintUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import toast.ToastUtils;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import app.training.AppUtils;
import numeric.StringUtils;
import app.coroutines.CoroutineLauncher;
import app.zalnoren.proto.EventType;
import app.router2.FlooRouter;
import app.callaren.CallaRenSportListRequest;
import app.school.dto.SelsaRix;
import kotlin.random.Random;

/**
 * One class serves several callback interfaces. What first and second hold depends on which method
 * is called and, for onClick and attachCompleter, on mode. Each method casts them, so a mismatched pair
 * throws ClassCastException only when the callback runs.
 */
public final class ModePairCallbacks implements CallbackToFutureAdapter.Resolver, OnModelClickListener, HintUtils.SentryHintFallback, Scope.IWithTransaction, HintUtils.SentryConsumer {

    /**
     * Selects the branch: onClick treats 3 as a share-channel click and every other value as a
     * diary click, while attachCompleter treats 0 and 1 specially and every other value alike.
     */
    public final int mode;

    /**
     * In a mode-3 click, the list of ShareChannel indexed by the click position; in other clicks,
     * the clicked SelsaRix; in attachCompleter mode 0, any object whose hashCode labels the
     * future.
     */
    public final Object first;

    /**
     * The ShareDialogFragment or DiaryTrackListFragment that owns the clicked list, or, in
     * attachCompleter mode 0, the AtomicReference that receives the completer.
     */
    public final Object second;

    /**
     * Returns without touching the transaction, so this callback has no effect on the scope.
     */
    @Override
    public final void accept(ITransaction scope) {
        // Sentry's SentryGestureListener.clearScope lambda reads the listener's private activeTransaction: not written out.
    }

    // Mode 3 handles a click on a share channel, any other mode a click on a diary feed item.
    @Override
    public final void onClick(EpoxyModel model, Object boundObject, View clickedView, int position) {
        // Modes 0, 1, 2 and any value other than 3 all reach the diary branch, so a share instance
        // must be built with exactly 3.
        switch (this.mode) {
            case 3:
                {
                    List shareChannels = (List) this.first;
                    ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.second;
                    // The Epoxy position indexes straight into first, so the channel list must be
                    // in the same order as the models; a position outside it throws
                    // IndexOutOfBoundsException.
                    ShareChannel shareChannel = (ShareChannel) shareChannels.get(position);
                    // The selection callback runs before the image check, so it fires even when
                    // the share is then abandoned for a missing image.
                    Function1 onChannelSelected = shareDialogFragment.onChannelSelected;
                    if (onChannelSelected != null) {
                        onChannelSelected.invoke(shareChannel);
                    }
                    String loadedImagePath = shareDialogFragment.loadedImagePath;
                    ShareBean shareBean;
                    // A null or empty image path stops the share: a toast is shown, a warning with
                    // the remote imageUrl is logged, and shareBean stays null, so the dialog stays
                    // open and no event is tracked.
                    if (loadedImagePath == null || loadedImagePath.length() == 0) {
                        ToastUtils.showText("分享图片加载中，请稍后...");
                        AppLog.logWarn("ShareDialogFragment", shareChannel.getName() + "分享出错，localImagePath.isNullOrEmpty() shareImageUri = " + shareDialogFragment.imageUrl);
                        shareBean = null;
                    } else {
                        String title = shareDialogFragment.title;
                        // An empty title is folded into null so the fallback below covers both
                        // cases; a non-empty title, even one of only spaces, is kept.
                        if (title == null || title.length() == 0) {
                            title = null;
                        }
                        // A missing title falls back to a random one of
                        // ShareManager.sigmaCopies.
                        if (title == null) {
                            // Kotlin's random throws NoSuchElementException if getSigmaCopies()
                            // returns an empty collection.
                            title = (String) CollectionsKt.random((Collection) ShareManager.INSTANCE.getSigmaCopies(), Random.Default);
                        }
                        String desc = shareDialogFragment.subtitle;
                        // The subtitle is folded the same way: null or empty falls back to
                        // getShareHashtags(), so desc always comes from one of the two.
                        if (desc == null || desc.length() == 0) {
                            desc = null;
                        }
                        if (desc == null) {
                            desc = ShareManager.INSTANCE.getShareHashtags();
                        }
                        // Only the loaded image path goes into the constructor; the text fields
                        // are set afterwards, each value going to both the general and the
                        // xhs-specific field.
                        shareBean = new ShareBean(null, null, null, shareDialogFragment.loadedImagePath, null, null, null, null, null, null, null,
                                null, null, false, null, null, null, null, false);
                        shareBean.setTitle(title);
                        shareBean.setXhsTitle(title);
                        shareBean.setDesc(desc);
                        shareBean.setXhsDesc(desc);
                        // The tag doubles as the share link and the copy code; when it is null or
                        // empty, neither setter is called and both keep the constructor's null.
                        String link = shareDialogFragment.tag;
                        if (link != null) {
                            if (link.length() == 0) {
                                link = null;
                            }
                            if (link != null) {
                                shareBean.setLink(link);
                                shareBean.setCopyCode(link);
                            }
                        }
                    }
                    if (shareBean != null) {
                        // A null type skips the switch and falls through to the custom-channel log
                        // and dismissal below, like any unlisted type.
                        String type = shareChannel.getType();
                        if (type != null) {
                            switch (type) {
                                case "wechat_friend_share":
                                    {
                                        // The task runs in the fragment's view lifecycle scope, so
                                        // it is cancelled once that lifecycle is destroyed;
                                        // getViewLifecycleOwner throws IllegalStateException if
                                        // the fragment has no view at this point.
                                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToWechatFriendTask(shareDialogFragment, shareBean), 3);
                                        shareDialogFragment.tryDismiss();
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        // Each tracked channel builds its own event under page
                                        // tab_page_my; only the fixed id and name differ between
                                        // the wechat, qq, qzone, xhs and save_image branches.
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 86152;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_wx_friend";
                                        eventBuilder.eventType = EventType.CLICK;
                                        // share_type is added only when it is non-null and not
                                        // blank, so a value of only spaces is dropped.
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            // Every extra parameter is copied as is, with keys and
                                            // values cast to String, so a map holding any other
                                            // type throws ClassCastException here, after the share
                                            // has already been launched and the dialog dismissed.
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                // Follows the same sequence as the friend branch, with the moments
                                // task and its own event id and name.
                                case "wechat_moments_share":
                                    {
                                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToWechatMomentsTask(shareDialogFragment, shareBean), 3);
                                        shareDialogFragment.tryDismiss();
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 86151;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_wx_moment";
                                        eventBuilder.eventType = EventType.CLICK;
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                case "qq_share":
                                    {
                                        // Without an activity the qq task is not launched and the
                                        // dialog stays open, yet the click event below is still
                                        // recorded; the qzone, xhs and save_image branches follow
                                        // the same rule.
                                        FragmentActivity activity = shareDialogFragment.getActivity();
                                        if (activity != null) {
                                            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToQqFriendTask(shareDialogFragment, activity, shareBean), 3);
                                            shareDialogFragment.tryDismiss();
                                        }
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 122887;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_qq_friend";
                                        eventBuilder.eventType = EventType.CLICK;
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                case "qzone_share":
                                    {
                                        FragmentActivity activity = shareDialogFragment.getActivity();
                                        if (activity != null) {
                                            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToQqZoneTask(shareDialogFragment, activity, shareBean), 3);
                                            shareDialogFragment.tryDismiss();
                                        }
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 122888;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_qq_zone";
                                        eventBuilder.eventType = EventType.CLICK;
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                case "xhs_share":
                                    {
                                        FragmentActivity activity = shareDialogFragment.getActivity();
                                        if (activity != null) {
                                            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToXhsAction(shareDialogFragment, activity, shareBean), 3);
                                            shareDialogFragment.tryDismiss();
                                        }
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 86153;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_xhs";
                                        eventBuilder.eventType = EventType.CLICK;
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                // Unlike the other channels, a missing activity returns at once
                                // with the dialog still open, and this channel records no click
                                // event in either case.
                                case "more_share":
                                    {
                                        FragmentActivity activity = shareDialogFragment.getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, new ShareToMoreTask(shareDialogFragment, activity, shareBean), 3);
                                        shareDialogFragment.tryDismiss();
                                        return;
                                    }
                                // The clipboard copy happens only when viewModel is set, though
                                // the view model itself is not passed on; the dialog is dismissed
                                // either way and no click event is recorded.
                                case "copy_link_share":
                                    {
                                        ShareViewModel shareViewModel = shareDialogFragment.viewModel;
                                        if (shareViewModel != null) {
                                            ShareHelper.INSTANCE.copyCodeToClipboard(shareBean);
                                        }
                                        shareDialogFragment.tryDismiss();
                                        return;
                                    }
                                case "save_image":
                                    {
                                        FragmentActivity activity = shareDialogFragment.getActivity();
                                        if (activity != null) {
                                            // SaveToLocalCoroutine is no suspend lambda: its suspend execute() is the coroutine's body.
                                            SaveToLocalCoroutine saveToLocal = new SaveToLocalCoroutine(shareDialogFragment, activity, shareBean);
                                            CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(shareDialogFragment.getViewLifecycleOwner()), null, null, (scope, continuation) -> saveToLocal.execute(continuation), 3);
                                            shareDialogFragment.tryDismiss();
                                        }
                                        String shareType = shareDialogFragment.shareType;
                                        Map extraParams = shareDialogFragment.extraParams;
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 86154;
                                        eventBuilder.pageName = "tab_page_my";
                                        eventBuilder.eventName = "appframe_share_save_album";
                                        eventBuilder.eventType = EventType.CLICK;
                                        if (shareType != null && !StringUtils.isBlank(shareType)) {
                                            eventBuilder.addParam("share_type", shareType);
                                        }
                                        if (extraParams != null) {
                                            for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                                                eventBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
                                            }
                                        }
                                        TrackerFactory.getTracker().track(eventBuilder);
                                        return;
                                    }
                                // Unlisted types leave the switch and reach the log and dismissal
                                // below.
                                default:
                                    break;
                            }
                        }
                        // Reached for a null or unlisted type: the type is logged at debug level
                        // and the dialog is closed, with no task launched and no event tracked.
                        AppLog.logDebug("ShareDialogFragment", "自定义分享渠道: " + shareChannel.getType());
                        shareDialogFragment.tryDismiss();
                    }
                    return;
                }
            default:
                {
                    // Diary click: first is the clicked SelsaRix and second is the owning
                    // fragment; position and the other Epoxy arguments are unused here.
                    SelsaRix selsaRix = (SelsaRix) this.first;
                    DiaryTrackListFragment diaryTrackListFragment = (DiaryTrackListFragment) this.second;
                    String noteId = selsaRix.getNoteId();
                    // A null note id ends the click with neither navigation nor tracking.
                    if (noteId != null) {
                        Context context = diaryTrackListFragment.getContext();
                        // A fragment without a context skips navigation but still records the
                        // click below.
                        if (context != null) {
                            // The note id is appended as is; %23 is the percent-encoded '#', so
                            // the background colour parameter reads #0E0E11.
                            FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/note-detail?noteId=" + noteId
                                    + "&custom_backgroundColor=%230E0E11&closeMore=true").navigate(context, null);
                        }
                        // With no request set, nothing is tracked.
                        CallaRenSportListRequest callaRenSportListRequest = diaryTrackListFragment.request;
                        if (callaRenSportListRequest != null) {
                            String cityCode = callaRenSportListRequest.getCityCode();
                            // Only one event is sent, chosen by the first non-blank code in the
                            // order city, country, runway; for example, a blank city code and a
                            // country code "CN" send event 103949 on page map_diary_country.
                            if (cityCode != null && !StringUtils.isBlank(cityCode)) {
                                EventTracker tracker = TrackerFactory.getTracker();
                                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                eventBuilder.eventId = 103951;
                                eventBuilder.pageName = "map_diary_city";
                                eventBuilder.eventName = "callaren_map_diary_city_feed_click";
                                eventBuilder.addParam("note_id", noteId);
                                eventBuilder.eventType = EventType.CLICK;
                                tracker.track(eventBuilder);
                            } else {
                                String countryCode = callaRenSportListRequest.getCountryCode();
                                if (countryCode != null && !StringUtils.isBlank(countryCode)) {
                                    EventTracker tracker = TrackerFactory.getTracker();
                                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                    eventBuilder.eventId = 103949;
                                    eventBuilder.pageName = "map_diary_country";
                                    eventBuilder.eventName = "callaren_map_diary_country_feed_click";
                                    eventBuilder.addParam("note_id", noteId);
                                    eventBuilder.eventType = EventType.CLICK;
                                    tracker.track(eventBuilder);
                                } else {
                                    // If the runway id is also null or blank, the click goes
                                    // untracked.
                                    String runwayId = callaRenSportListRequest.getRunwayId();
                                    if (runwayId != null && !StringUtils.isBlank(runwayId)) {
                                        EventTracker tracker = TrackerFactory.getTracker();
                                        TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                                        eventBuilder.eventId = 103947;
                                        eventBuilder.pageName = "map_diary_marker_panel";
                                        eventBuilder.eventName = "callaren_map_diary_marker_panel_feed_click";
                                        eventBuilder.addParam("note_id", noteId);
                                        eventBuilder.eventType = EventType.CLICK;
                                        tracker.track(eventBuilder);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Ignores both arguments and returns, so this fallback does nothing.
     */
    @Override
    public final void accept(Object value, Class type) {
        // Sentry's AsyncHttpTransport.EnvelopeSender lambda: that class and its options are private, so it is not written out.
    }

    public ModePairCallbacks(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    /**
     * Ignores the value and returns.
     */
    @Override
    public final void accept(Object value) {
        // Sentry's EnvelopeSender.processFile lambda (private lambda$processFile$2, private safeDelete): not callable.
    }

    /**
     * CallbackToFutureAdapter calls this once when the future is created and uses the returned
     * object only as a label in the future's toString.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.mode) {
            case 0:
                // SurfaceRequest's initialSurfaceRecreationCompleter lambda: keeps the completer and
                // names the future.
                ((AtomicReference) this.second).set(completer);
                // The label carries first's hashCode: a hashCode of 1234 gives
                // SurfaceRequest-surface-recreation(1234). Setting the reference replaces any
                // completer stored there earlier.
                return "SurfaceRequest-surface-recreation(" + this.first.hashCode() + ")";
            // Returning null leaves the future without a label, and the completer is not kept
            // here.
            case 1:
                // InternalImageProcessor's private safeProcess lambda uses the processor's private image processor, not reachable; nothing is attached.
                return null;
            default:
                // VideoCapture's private surface-update lambda uses the capture's private state, not reachable; nothing is attached.
                return null;
        }
    }
}
