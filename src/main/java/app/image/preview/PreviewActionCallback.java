/*
 * One Function0 that runs one of eleven unrelated actions chosen by kind, with first and second
 * holding that action's two inputs. Their types depend on kind, and a wrong pairing fails at the
 * casts in invoke. Kinds 0, 2 and 8 and the default branch return a value; the others act through
 * side effects and return Unit.
 */
package app.image.preview;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.State;

import app.log.AppLog;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import run.recovery.store.DeliveryMode;
import run.recovery.store.EncryptedRunRecoveryValue;
import run.recovery.store.HealthStatus;
import run.recovery.store.InitialState;
import run.recovery.store.PayloadCipher;
import run.recovery.store.RoomRunRecoveryStore;
import run.recovery.store.RunActiveSessionEntity;
import run.recovery.store.RunRecoveryCodec;
import run.recovery.store.RunRecoverySession;
import run.recovery.store.SessionState;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionClickListener;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView;
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder;
import com.dorbevo.sigma.chat.dsl.SigDslView;
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine;
import com.dorbevo.sigma.run.recovery.runtime.RunTerminalGateOwner;
import com.dorbevo.sigma.sharekey.ShareKeyViewModel;
import com.dorbevo.sigma.trail.model.SportInitData;

import app.map.polygon.MapDelegate;

import app.trainingplan.ui.TrainingPlanOverviewScreenKt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

import app.trainingplan.TrainingPlanEvents;

import app.animation4.SwitchCallback;

import app.sharekey.SequenceHolder;
import app.sharekey.ShareKeyOccurrence;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class PreviewActionCallback implements Function0 {

    /**
     * Input whose type depends on kind; kind 2 does not read it.
     */
    public final Object first;

    /**
     * Second input, cast in invoke to the type the chosen kind expects.
     */
    public final Object second;

    /**
     * Selects the action in invoke: 0 to 9 each pick a case, and any other value runs the share
     * key check.
     */
    public final int kind;

    public PreviewActionCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0: first is the bottom view that owns the inner adapter class, and second
                // is the Context given to the new adapter.
                return ((MaterialPreviewBottomView) this.first).new BottomViewAdapter((Context) this.second);
            // Kind 1 detaches the view holder's layout callback from the view, so it no longer
            // hears layout changes of that view.
            case 1:
                ((View) this.first).removeOnLayoutChangeListener(((BaseSigMsgViewHolder) this.second).getLayoutCallback());
                return Unit.INSTANCE;
            case 2:
                // Kind 2 returns whatever RichContentBlockView.isViewVisible reports for the DSL
                // view in second.
                return RichContentBlockView.isViewVisible((SigDslView) this.second);
            case 3:
                // Kind 3: first is the action to run, and second is the State holding the training
                // plan screen state.
                Function0 function0 = (Function0) this.first;
                State state = (State) this.second;
                float f16 = TrainingPlanOverviewScreenKt.getHeroBaseHeight();
                // The click is reported before the wrapped action runs, using plan id, goal group and
                // page source read from the current state.
                TrainingPlanEvents.reportFAQClick(((TrainingPlanState) state.getValue()).getPlanId(), ((TrainingPlanState) state.getValue()).getGoalGroupId(), ((TrainingPlanState) state.getValue()).getPageFrom());
                function0.invoke();
                return Unit.INSTANCE;
            case 4:
                CommonHealthConnectFragment commonHealthConnectFragment = (CommonHealthConnectFragment) this.first;
                CommonConnectState commonConnectState = (CommonConnectState) this.second;
                // Kind 4 passes the fragment's view model state to a SwitchCallback built with the
                // fragment and 10, then records the cancel confirm click tagged with the app type
                // from the state in second.
                ViewModelStateContainerKt.withState(commonHealthConnectFragment.getViewModel(), new SwitchCallback(commonHealthConnectFragment, 10));
                EventTracker eventTracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                eventBuilder.eventId = 86059;
                eventBuilder.pageName = "usercenter_link_health_apps";
                eventBuilder.eventName = "usercenter_cancel_confirm";
                eventBuilder.putValue(commonConnectState.getType(), "link_health_app_type");
                eventBuilder.eventType = EventType.CLICK;
                eventTracker.track(eventBuilder);
                return Unit.INSTANCE;
            case 5:
                MapDelegate mapDelegate = (MapDelegate) this.first;
                Function0 function02 = (Function0) this.second;
                mapDelegate.districtFlag = null;
                // Done is true only when at least one district polygon is stored; the list must be
                // an ArrayList or the cast fails. Both fields are set before the callback in
                // second runs, so the callback sees them updated.
                mapDelegate.districtDone = !((ArrayList) mapDelegate.districtPolygons).isEmpty();
                function02.invoke();
                return Unit.INSTANCE;
            case 6:
                HistoryTrailFragment historyTrailFragment = (HistoryTrailFragment) this.first;
                SportInitData sportInitData = (SportInitData) this.second;
                // Kind 6 shows the trail result for the given sport data on the history fragment.
                historyTrailFragment.showTrailResult(sportInitData);
                return Unit.INSTANCE;
            case 7:
                RunCameraFragment runCameraFragment = (RunCameraFragment) this.first;
                List list = (List) this.second;
                // Kind 7 first records an impression with camera_auth_result false, then shows the
                // permission panel and makes the root clickable.
                EventTracker eventTracker2 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder2 = new TrackEvent2.EventBuilder();
                eventBuilder2.eventId = 84604;
                eventBuilder2.pageName = "running_container_page";
                eventBuilder2.eventName = "running_camera_auth_impression";
                eventBuilder2.putBoolean("camera_auth_result", false);
                eventBuilder2.eventType = EventType.IMPRESSION;
                eventTracker2.track(eventBuilder2);
                try {
                    runCameraFragment.getViewBinding().llPermission.setVisibility(View.VISIBLE);
                    // The debounced listener carries the fragment and the list from second. Any
                    // exception from the binding or the listener setup is logged at debug level
                    // and swallowed, and Unit is returned either way.
                    com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(runCameraFragment.getViewBinding().getRoot(), new CollectionClickListener(5, runCameraFragment, list));
                    return Unit.INSTANCE;
                } catch (Exception unused) {
                    AppLog.logDebug("RunCameraFragment", "\u6253\u5f00\u76f8\u673a\u6743\u9650\u5f02\u5e38");
                    return Unit.INSTANCE;
                }
            case 8:
                RoomRunRecoveryStore roomRunRecoveryStore = (RoomRunRecoveryStore) this.first;
                RunActiveSessionEntity runActiveSessionEntity = (RunActiveSessionEntity) this.second;
                RunRecoveryCodec runRecoveryCodec = roomRunRecoveryStore.mapper;
                // Kind 8 rebuilds a RunRecoverySession from a stored entity. The account value is
                // packed from its key version, IV and ciphertext, then passed to the codec
                // cipher's seal call with associated data built from the client session id and the
                // label "account".
                EncryptedRunRecoveryValue encryptedRunRecoveryValue = new EncryptedRunRecoveryValue(runActiveSessionEntity.accountKeyVersion, runActiveSessionEntity.encryptedAccountIv, runActiveSessionEntity.encryptedAccountCiphertext);
                String clientSessionId = runActiveSessionEntity.clientSessionId;
                PayloadCipher payloadCipher = runRecoveryCodec.sessionStore;
                Charset charset = StandardCharsets.UTF_8;
                // The bytes seal returns are read as UTF-8 text. The track value follows the same
                // steps with the "track" label, so the two values get different associated data
                // within one session.
                String accountIdentity = new String(payloadCipher.seal(encryptedRunRecoveryValue, RunRecoveryCodec.sessionAad(clientSessionId, "account")), charset);
                String trackIdentity = new String(payloadCipher.seal(new EncryptedRunRecoveryValue(runActiveSessionEntity.trackKeyVersion, runActiveSessionEntity.encryptedTrackIv, runActiveSessionEntity.encryptedTrackCiphertext), RunRecoveryCodec.sessionAad(clientSessionId, "track")), charset);
                String sessionId = runActiveSessionEntity.clientSessionId;
                // valueOf needs the stored text to match a constant name exactly: any other string
                // throws IllegalArgumentException and null throws NullPointerException. The same
                // applies to the durability, rollout and delivery mode fields below.
                SessionState sessionState = SessionState.valueOf(runActiveSessionEntity.state);
                long sourceGeneration = runActiveSessionEntity.sourceGeneration;
                long admittedSequence = runActiveSessionEntity.admittedSequence;
                long persistedSequence = runActiveSessionEntity.persistedSequence;
                long revision = runActiveSessionEntity.revision;
                double distanceMeters = runActiveSessionEntity.distanceMeters;
                long durationMillis = runActiveSessionEntity.durationMillis;
                long activeDurationMillis = runActiveSessionEntity.activeDurationMillis;
                double calories = runActiveSessionEntity.calories;
                long sectionId = runActiveSessionEntity.sectionId;
                int stableBatchSeed = runActiveSessionEntity.stableBatchSeed;
                long createdAtMillis = runActiveSessionEntity.createdAtMillis;
                long updatedAtMillis = runActiveSessionEntity.updatedAtMillis;
                // Boxed, so a missing stored time passes through as null.
                Long lastLocationWallTimeMillis = runActiveSessionEntity.lastLocationWallTimeMillis;
                boolean autoRecoverable = runActiveSessionEntity.autoRecoverable;
                HealthStatus durability = HealthStatus.valueOf(runActiveSessionEntity.durability);
                int sportType = runActiveSessionEntity.sportType;
                InitialState rolloutAuthority = InitialState.valueOf(runActiveSessionEntity.rolloutAuthority);
                String pendingCommandId = runActiveSessionEntity.pendingCommandId;
                String lastCommandId = runActiveSessionEntity.lastCommandId;
                long gpsBatchHighWater = runActiveSessionEntity.gpsBatchHighWater;
                DeliveryMode deliveryMode = DeliveryMode.valueOf(runActiveSessionEntity.gpsDeliveryMode);
                String accountIdentity2 = accountIdentity;
                String trackIdentity2 = trackIdentity;
                // Arguments follow the session constructor's positional order; the final cadence
                // field is read straight from the entity.
                return new RunRecoverySession(sessionId, accountIdentity2, trackIdentity2, sessionState, sourceGeneration, admittedSequence, persistedSequence, revision, distanceMeters, durationMillis, activeDurationMillis, calories, sectionId, stableBatchSeed, createdAtMillis, updatedAtMillis, lastLocationWallTimeMillis, autoRecoverable, durability, sportType, rolloutAuthority, pendingCommandId, lastCommandId, gpsBatchHighWater, deliveryMode, runActiveSessionEntity.durableCadenceThroughGeneration);
            // Kind 9 offers a gate owner event, carrying the owner from second, to the engine's
            // event sink.
            case 9:
                ((RunSessionEngine) this.first).eventSink.offer(new RunSessionEngine.EventSink.GateOwnerEvent((RunTerminalGateOwner) this.second));
                return Unit.INSTANCE;
            default:
                ShareKeyViewModel shareKeyViewModel = (ShareKeyViewModel) this.first;
                ShareKeyOccurrence shareKeyOccurrence = (ShareKeyOccurrence) this.second;
                // Default: the result is true only when the pending request's last sequence equals
                // this occurrence's generation and the confirm policy also accepts that
                // generation.
                SequenceHolder sequenceHolder = shareKeyViewModel.getPendingRequest();
                long generation = shareKeyOccurrence.getGeneration();
                boolean matches;
                // The sequence is read under the holder's lock, and a null last sequence yields
                // false. Example: last sequence 7 and generation 7 match, so the policy decides;
                // generation 8 gives false without asking the policy.
                synchronized (sequenceHolder.lock) {
                    Long lastSequence = sequenceHolder.lastSequence;
                    matches = lastSequence != null && lastSequence.longValue() == generation;
                }
                return matches && shareKeyViewModel.confirmPolicy.matches(shareKeyOccurrence.getGeneration());
        }
    }
}
