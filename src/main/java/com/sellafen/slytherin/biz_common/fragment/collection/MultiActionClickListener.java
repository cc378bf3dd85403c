/*
 * Single View.OnClickListener that dispatches on caseIndex to one of six unrelated click actions,
 * casting target and payload to the types that case expects. The actions are: local share from the
 * piece-collection share screen, toggling video preview playback, opening a help page for a
 * health-data connect screen, confirming a route filter dialog, choosing a mood emoji, and, in the
 * default case, abandoning a running note. A wrong pairing of index and objects fails with
 * ClassCastException at click time. The default case ends the publish transition, may route to the
 * note detail page, reports analytics, resets shared identifiers, deletes the draft and finishes
 * the activity.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.dorbevo.sigma.album.preview.view.CapaLocalVideoPlayView;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.route.adapter.RouteFilterOptionAdapter;
import com.dorbevo.sigma.route.dialog.LordeVioFilterDialogFragment;
import com.dorbevo.sigma.run.fragment.ValleNoFragment;
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment;
import com.dorbevo.sigma.run.fragment.NoteDiscardPublishCoroutine;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;
import com.dorbevo.sigma.run.viewmodel.MemoryStampSlideViewModel;
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel;
import com.bellanor.google.protobuf.u_2;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;
import com.lorvodex.library.videoedit.XavPlayerView;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import java.util.Map;
import java.util.Set;

import app.zalnoren.proto.EventType;
import app.download7.CrossPlatformEventBridge;
import kotlin.collections.CollectionsKt;
import app.config4.ConfigSyncManager;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import app.coroutines.CoroutineLauncher;
import app.log.AppLog;
import app.photo.cache.PhotoUriCacheManager;
import kotlin.reflect.KProperty;
import app.resources.LanguageManager;
import app.jalvenor.RouteFilterData;
import app.router2.FlooRouter;
import app.recovery2.PublishRegistry;
import app.share.ShareManager;
import app.storage.KeyValueStore;
import zenbefen.ImportGuideUrls;
import trace.TraceIdHolder;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;
import devicecompat.ViewAnimUtils;
import app.vo.EmojiSectionVo;

/** Click handler shared by several screens; caseIndex selects the action. */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick: 0 local share, 1 video play/pause, 2 help page, 3 filter
     * confirm, 4 emoji choice, and anything else the note discard flow.
     */
    public final int caseIndex;
    /**
     * Object the selected case acts on, cast to a fixed type per case. A mismatched caseIndex and
     * target fail with ClassCastException when clicked.
     */
    public final Object target;
    /**
     * Extra argument, cast per case; case 0 never reads it.
     */
    public final Object payload;

    public MultiActionClickListener(int caseIndex, Object target, Object payload) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                PieceCollectionShareFragment fragment = (PieceCollectionShareFragment) this.target;
                ShareBean bean = fragment.shareBean;
                // Without a prepared share bean the click does nothing. The click report with code
                // "3" is sent only when a share actually starts.
                if (bean != null) {
                    PieceCollectionShareFragment.reportShareClick("3");
                    FragmentActivity activity = fragment.requireActivity();
                    ShareManager.INSTANCE.share(activity, bean, ShareType.LOCAL);
                }
                break;
            }
            case 1: {
                MaterialPreviewAdapterV2.VideoPreviewHolderV2 holder =
                        (MaterialPreviewAdapterV2.VideoPreviewHolderV2) this.target;
                MaterialPreviewAdapterV2 adapter = (MaterialPreviewAdapterV2) this.payload;

                // Playback state is read once before toggling, so every branch below, including
                // the play button visibility, acts on the state the user saw when clicking.
                boolean isPlaying = holder.getPlayView().isPlaying();
                RelativeLayout container = holder.getProgressLayout();
                CapaLocalVideoPlayView player = holder.getPlayView();
                if (isPlaying) {
                    AppLog.logDebug("CapaLocalVideoPlayView", "pause called");
                    XavPlayerView playerView = player.getPlayerView();
                    // If the player view is absent the pause is skipped, but the callback and the
                    // progress layout still switch to the paused state.
                    if (playerView != null) {
                        playerView.pause();
                    }
                    // The adapter callback receives (true, true) on pause and (true, false) on
                    // play.
                    Function2 onToggle = adapter.getVideoStateCallback();
                    if (onToggle != null) {
                        ((Boolean) onToggle.invoke(Boolean.TRUE, Boolean.TRUE)).booleanValue();
                    }
                    ViewAnimUtils.show(container);
                } else {
                    // Resumes from the seek bar position rather than from the start, so a user who
                    // scrubbed while paused continues from there.
                    player.playFromPosition(holder.getCurPositionFromSeekBar());
                    Function2 onToggle = adapter.getVideoStateCallback();
                    if (onToggle != null) {
                        ((Boolean) onToggle.invoke(Boolean.TRUE, Boolean.FALSE)).booleanValue();
                    }
                    ViewAnimUtils.hide(container);
                }
                // Paused means the button shows, and playing means it hides; e.g. a click on a
                // playing video pauses it and shows both the progress layout and the button.
                ImageButton playButton = holder.getVideoPlayButton();
                if (isPlaying) {
                    ViewAnimUtils.show(playButton);
                } else {
                    ViewAnimUtils.hide(playButton);
                }
                break;
            }
            case 2: {
                CommonHealthConnectFragment fragment = (CommonHealthConnectFragment) this.target;
                CommonConnectState state = (CommonConnectState) this.payload;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                FragmentActivity activity = fragment.getActivity();
                // A fragment that is no longer attached has no activity, so the click is ignored
                // instead of failing.
                if (activity != null) {
                    // The help URL is chosen by the connect state's type, and the page title is
                    // the localized data-sync help string.
                    WebViewActivity.Companion.start(
                            activity,
                            ImportGuideUrls.INSTANCE.importGuideUrl(state.getType(), null),
                            LanguageManager.getLocalizedString(R.string.dataSync_help),
                            "", "", 0, "", null
                    );
                }
                break;
            }
            case 3: {
                LordeVioFilterDialogFragment fragment = (LordeVioFilterDialogFragment) this.target;
                RouteFilterData filterData = (RouteFilterData) this.payload;
                Function2 onConfirm = fragment.getOnConfirm();
                // The callback receives the filter type and a new list copied from the adapter's
                // selected labels, so later changes to the adapter's selection do not alter what
                // was passed.
                if (onConfirm != null) {
                    onConfirm.invoke(filterData.getType(), CollectionsKt.toList(
                            fragment.adapter.getValue().getSelectedLabels()));
                }
                // Runs whether or not a callback is set. The state-loss variant avoids an
                // IllegalStateException if the click lands after the host saved its state.
                fragment.dismissAllowingStateLoss();
                break;
            }
            case 4: {
                MemoryStampSlideFragment fragment =
                        (MemoryStampSlideFragment) this.target;
                EmojiSectionVo.EmojiVo emoji = (EmojiSectionVo.EmojiVo) this.payload;

                MemoryStampSlideFragment.Companion companion =
                        MemoryStampSlideFragment.Companion;
                MemoryStampSlideViewModel viewModel = fragment.getViewModel();
                // The view model is told about the choice before any tracking, and the dialog is
                // dismissed only after both reports are sent.
                viewModel.notifyEmojiChecked(emoji);
                AppLog.logDebug("run_core", "running_emoji 心情选择");

                // The same click goes to two trackers: an event with id 84536, and a detail record
                // with value 1.0 carrying the same page, note_id and run_session_id parameters.
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 84536;
                eventBuilder.pageName = "running_emoji";
                eventBuilder.eventName = "running_emoji";
                eventBuilder.addProperty("run_session_id", u_2.d);
                eventBuilder.addProperty("note_id", u_2.b);
                eventBuilder.eventType = EventType.CLICK;
                tracker.track(eventBuilder);

                String noteId = u_2.b;
                TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
                builder.name = "running_emoji";
                builder.setValue(1.0);
                builder.putParam("page_name", "running_emoji");
                builder.putParam("note_id", noteId);
                builder.putParam("run_session_id", u_2.d);
                TrackerManager.instance.track(builder);
                fragment.dismiss();
                break;
            }
            default: {
                RunningNotePublishFragment runningNotePublishFragment = (RunningNotePublishFragment) this.target;
                Dialog dialog = (Dialog) this.payload;
                // Kotlin's synthetic RunningNotePublishFragment.$$delegatedProperties (read unused here) is not visible to javac.
                Lazy<PublishRegistry> lazy = PublishRegistry.instance;
                PublishRegistry companion = PublishRegistry.Companion.getInstance();
                String transitionId = runningNotePublishFragment.transitionId;
                String pageInstanceId = runningNotePublishFragment.pageInstanceId;
                // Ends the publish transition identified by transitionId as an explicit user
                // abandon, before any publish or discard handling below.
                companion.terminate(transitionId, PublishRegistry.AbandonReason.EXPLICIT_USER_ABANDON, new CollectionLambda2(pageInstanceId, 6));
                int pageSource = runningNotePublishFragment.getArgs().getPageSource();
                boolean booleanValue = (Boolean) ConfigSyncManager.providerSwitch.getValue();
                // Worked cases: source 0 with the flag off gives published true, no entrySource
                // and saveFlag false. Source 0 or 2 with the flag on gives published true,
                // entrySource "run_save" and saveFlag true. Source 2 with the flag off, or any
                // other source, gives published false and no coroutine.
                boolean isDefaultSource = pageSource == 0;
                // The note counts as published for source 0, or for source 2 when the flag is on.
                boolean published = isDefaultSource || (pageSource == 2 && booleanValue);
                boolean openWithSave = published && booleanValue;
                String entrySource = openWithSave ? "run_save" : null;
                Boolean bool = openWithSave ? Boolean.TRUE : isDefaultSource ? Boolean.FALSE : null;
                // Only the published path navigates, sends the publish event, clears the session
                // identifiers and may start the coroutine. The discard reporting and cleanup after
                // this block run in every case.
                if (published) {
                    AppLog.logDebug("run_core", "【笔记发布】running_note_api_result 发布笔记成功 args.pageSource = " + runningNotePublishFragment.getArgs().getPageSource());
                    EventTracker resultTracker = TrackerFactory.getTracker();
                    TrackEvent.EventBuilder resultEvent = new TrackEvent.EventBuilder();
                    resultEvent.eventId = 84626;
                    resultEvent.pageName = "running_note_editing";
                    resultEvent.eventName = "running_note_api_result";
                    resultEvent.addProperty("run_session_id", u_2.d);
                    resultEvent.addProperty("note_id", u_2.b);
                    resultEvent.addProperty("source", runningNotePublishFragment.getSourceFlag());
                    resultEvent.eventType = EventType.IMPRESSION;
                    resultTracker.track(resultEvent);

                    String noteId = u_2.b;
                    String sourceFlag = runningNotePublishFragment.getSourceFlag();
                    TrackerEventDetail.Builder resultDetail = new TrackerEventDetail.Builder();
                    resultDetail.name = "running_note_api_result";
                    resultDetail.setValue(1.0);
                    resultDetail.putParam("page_name", "running_note_editing");
                    resultDetail.putParam("note_id", noteId);
                    resultDetail.putParam("source", sourceFlag);
                    resultDetail.putParam("run_session_id", u_2.d);
                    TrackerManager.instance.track(resultDetail);

                    // With no context the navigation is skipped, but the rest of the published
                    // path still runs.
                    Context context = runningNotePublishFragment.getContext();
                    if (context != null) {
                        Set<String> set = FlooRouter.INSTANCE.getRESERVED_KEYS();
                        String publishedNoteId = runningNotePublishFragment.getArgs().getSessionId();
                        // The session id from the args becomes the noteId query value; e.g. "abc"
                        // with entrySource "run_save" routes to
                        // ...note-detail?noteId=abc&custom_backgroundColor=%230E0E11&pageTag=fromNotePublish&entrySource=run_save,
                        // where %23 is the encoded '#'.
                        String entrySourceParam = entrySource != null ? "&entrySource=".concat(entrySource) : null;
                        FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/note-detail?noteId=" + publishedNoteId +
                                "&custom_backgroundColor=%230E0E11&pageTag=fromNotePublish" + (entrySourceParam == null ? "" : entrySourceParam)).navigate(context, null);
                    }
                    runningNotePublishFragment.sendPublishEvent();
                    AppLog.logDebug("SportTrackingManager", "clearCurrentTraceId ".concat(u_2.b));
                    // The shared identifiers and the global trace id are reset to empty, and the
                    // cached user_note_id entry is removed, after the publish result events above
                    // have read them.
                    u_2.b = "";
                    u_2.c = "";
                    u_2.d = "";
                    Character[] chars = TraceIdHolder.CHARS;
                    TraceIdHolder.traceId = "";
                    KeyValueStore.create("_global_info_cache").remove("user_note_id");
                    // bool is null exactly when openWithSave is false and the source is not 0, so
                    // that case launches no coroutine; otherwise its value becomes the coroutine's
                    // save flag.
                    if (bool != null) {
                        boolean saveFlag = bool;
                        CoroutineLauncher.launch(
                                LifecycleOwnerKt.getLifecycleScope(
                                        runningNotePublishFragment),
                                null, null,
                                (kotlin.jvm.functions.Function2) new NoteDiscardPublishCoroutine(
                                        saveFlag),
                                3);
                    }
                }
                // Discard reporting runs on both paths. Like the emoji case, it sends an event and
                // a detail record, here also carrying the session counter as distance, once as an
                // int property and once as a string.
                EventTracker discardTracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder discardEvent = new TrackEvent.EventBuilder();
                discardEvent.eventId = 86912;
                discardEvent.pageName = "running_note_editing";
                discardEvent.eventName = "running_note_discard";
                discardEvent.addProperty("run_session_id", u_2.d);
                discardEvent.addProperty("note_id", u_2.b);
                discardEvent.addProperty("source", runningNotePublishFragment.getSourceFlag());
                discardEvent.addIntProperty(ValleNoFragment.sessionCounter, "distance");
                discardEvent.eventType = EventType.CLICK;
                discardTracker.track(discardEvent);

                String discardNoteId = u_2.b;
                String discardSource = runningNotePublishFragment.getSourceFlag();
                int distance = ValleNoFragment.sessionCounter;
                TrackerEventDetail.Builder discardDetail = new TrackerEventDetail.Builder();
                discardDetail.name = "running_note_discard";
                discardDetail.setValue(1.0);
                discardDetail.putParam("page_name", "running_note_editing");
                discardDetail.putParam("note_id", discardNoteId);
                discardDetail.putParam("source", discardSource);
                discardDetail.putParam("distance", String.valueOf(distance));
                discardDetail.putParam("run_session_id", u_2.d);
                TrackerManager.instance.track(discardDetail);
                // The dialog closes before the draft for this session id is deleted and the photo
                // URI and screenshot caches are cleared.
                dialog.dismiss();

                RunningNotePublishViewModel viewModel = runningNotePublishFragment.getViewModel();
                String sessionNoteId = runningNotePublishFragment.getArgs().getSessionId();
                viewModel.deleteTorveVio(sessionNoteId);
                PhotoUriCacheManager.Companion.getInstance().clear();

                runningNotePublishFragment.getViewModel().clearScreenshotCache();
                CrossPlatformEventBridge crossPlatformEventBridge =
                        CrossPlatformEventBridge.instance;
                // Notifies cross-platform listeners with an editCompleted event and an empty
                // payload before the activity is finished.
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("editCompleted", ""));
                // Finishing comes last so that all cleanup runs first; requireActivity throws
                // IllegalStateException if the fragment is already detached.
                runningNotePublishFragment.requireActivity().finish();
                break;
            }
        }
    }
}
