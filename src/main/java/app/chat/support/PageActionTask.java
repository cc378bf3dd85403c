/*
 * Packs many unrelated callbacks into one Function0: the kind chosen at construction picks a
 * branch, and that branch casts target and argument to the types it needs, so a kind paired with
 * the wrong values fails with ClassCastException only when invoked. Branches cover chat list
 * refresh and auto-scroll, card exposure tracking, training plan clicks, notification guide close
 * tracking, recovery acceptance, rebuilding a stored run point, and the end-of-run trail result.
 * The trail branch is the longest: it reads the response, fills fragment fields, posts map
 * drawing, saves, reports and opens the note publish page, or for a run that is not long enough
 * drops the session state and goes home.
 */
package app.chat.support;

import android.view.View;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.account3.AccountManager;
import action.ChipPalette;
import chattrack.ChatTrackPoint;
import ui.bridge.DispatchRunnable;
import app.valleno.upload.ValleNoTracker;
import app.valleno.upload.ImageGenerateContext;
import app.log.AppLog;
import app.publish.RunNotePublishLauncher;
import app.dispatch3.NotificationPermTracker;
import app.dispatch3.TriggerScene;
import app.run2.PublishAttemptHandle;
import app.recovery2.PublishRegistry;
import app.recovery2.RecoveryManager;
import run.recovery.store.EncryptedRunRecoveryValue;
import run.recovery.store.RoomRunRecoveryStore;
import run.recovery.store.RunAcceptedPoint;
import run.recovery.store.RunAcceptedPointEntity;
import run.recovery.store.RunPointPayload;
import run.recovery.store.RunRecoveryCodec;
import app.response.BaseResponse;
import app.router2.FlooRouter;
import trace.TraceIdHolder;
import app.run.RunningTrackState;
import app.storage.KeyValueStore;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.zalnoren.proto.EventType;
import trailaction.SessionExtraHandler;
import com.dorbevo.sigma.run.repository.GisPoint;
import app.track.model.TrackLocation2;
import app.track.model.TrailNote;
import app.track.model.TrailNoteResponse;
import trailsession.SaveTorveVioCallback;
import app.trainingplan.TrainingPlanEvents;
import app.trainingplan.ui.TrainingPlanOverviewScreenKt;
import app.torvevio.TorveVioRepository;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs;
import com.dorbevo.sigma.chat.binder.ChatEvent;
import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.chat.view.ChatEmptyView;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView;
import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.trail.TrailFragment;
import com.dorbevo.sigma.trail.bean.response.TrackPointSection;
import com.dorbevo.sigma.trail.viewmodel.TrailViewModel;
import com.bellanor.google.protobuf.u_2;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.android.apm_core.TrackerManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Runs one of several page callbacks, selected by {@link #kind}, on the two captured values.
 */
public final class PageActionTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    /**
     * Cast per kind: ChatFragment for 0 to 2, RichContentBlockView for 3, a Function0 for 4 and 5,
     * a String for 6, RecoveryManager for 7, RoomRunRecoveryStore for 8, TrailFragment otherwise.
     */
    public final Object target;
    /**
     * Cast per kind: RecommendCacheData, ChatEvent, ItemEvent, TrainingDayNormalCardView,
     * MutableState, State, TriggerScene, a trace id String, RunAcceptedPointEntity, and
     * BaseResponse for the trail branch.
     */
    public final Object argument;

    /**
     * Stores the values without checking them; no cast happens until invoke runs.
     */
    public PageActionTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Every branch returns kotlin.Unit.INSTANCE except kind 8, which returns the decoded RunAcceptedPoint. Any
     * kind outside 0 to 8 falls through to the trail-result branch.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    ChatFragment chatFragment = (ChatFragment) this.target;
                    ChatViewModel.RecommendCacheData recommendCache = (ChatViewModel.RecommendCacheData) this.argument;
                    ChatFragment.Companion companion = ChatFragment.Companion;
                    // The list is emptied even when there is no empty view to bind suggestions
                    // into.
                    chatFragment.getBinding().chatList.removeAllViews();
                    ChatEmptyView chatEmptyView = chatFragment.getEmptyView();
                    if (chatEmptyView != null) {
                        String key = recommendCache.getConversationId();
                        chatEmptyView.bindSuggestions(recommendCache.getItems());
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    ChatFragment chatFragment = (ChatFragment) this.target;
                    ChatEvent ev = (ChatEvent) this.argument;
                    ChatFragment.Companion companion = ChatFragment.Companion;
                    View recyclerView = chatFragment.getBinding().chatList;
                    // Only the SelectAutoScroll subtype is handled; any other ChatEvent makes this
                    // cast throw.
                    ChatEvent.SelectAutoScroll selectAutoScroll = (ChatEvent.SelectAutoScroll) ev;
                    // A negative scrollY checks upward and zero or positive checks downward; if
                    // the list can still move that way it scrolls by the full amount, otherwise
                    // onEnd runs instead, so for example scrollY 40 at the bottom edge calls onEnd
                    // and does not scroll.
                    if (recyclerView.canScrollVertically(selectAutoScroll.getScrollY())) {
                        chatFragment.getBinding().chatList.scrollBy(0, selectAutoScroll.getScrollY());
                    } else {
                        selectAutoScroll.getOnEnd().invoke();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    ChatFragment chatFragment = (ChatFragment) this.target;
                    ItemEvent itemEvent = (ItemEvent) this.argument;
                    ChatFragment.Companion companion = ChatFragment.Companion;
                    View recyclerView = chatFragment.getBinding().chatList;
                    // Same step as kind 1, but driven by an ItemEvent from a list item instead of
                    // a ChatEvent.
                    ItemEvent.SelectAutoScroll selectAutoScrollItem = (ItemEvent.SelectAutoScroll) itemEvent;
                    if (recyclerView.canScrollVertically(selectAutoScrollItem.getScrollY())) {
                        chatFragment.getBinding().chatList.scrollBy(0, selectAutoScrollItem.getScrollY());
                    } else {
                        selectAutoScrollItem.getOnEnd().invoke();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            case 3:
                {
                    RichContentBlockView richContentBlockView = (RichContentBlockView) this.target;
                    TrainingDayNormalCardView trainingDayNormalCardView = (TrainingDayNormalCardView) this.argument;
                    Map<String, Integer> map = RichContentBlockView.componentHeights;
                    // The reported flag is true only when the bind button is both enabled and
                    // clickable; either one false reports false.
                    richContentBlockView.trackCardEvent(ChatTrackPoint.BIND_BUTTON_EXPOSE, null, null, null, null, Boolean.valueOf(trainingDayNormalCardView.getBindButtonView().isEnabled() && trainingDayNormalCardView.getBindButtonView().isClickable()));
                    return kotlin.Unit.INSTANCE;
                }
            case 4:
                {
                    kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.target;
                    float heroBaseHeight = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                    ((MutableState) this.argument).setValue(Boolean.FALSE);
                    callback.invoke();
                    return kotlin.Unit.INSTANCE;
                }
            case 5:
                {
                    kotlin.jvm.functions.Function0 onRuleFeedbackClick = (kotlin.jvm.functions.Function0) this.target;
                    State state = (State) this.argument;
                    float heroBaseHeight = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                    // Plan id, goal group id and page source are each read from the state's
                    // current value before the callback runs.
                    TrainingPlanEvents.reportFAQClick(((TrainingPlanState) state.getValue()).getPlanId(), ((TrainingPlanState) state.getValue()).getGoalGroupId(), ((TrainingPlanState) state.getValue()).getPageFrom());
                    onRuleFeedbackClick.invoke();
                    return kotlin.Unit.INSTANCE;
                }
            case 6:
                {
                    String source = (String) this.target;
                    // The argument is the scene and the target is the source, in the order the
                    // tracker expects them.
                    NotificationPermTracker.trackGuideClose((TriggerScene) this.argument, source);
                    return kotlin.Unit.INSTANCE;
                }
            case 7:
                {
                    RecoveryManager recoveryManager = (RecoveryManager) this.target;
                    String traceId = (String) this.argument;
                    // Accepts the recovery for this trace id with the fixed reason
                    // "RECOVERY_DECISION_FAILED".
                    recoveryManager.acceptRecovery(traceId, "RECOVERY_DECISION_FAILED");
                    return kotlin.Unit.INSTANCE;
                }
            case 8:
                {
                    RoomRunRecoveryStore roomRunRecoveryStore = (RoomRunRecoveryStore) this.target;
                    RunAcceptedPointEntity runAcceptedPointEntity = (RunAcceptedPointEntity) this.argument;
                    RunRecoveryCodec runRecoveryCodec = roomRunRecoveryStore.mapper;
                    // Dereferences the codec, so a store without a mapper fails here with
                    // NullPointerException before any other work.
                    runRecoveryCodec.getClass();
                    // Key version, IV and ciphertext are copied from the stored row as they are.
                    EncryptedRunRecoveryValue encrypted = new EncryptedRunRecoveryValue(runAcceptedPointEntity.payloadKeyVersion, runAcceptedPointEntity.encryptedPayloadIv, runAcceptedPointEntity.encryptedPayloadCiphertext);
                    String aadSessionId = runAcceptedPointEntity.clientSessionId;
                    // The associated data is built from the row's generation, sequence and client
                    // session id, the same three values copied into the returned point.
                    byte[] aad = RunRecoveryCodec.pointAad(runAcceptedPointEntity.sourceGeneration, runAcceptedPointEntity.sequence, aadSessionId);
                    // The bytes returned by sessionStore.seal are what deliveryStore.encode turns
                    // into the point's payload.
                    byte[] decrypted = runRecoveryCodec.sessionStore.seal(encrypted, aad);
                    String clientSessionId = runAcceptedPointEntity.clientSessionId;
                    long sourceGeneration = runAcceptedPointEntity.sourceGeneration;
                    long sequence = runAcceptedPointEntity.sequence;
                    long sectionId = runAcceptedPointEntity.sectionId;
                    RunPointPayload payload = runRecoveryCodec.deliveryStore.encode(decrypted);
                    Long batchId = runAcceptedPointEntity.batchId;
                    // The batch id is a Long and is passed on as it is, null included.
                    return new RunAcceptedPoint(clientSessionId, sourceGeneration, sequence, sectionId, payload, batchId);
                }
            default:
                {
                    TrailFragment trailFragment = (TrailFragment) this.target;
                    BaseResponse baseResponse = (BaseResponse) this.argument;
                    TrailFragment.Companion trailCompanion = TrailFragment.Companion;
                    // Chooses the path: a long run stores the result and opens publishing,
                    // anything else deletes the session data and leaves.
                    boolean longRun = RunningTrackState.isLongRun(trailFragment.getStartRunViewModel().getMetricsState().getValue());
                    TorveVioRepository.Companion repositoryCompanion = TorveVioRepository.Companion;
                    // Stays null and is used as the page source only when no publish attempt
                    // handle exists.
                    String missingPageSource = null;
                    // Starts empty so snapshotTag is never null after this branch, even when the
                    // note has no title.
                    String title = "";
                    if (longRun) {
                        // Valid run: store the result, report it and open the note publish page
                        TrailNoteResponse sizeResponse = (TrailNoteResponse) baseResponse.getData();
                        List<TrackPointSection> sizeTrackPoints;
                        int size;
                        // Zero is logged when the data or its track point list is missing; the
                        // count is used only for the log.
                        if (sizeResponse != null && (sizeTrackPoints = sizeResponse.getTrackPoints()) != null) {
                            size = sizeTrackPoints.size();
                        } else {
                            size = 0;
                        }
                        AppLog.logDebug("TrailFragment", "end trace size:" + size);
                        TrailNoteResponse zoomResponse = (TrailNoteResponse) baseResponse.getData();
                        AppLog.logDebug("TrailFragment", "end trace zoomLevel:" + String.valueOf(zoomResponse != null ? Float.valueOf(zoomResponse.getZoomLevel()) : null));
                        TrailNoteResponse titleResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote titleNote;
                        String noteTitle;
                        if (titleResponse != null && (titleNote = titleResponse.getTrailNote()) != null) {
                            noteTitle = titleNote.getTitle();
                        } else {
                            noteTitle = null;
                        }
                        AppLog.logDebug("TrailFragment", "end trace noteTitle:" + noteTitle);
                        // The mood is read three times for one log line: for example an empty mood
                        // logs null-flag false and empty-flag true, while a missing note logs true
                        // and null.
                        TrailNoteResponse moodResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote moodNote;
                        String mood;
                        if (moodResponse != null && (moodNote = moodResponse.getTrailNote()) != null) {
                            mood = moodNote.getMood();
                        } else {
                            mood = null;
                        }
                        TrailNoteResponse moodNullResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote moodNullNote;
                        String moodForNullCheck;
                        if (moodNullResponse != null && (moodNullNote = moodNullResponse.getTrailNote()) != null) {
                            moodForNullCheck = moodNullNote.getMood();
                        } else {
                            moodForNullCheck = null;
                        }
                        boolean moodIsNull = moodForNullCheck == null;
                        TrailNoteResponse moodEmptyResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote moodEmptyNote;
                        String moodForEmptyCheck;
                        Boolean moodIsEmpty;
                        if (moodEmptyResponse != null && (moodEmptyNote = moodEmptyResponse.getTrailNote()) != null && (moodForEmptyCheck = moodEmptyNote.getMood()) != null) {
                            moodIsEmpty = moodForEmptyCheck.length() == 0;
                        } else {
                            moodIsEmpty = null;
                        }
                        AppLog.logDebug("TrailFragment", "【mood字段-成功响应】mood值:" + mood + ", mood是否为null:" + moodIsNull + ", mood是否为空:" + moodIsEmpty);
                        TrailNoteResponse noteResponse = (TrailNoteResponse) baseResponse.getData();
                        AppLog.logDebug("TrailFragment", "【mood字段-成功响应】完整trailNote:" + String.valueOf(noteResponse != null ? noteResponse.getTrailNote() : null));
                        TrailNoteResponse titleSourceResponse = (TrailNoteResponse) baseResponse.getData();
                        if (titleSourceResponse != null) {
                            TrailNote titleSourceNote = titleSourceResponse.getTrailNote();
                            if (titleSourceNote != null) {
                                String sourceTitle = titleSourceNote.getTitle();
                                if (sourceTitle != null) {
                                    // Only a non-null note title replaces the empty default.
                                    title = sourceTitle;
                                }
                            }
                        }
                        trailFragment.snapshotTag = title;
                        TrailNoteResponse startLatitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        // Declared early because the center-longitude lookup below only overwrites
                        // it when every link is present.
                        double defaultLongitude = 0.0;
                        TrailNote startLatitudeNote;
                        TrackLocation2 startLatitudeLocation;
                        GisPoint startLatitudePoint;
                        double startLatitude;
                        // Each coordinate falls back to 0.0 when the data, trail note, track
                        // location or the point itself is null.
                        if (startLatitudeResponse != null && (startLatitudeNote = startLatitudeResponse.getTrailNote()) != null && (startLatitudeLocation = startLatitudeNote.getTrackLocation()) != null && (startLatitudePoint = startLatitudeLocation.getStartGis()) != null) {
                            startLatitude = startLatitudePoint.getLatitude();
                        } else {
                            startLatitude = 0.0;
                        }
                        trailFragment.setStartLatitude(startLatitude);
                        TrailNoteResponse startLongitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote startLongitudeNote;
                        TrackLocation2 startLongitudeLocation;
                        GisPoint startLongitudePoint;
                        double startLongitude;
                        if (startLongitudeResponse != null && (startLongitudeNote = startLongitudeResponse.getTrailNote()) != null && (startLongitudeLocation = startLongitudeNote.getTrackLocation()) != null && (startLongitudePoint = startLongitudeLocation.getStartGis()) != null) {
                            startLongitude = startLongitudePoint.getLongitude();
                        } else {
                            startLongitude = 0.0;
                        }
                        trailFragment.setStartLongitude(startLongitude);
                        TrailNoteResponse endLatitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote endLatitudeNote;
                        TrackLocation2 endLatitudeLocation;
                        GisPoint endLatitudePoint;
                        double endLatitude;
                        if (endLatitudeResponse != null && (endLatitudeNote = endLatitudeResponse.getTrailNote()) != null && (endLatitudeLocation = endLatitudeNote.getTrackLocation()) != null && (endLatitudePoint = endLatitudeLocation.getEndGis()) != null) {
                            endLatitude = endLatitudePoint.getLatitude();
                        } else {
                            endLatitude = 0.0;
                        }
                        // The end point's coordinates go into the centerLatitude and
                        // centerLongitude fields, while the center point fills the default
                        // latitude and longitude.
                        trailFragment.centerLatitude = endLatitude;
                        TrailNoteResponse endLongitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote endLongitudeNote;
                        TrackLocation2 endLongitudeLocation;
                        GisPoint endLongitudePoint;
                        double endLongitude;
                        if (endLongitudeResponse != null && (endLongitudeNote = endLongitudeResponse.getTrailNote()) != null && (endLongitudeLocation = endLongitudeNote.getTrackLocation()) != null && (endLongitudePoint = endLongitudeLocation.getEndGis()) != null) {
                            endLongitude = endLongitudePoint.getLongitude();
                        } else {
                            endLongitude = 0.0;
                        }
                        trailFragment.centerLongitude = endLongitude;
                        TrailNoteResponse centerLatitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote centerLatitudeNote;
                        TrackLocation2 centerLatitudeLocation;
                        GisPoint centerLatitudePoint;
                        double centerLatitude;
                        if (centerLatitudeResponse != null && (centerLatitudeNote = centerLatitudeResponse.getTrailNote()) != null && (centerLatitudeLocation = centerLatitudeNote.getTrackLocation()) != null && (centerLatitudePoint = centerLatitudeLocation.getCenter()) != null) {
                            centerLatitude = centerLatitudePoint.getLatitude();
                        } else {
                            centerLatitude = 0.0;
                        }
                        trailFragment.setDefaultLatitude(centerLatitude);
                        TrailNoteResponse centerLongitudeResponse = (TrailNoteResponse) baseResponse.getData();
                        if (centerLongitudeResponse != null) {
                            TrailNote centerLongitudeNote = centerLongitudeResponse.getTrailNote();
                            if (centerLongitudeNote != null) {
                                TrackLocation2 centerLongitudeLocation = centerLongitudeNote.getTrackLocation();
                                if (centerLongitudeLocation != null) {
                                    GisPoint centerLongitudePoint = centerLongitudeLocation.getCenter();
                                    if (centerLongitudePoint != null) {
                                        defaultLongitude = centerLongitudePoint.getLongitude();
                                    }
                                }
                            }
                        }
                        trailFragment.setDefaultLongitude(defaultLongitude);
                        TrailNoteResponse trackPointsResponse = (TrailNoteResponse) baseResponse.getData();
                        if (trackPointsResponse != null) {
                            List<TrackPointSection> trackPoints = trackPointsResponse.getTrackPoints();
                            if (trackPoints != null) {
                                // The fragment keeps its previous track points when the response
                                // has none.
                                trailFragment.setTrackPoints(trackPoints);
                            }
                        }
                        TrailNoteResponse zoomLevelResponse = (TrailNoteResponse) baseResponse.getData();
                        // Zoom falls back to 13.0 only when the whole data is null; a present
                        // response supplies its own zoom level.
                        trailFragment.setZoomLevel(zoomLevelResponse != null ? zoomLevelResponse.getZoomLevel() : 13.0F);
                        // Marks how the run ended; the same "end_run" tag goes to the generation
                        // tracker next.
                        trailFragment.endAction = "end_run";
                        ConcurrentHashMap<String, ImageGenerateContext> generateContexts = ValleNoTracker.pendingTracks;
                        ValleNoTracker.trackGenerateStart(trailFragment.noteId, "end_run", 0, null, 8);
                        // Draws the loaded track from the fields set above once the map has settled.
                        trailFragment.handler.postDelayed(() -> trailFragment.handleMapRendering(trailFragment.getTrackPoints(), trailFragment.getDefaultLatitude(), trailFragment.getDefaultLongitude(), trailFragment.getZoomLevel(), trailFragment.getStartLatitude(), trailFragment.getStartLongitude()), 300L);
                        TrailViewModel trailViewModel = trailFragment.getViewModel();
                        String sessionNoteId = trailFragment.noteId;
                        String sessionTag = trailFragment.snapshotTag;
                        // Dereferences the view model, so a missing one fails here before any save
                        // starts.
                        trailViewModel.getClass();
                        // Saving happens only with a note id; the flow runs in the view model's
                        // scope, so it is cancelled when that view model is cleared.
                        if (sessionNoteId != null) {
                            kotlinx.coroutines.flow.Flow saveFlow = repositoryCompanion.saveTorveVio(repositoryCompanion.getInstance(), sessionNoteId, sessionTag);
                            SaveTorveVioCallback saveCallback = new SaveTorveVioCallback(null);
                            kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(saveFlow, saveCallback), ViewModelKt.getViewModelScope(trailViewModel));
                        }
                        EventTracker tracker = TrackerFactory.getTracker();
                        TrackEvent2.EventBuilder resultEvent = new TrackEvent2.EventBuilder();
                        resultEvent.eventId = 84654;
                        resultEvent.pageName = "running_container_page";
                        resultEvent.eventName = "running_end_result";
                        // Session id and note id are read from the shared u_2 fields, not from the
                        // fragment.
                        resultEvent.addParam("run_session_id", u_2.d);
                        resultEvent.addParam("note_id", u_2.b);
                        // The impression type is kept in a local so the step frequency event below
                        // can reuse it.
                        EventType impression = resultEvent.eventType = EventType.IMPRESSION;
                        tracker.send(resultEvent);
                        String traceId = u_2.b;
                        TrackerEventDetail.Builder builder = new TrackerEventDetail.Builder();
                        builder.eventName = "running_end_result";
                        // The same end result is also reported to TrackerManager with a value of
                        // 1.0 and the same page, note and session fields.
                        builder.setValue(1.0);
                        builder.put("page_name", "running_container_page");
                        builder.put("note_id", traceId);
                        builder.put("run_session_id", u_2.d);
                        TrackerManager.instance.report(builder);
                        // Report an unusually high average step frequency
                        TrailNoteResponse stepResponse = (TrailNoteResponse) baseResponse.getData();
                        if (stepResponse != null) {
                            TrailNote stepNote = stepResponse.getTrailNote();
                            if (stepNote != null) {
                                Number stepFrequency = stepNote.getAvgStepFrequency();
                                if (stepFrequency != null) {
                                    int avgStepFrequency = stepFrequency.intValue();
                                    // Only values above 180 are reported: 181 triggers the event,
                                    // 180 does not, and since intValue truncates, 180.9 counts as
                                    // 180.
                                    if (avgStepFrequency > 180) {
                                        String stepNoteId = trailFragment.noteId;
                                        TrackEvent2.EventBuilder stepEvent = new TrackEvent2.EventBuilder();
                                        stepEvent.eventId = 108213;
                                        stepEvent.pageName = "running_map_page";
                                        stepEvent.eventName = "running_step_frequency_reasonable";
                                        stepEvent.addParam("run_session_id", u_2.d);
                                        AccountManager.INSTANCE.getClass();
                                        // Unlike the result event, this one also carries the user
                                        // id and takes its note id from the fragment.
                                        stepEvent.addParam("custom_user_id", AccountManager.getUserId2());
                                        stepEvent.addParam("note_id", stepNoteId);
                                        stepEvent.addNumber(avgStepFrequency, "avg_step_frequency");
                                        stepEvent.eventType = impression;
                                        TrackerFactory.getTracker().send(stepEvent);
                                    }
                                }
                            }
                        }
                        AppLog.logDebug("TrailFragment", "【笔记发布】跳转到笔记发布页面");
                        TrailNoteResponse publishMoodResponse = (TrailNoteResponse) baseResponse.getData();
                        String moodCode;
                        // Any missing link in the chain, a null mood or an empty mood all fall
                        // back to "U+1F3C3", so moodCode is never null or empty after this block.
                        if (publishMoodResponse != null) {
                            TrailNote publishMoodNote = publishMoodResponse.getTrailNote();
                            if (publishMoodNote != null) {
                                moodCode = publishMoodNote.getMood();
                                if (moodCode != null) {
                                    if (!(moodCode.length() > 0)) {
                                        moodCode = null;
                                    }
                                    if (moodCode == null) {
                                        moodCode = "U+1F3C3";
                                    }
                                } else {
                                    moodCode = "U+1F3C3";
                                }
                            } else {
                                moodCode = "U+1F3C3";
                            }
                        } else {
                            moodCode = "U+1F3C3";
                        }
                        // Turn a "U+XXXX" code point into the matching character
                        String moodEmoji;
                        // Only codes of the form U+ followed by 4 to 6 hex digits are converted:
                        // "U+00E9" gives hex "00E9", code point 233 and a one-char string, while
                        // "U+110000" parses to 1114112, fails isValidCodePoint and yields null.
                        if (moodCode.length() != 0) {
                            try {
                                if (Pattern.compile("^U\\+[0-9A-Fa-f]{4,6}$").matcher(moodCode).matches()) {
                                    String hex = moodCode.substring(2);
                                    kotlin.text.CharsKt.checkRadix(16);
                                    int codePoint = Integer.parseInt(hex, 16);
                                    if (Character.isValidCodePoint(codePoint)) {
                                        char[] chars = Character.toChars(codePoint);
                                        moodEmoji = new String(chars);
                                    } else {
                                        moodEmoji = null;
                                    }
                                } else {
                                    moodEmoji = null;
                                }
                            } catch (Exception e) {
                                moodEmoji = null;
                            }
                        } else {
                            moodEmoji = null;
                        }
                        if (moodEmoji == null) {
                            // Ensures the publish page always gets a non-null emoji string,
                            // whatever moodCode held.
                            moodEmoji = "\ud83c\udfc3";
                        }
                        // Runs 500 ms later with the final code and emoji, independent of the 300
                        // ms map drawing posted above.
                        trailFragment.handler.postDelayed(new DispatchRunnable(4, trailFragment, moodCode, moodEmoji), 500L);
                        kotlin.Lazy<PublishRegistry> registryLazy = PublishRegistry.instance;
                        // The handle may be null, in which case the publish call gets a null
                        // transition id and the null page source.
                        PublishAttemptHandle attemptHandle = registryLazy.getValue().beginAttempt(trailFragment.noteId, "normal_end");
                        FragmentActivity activity = trailFragment.requireActivity();
                        String publishTitle = trailFragment.snapshotTag;
                        String publishNoteId = trailFragment.noteId;
                        TrailNoteResponse distanceResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote distanceNote;
                        Integer distance;
                        int distanceValue;
                        // Each metric below becomes -1 when the data, note or value is missing, so
                        // -1 marks a missing value while a real 0 passes through as 0.
                        if (distanceResponse != null && (distanceNote = distanceResponse.getTrailNote()) != null && (distance = distanceNote.getDistance()) != null) {
                            distanceValue = distance;
                        } else {
                            distanceValue = -1;
                        }
                        TrailNoteResponse displayDistanceResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote displayDistanceNote;
                        Integer displayDistance;
                        int displayDistanceValue;
                        if (displayDistanceResponse != null && (displayDistanceNote = displayDistanceResponse.getTrailNote()) != null && (displayDistance = displayDistanceNote.getDisplayDistance()) != null) {
                            displayDistanceValue = displayDistance;
                        } else {
                            displayDistanceValue = -1;
                        }
                        TrailNoteResponse durationResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote durationNote;
                        Integer duration;
                        int durationValue;
                        if (durationResponse != null && (durationNote = durationResponse.getTrailNote()) != null && (duration = durationNote.getDuration()) != null) {
                            durationValue = duration;
                        } else {
                            durationValue = -1;
                        }
                        TrailNoteResponse caloriesResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote caloriesNote;
                        Integer calories;
                        int caloriesValue;
                        if (caloriesResponse != null && (caloriesNote = caloriesResponse.getTrailNote()) != null && (calories = caloriesNote.getCalories()) != null) {
                            caloriesValue = calories;
                        } else {
                            caloriesValue = -1;
                        }
                        TrailNoteResponse avgSpeedResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote avgSpeedNote;
                        Integer avgSpeed;
                        int avgSpeedValue;
                        if (avgSpeedResponse != null && (avgSpeedNote = avgSpeedResponse.getTrailNote()) != null && (avgSpeed = avgSpeedNote.getAvgSpeed()) != null) {
                            avgSpeedValue = avgSpeed;
                        } else {
                            avgSpeedValue = -1;
                        }
                        TrailNoteResponse stepFrequencyResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote stepFrequencyNote;
                        Integer avgStepFrequency;
                        int avgStepFrequencyValue;
                        if (stepFrequencyResponse != null && (stepFrequencyNote = stepFrequencyResponse.getTrailNote()) != null && (avgStepFrequency = stepFrequencyNote.getAvgStepFrequency()) != null) {
                            avgStepFrequencyValue = avgStepFrequency;
                        } else {
                            avgStepFrequencyValue = -1;
                        }
                        TrailNoteResponse totalAscentResponse = (TrailNoteResponse) baseResponse.getData();
                        TrailNote totalAscentNote;
                        Integer totalAscent;
                        int totalAscentValue;
                        if (totalAscentResponse != null && (totalAscentNote = totalAscentResponse.getTrailNote()) != null && (totalAscent = totalAscentNote.getTotalAscent()) != null) {
                            totalAscentValue = totalAscent;
                        } else {
                            totalAscentValue = -1;
                        }
                        // Title comes from snapshotTag, so it is the note title or an empty
                        // string; the metrics are passed in SportMetricsArgs with fixed zeros in
                        // its third and ninth slots.
                        RunNotePublishLauncher.openRunNotePublish(activity, moodCode, moodEmoji, publishTitle, "", publishNoteId, null, null, 0, new SportMetricsArgs(distanceValue, displayDistanceValue, 0, durationValue, caloriesValue, avgSpeedValue, avgStepFrequencyValue, totalAscentValue, 0), null, null, null, null, attemptHandle != null ? attemptHandle.getPublishTransitionId() : null, attemptHandle != null ? attemptHandle.getPageSource() : missingPageSource, new ChipPalette(attemptHandle, 25), 15552);
                    } else {
                        // Invalid run: drop the session state, report it and go back home
                        String invalidNoteId = trailFragment.noteId;
                        // The deletion flow runs in the view lifecycle scope, so it is cancelled
                        // when the fragment's view is destroyed.
                        kotlinx.coroutines.flow.Flow extraFlow = repositoryCompanion.getInstance().deleteTorveVio(invalidNoteId);
                        SessionExtraHandler extraHandler = new SessionExtraHandler(null);
                        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(extraFlow, extraHandler), LifecycleOwnerKt.getLifecycleScope(trailFragment.getViewLifecycleOwner()));
                        // The current trace id is logged and the session id kept before the shared
                        // u_2 fields and TraceIdHolder are cleared, so the invalid event below
                        // still reports the ended session.
                        AppLog.logDebug("SportTrackingManager", "clearCurrentTraceId ".concat(u_2.b));
                        String invalidSessionId = u_2.d;
                        u_2.b = "";
                        u_2.c = "";
                        u_2.d = "";
                        Character[] symbols = TraceIdHolder.CHARS;
                        TraceIdHolder.traceId = "";
                        // Removes the cached note id so it does not carry over to the next run.
                        KeyValueStore.create("_global_info_cache").remove("user_note_id");
                        FlooRouter.build("sigma://home").withString("tabbar", "run").navigate(false);
                        // The note id comes from the fragment, which is not touched by the
                        // clearing above.
                        String invalidEventNoteId = trailFragment.noteId;
                        TrackEvent2.EventBuilder invalidEvent = new TrackEvent2.EventBuilder();
                        invalidEvent.eventId = 108565;
                        invalidEvent.pageName = "running_map_page";
                        invalidEvent.eventName = "running_invalid";
                        invalidEvent.addParam("run_session_id", invalidSessionId);
                        AccountManager.INSTANCE.getClass();
                        invalidEvent.addParam("custom_user_id", AccountManager.getUserId2());
                        invalidEvent.addParam("note_id", invalidEventNoteId);
                        invalidEvent.eventType = EventType.IMPRESSION;
                        TrackerFactory.getTracker().send(invalidEvent);
                        // Finishing comes last, after navigation to the home run tab and sending
                        // the event, both of which use the activity's state.
                        trailFragment.requireActivity().finish();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
