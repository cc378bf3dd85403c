/*
 * Packs eight unrelated deferred actions into one Function0. The constructor stores a branch
 * number and two untyped objects. invoke() switches on that number, casts receiver and payload to
 * the types that branch expects, and runs the action. Branches 0 to 7 are matched explicitly, and
 * every other number, including a negative one, reaches the text-selection menu branch. Most
 * branches return Unit, but branch 3 returns a Boolean, branch 7 a RunActiveSessionEntity and the
 * default branch a View, so a caller must know which branch it built to use the result.
 */
package app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.zalnoren.proto.EventType;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.Unit;
import app.log.AppLog;
import app.map.polygon.MapDelegate;
import app.util.math.MathUtils;
import quicklogin.CarrierType;
import evvinia.RnViewUtils;
import app.recovery2.RecoveryManager;
import run.recovery.store.EncryptedRunRecoveryValue;
import run.recovery.store.PayloadCipher;
import run.recovery.store.RoomRunRecoveryStore;
import run.recovery.store.RunActiveSessionEntity;
import run.recovery.store.RunRecoveryCodec;
import run.recovery.store.RunRecoverySession;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import com.sellafen.slytherin.biz_common.fragment.PieceFragment;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;
import com.sellafen.slytherin.biz_common.fragment.collection.FragmentHeightReadyListener;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionPageUiModel;
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback;
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchClickListener;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.ixrara.slytherin.core.R;
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.view.selection.TextSelectionComponentsView;

/**
 * Instances never change after construction; each call to invoke() reruns the branch against the
 * receiver's current state.
 */
public final class ActionDispatcher implements Function0 {
    public final int branch;
    public final Object receiver;
    public final Object payload;

    /**
     * The branch number decides how the two objects are cast in invoke(). Pairing a number with
     * objects of other types compiles, but throws ClassCastException when invoked.
     */
    public ActionDispatcher(int n, Object object, Object object2) {
        this.branch = n;
        this.receiver = object;
        this.payload = object2;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                FragmentDto fragmentDto = (FragmentDto) this.receiver;
                PieceFragment fragment = (PieceFragment) this.payload;
                int n = PieceFragment.DEFAULT_VALUE;
                AppLog.logInfo("PieceFragment", "setupDirectPlayMode: video started playing, fragmentId=" + fragmentDto.getFragmentId());
                // Raises the static ready flag in RnViewUtils before the dismiss callback runs, so
                // code reached from the callback already sees it set.
                RnViewUtils.ready = true;
                // The dismiss callback is optional. When the fragment has none, only the log line
                // and the flag change happen.
                Function0 callback = fragment.dismissCallback;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                PieceCollectionFragment fragment = (PieceCollectionFragment) this.receiver;
                PieceCollectionPageUiModel page = (PieceCollectionPageUiModel) this.payload;
                // Built once so that each of the paths below can run it either at once or after a
                // relayout.
                SwitchCallback switchCallback = new SwitchCallback(0, fragment, page);
                Integer width = fragment.sceneContainer.getWidth();
                // A width of zero or less means the container has not been measured yet. The width
                // is dropped, so the switch runs at once without resizing.
                if (width.intValue() <= 0) {
                    width = null;
                }
                if (width != null) {
                    // Target height is the width times 0.5945122, rounded to the nearest pixel.
                    // For example, a 1080 px wide container gives 642.09, so 642 px.
                    int height = MathUtils.roundToInt(width.intValue() * 0.5945122F);
                    // If the container already has that height, no relayout is needed.
                    if (fragment.sceneContainer.getHeight() == height) {
                        switchCallback.invoke();
                    } else {
                        ViewGroup.LayoutParams layoutParams = fragment.sceneContainer.getLayoutParams();
                        // Without layout params the height cannot be changed, so the switch
                        // proceeds at the current size.
                        if (layoutParams == null) {
                            switchCallback.invoke();
                        } else {
                            // Writing the height into the existing params and setting them again
                            // requests a new layout pass. The switch is handed to the listener
                            // rather than run here.
                            layoutParams.height = height;
                            fragment.sceneContainer.setLayoutParams(layoutParams);
                            // run the switch once the new height has been laid out
                            fragment.sceneContainer.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new FragmentHeightReadyListener(fragment, switchCallback));
                        }
                    }
                } else {
                    // Reached when the width was not positive.
                    switchCallback.invoke();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                FragmentActivity activity = (FragmentActivity) this.receiver;
                CarrierType carrier = (CarrierType) this.payload;
                int n = PhoneBindBottomSheetFragment.DEFAULT_FLAG;
                String url;
                // Each of the three carrier values maps to its own fixed agreement page address.
                // Any other value throws NoWhenBranchMatchedException before any screen opens.
                switch (carrier) {
                    case CMCC:
                        url = "https://wap.cmpassport.com/resources/html/contract.html";
                        break;
                    case CUCC:
                        url = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                        break;
                    case CTCC:
                        url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                int flags = WebViewActivity.defaultFlags;
                WebViewActivity.Companion.start(activity, url, "", "", "", 0, "", null);
                return Unit.INSTANCE;
            }
            case 3: {
                ChatFragment fragment = (ChatFragment) this.receiver;
                View recyclerView = (RecyclerView) this.payload;
                // True only when none of the five chat-fragment scroll flags is set and the list
                // has no bottom padding. The && chain stops at the first set flag, so padding is
                // read only when all flags are clear. For example, while the user is dragging the
                // result is false whatever the padding.
                return !fragment.getUserDragging() && !fragment.isAutoScrollSuppressed() && !fragment.getUserMessageTopPinned()
                        && !fragment.getAnchorSmoothScrolling() && !fragment.getTailGuardActive()
                        && recyclerView.getPaddingBottom() == 0;
            }
            case 4: {
                MapDelegate mapDelegate = (MapDelegate) this.receiver;
                Function0 onDone = (Function0) this.payload;
                // Clears the job field before onDone runs, so anything onDone reads already sees
                // it null.
                mapDelegate.countryJobFlag = null;
                // Counts as done only if at least one polygon was collected. An empty list leaves
                // countryDone false, but onDone is still invoked.
                mapDelegate.countryDone = !((ArrayList) mapDelegate.countryPolygons).isEmpty();
                onDone.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                MarathonCameraFragment fragment = (MarathonCameraFragment) this.receiver;
                // The permissions list is used only by the open-camera click handler attached
                // below.
                List permissions = (List) this.payload;
                MarathonCameraFragment.Factory companion = MarathonCameraFragment.Factory;
                Unit result;
                // A pending share-card request short-circuits the branch: the failure is reported
                // with the reason permission_denied, and no log, tracking or guidance view
                // follows.
                if (fragment.getShareCardRequestId() != null) {
                    fragment.reportFailure("permission_denied");
                    result = Unit.INSTANCE;
                } else {
                    AppLog.logWarn("MarathonCameraFragment",
                            "\u76f8\u673a\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u663e\u793a\u6743\u9650\u5f15\u5bfc\u754c\u9762");
                    // Records a camera-authorization impression with the result flag false before
                    // the guidance panel is shown.
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent.Builder event = new TrackEvent.Builder();
                    event.eventId = 84604;
                    event.pageName = "running_container_page";
                    event.eventName = "running_camera_auth_impression";
                    event.withFlag("camera_auth_result", false);
                    event.eventType = EventType.IMPRESSION;
                    tracker.send(event);
                    // Each statement gets the binding from a new factory instance. The first makes
                    // the permission panel visible; the second attaches a debounced click handler,
                    // carrying the permissions list, to the open-camera button.
                    try {
                        new com.dorbevo.sigma.run.fragment.MarathonCameraFragmentBindingFactory().invoke(fragment).llPermission.setVisibility(View.VISIBLE);
                        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(new com.dorbevo.sigma.run.fragment.MarathonCameraFragmentBindingFactory().invoke(fragment).btnOpenCamera, new SwitchClickListener(2, fragment, permissions));
                    } catch (Exception e) {
                        // Any failure while binding or wiring is logged and swallowed, so the
                        // branch still returns Unit.
                        AppLog.logError("MarathonCameraFragment",
                                "\u6253\u5f00\u76f8\u673a\u6743\u9650\u8bbe\u7f6e\u9875\u9762\u5f02\u5e38", e);
                    }
                    result = Unit.INSTANCE;
                }
                return result;
            }
            case 6: {
                RecoveryManager recoveryManager = (RecoveryManager) this.receiver;
                String sessionId = (String) this.payload;
                // Passes the session id unchanged to the recovery manager, with a fixed reason
                // string naming a timeout while entering the running state.
                recoveryManager.continueRecovery(sessionId, "ENTER_RUNNING_TIMEOUT");
                return Unit.INSTANCE;
            }
            case 7: {
                RoomRunRecoveryStore store = (RoomRunRecoveryStore) this.receiver;
                RunRecoverySession session = (RunRecoverySession) this.payload;
                RunRecoveryCodec codec = store.mapper;
                Charset charset = StandardCharsets.UTF_8;
                // The account identity and the track id are encrypted separately. Each is sealed
                // with additional data made of the client session id plus its own label, as the
                // codec's row does. Each stores its own IV and key version. All other fields are
                // stored unencrypted.
                byte[] accountBytes = session.getAccountIdentity().getBytes(charset);
                String clientSessionId = session.getClientSessionId();
                // The additional data combines the client session id with a label, so the account
                // and track values get different data even within the same session.
                byte[] accountKey = RunRecoveryCodec.sessionAad(clientSessionId, "account");
                PayloadCipher cipher = codec.sessionStore;
                // Supplies the key version, IV and ciphertext for the row's account columns. The
                // track value below fills the track columns the same way.
                EncryptedRunRecoveryValue account = cipher.open(accountBytes, accountKey);
                Charset charset1 = StandardCharsets.UTF_8;
                EncryptedRunRecoveryValue track = cipher.open(session.getTrackId().getBytes(charset1),
                        RunRecoveryCodec.sessionAad(clientSessionId, "track"));
                // Enum fields are written by name(), so renaming an enum constant changes the
                // stored string. The second column is always the constant global, and every other
                // session value is passed through in the order the entity constructor expects.
                return new RunActiveSessionEntity(session.getClientSessionId(), "global", account.getKeyVersion(), account.getIv(),
                        account.getCiphertext(), track.getKeyVersion(), track.getIv(), track.getCiphertext(), session.getState().name(),
                        session.getSourceGeneration(), session.getAdmittedSequence(), session.getPersistedSequence(), session.getRevision(),
                        session.getDistanceMeters(), session.getDurationMillis(), session.getActiveDurationMillis(), session.getCalories(),
                        session.getSectionId(), session.getStableBatchSeed(), session.getCreatedAtMillis(), session.getUpdatedAtMillis(),
                        session.getLastLocationWallTimeMillis(), session.getAutoRecoverable(), session.getDurability().name(),
                        session.getSportType(), session.getRolloutAuthority().name(), session.getPendingCommandId(),
                        session.getLastCommandId(), session.getGpsBatchHighWater(), session.getGpsDeliveryMode().name(),
                        session.getDurableCadenceThroughGeneration());
            }
            default: {
                TextSelectionComponentsView selectionView = (TextSelectionComponentsView) this.receiver;
                Context context = (Context) this.payload;
                // Reuses the selection view's cached popup menu when there is one. Otherwise a new
                // one is inflated from the menu layout with no parent.
                View menuView = selectionView.getPopupMenuViewCache();
                if (menuView == null) {
                    menuView = LayoutInflater.from(context).inflate(R.layout.red_view_text_selection_menu, null, false);
                }
                // Added at wrap-content size in both directions.
                selectionView.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Starts fully transparent, so the returned view stays invisible until its alpha
                // is raised elsewhere.
                menuView.setAlpha(0.0F);
                return menuView;
            }
        }
    }
}
