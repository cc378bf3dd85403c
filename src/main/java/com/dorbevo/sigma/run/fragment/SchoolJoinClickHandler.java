/*
 * Fills three callback roles, and primary and secondary hold different types in each. As an Epoxy
 * model click listener, it starts the school join flow. As a transaction callback, it clears a
 * scope's transaction. As a hint consumer, it deletes a file unless the hint marks a retry. Each
 * role casts the two fields itself, so an instance works only in the role its constructor
 * arguments match; any other pairing throws ClassCastException.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.zalnoren.proto.EventType;
import app.dispatch5.SwitchedAction;
import app.animation4.ProviderSwitch;
import app.resources.LanguageManager;
import app.router2.FlooRouter;
import app.school2.SchoolSelectModel;
import app.vo.SchoolNamesVo;
import invite.GlobalMatchInfo;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment;
import com.dorbevo.sigma.run.view.school.SchoolSelectView;

import kotlin.reflect.KProperty;

import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import java.io.File;
import java.util.Set;

public final class SchoolJoinClickHandler implements com.airbnb.epoxy.OnModelClickListener, io.sentry.util.HintUtils.SentryConsumer, io.sentry.Scope.IWithTransaction {
    /**
     * SelectSchoolFragment in the click role, ITransaction in the transaction role.
     */
    public final Object primary;
    /**
     * SchoolNamesVo in the click role, IScope in the transaction role, File in the hint role.
     */
    public final Object secondary;

    public SchoolJoinClickHandler(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(com.airbnb.epoxy.EpoxyModel model, Object viewObject, View view, int position) {
        SelectSchoolFragment fragment = ((SelectSchoolFragment) this.primary);
        SchoolNamesVo data = ((SchoolNamesVo) this.secondary);
        SchoolSelectModel selectModel = (SchoolSelectModel) model;
        SchoolSelectView schoolView = ((SchoolSelectView) viewObject);
        fragment.getClass();
        // The join click is tracked before any branch, so it is recorded whether the dialog opens
        // or the router navigates.
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
        eventBuilder.eventId = 96649;
        eventBuilder.pageName = "school_join_native";
        eventBuilder.eventName = "school_pk_school_join_click";
        eventBuilder.eventType = EventType.CLICK;
        tracker.track(eventBuilder);
        // The confirmation dialog appears while a game is running or when gameActivityState is 0.
        // Any other state navigates straight to the run game page.
        if (GlobalMatchInfo.isInGame() || GlobalMatchInfo.gameActivityState == 0) {
            String message = "将以「" + data.getSchoolName() + "」校友身份参赛，比赛期间不可更换，确认加入吗";
            CommonAlertDialogFragment dialog = new CommonAlertDialogFragment();
            dialog.title = message;

            String cancelText = LanguageManager.getLocalizedString(R.string.common_reconsider);
            ProviderSwitch schoolMatchView = new ProviderSwitch(
                    20);
            dialog.cancelText = cancelText;
            dialog.cancelAction = (kotlin.jvm.functions.Function0) schoolMatchView;
            dialog.showCancelButton = true;

            String confirmText = LanguageManager.getLocalizedString(R.string.common_confirm);
            // The confirm action gets the fragment and the chosen school; the cancel action is a
            // separate ProviderSwitch.
            SwitchedAction action = new SwitchedAction(13, fragment, data);
            dialog.confirmText = confirmText;
            dialog.confirmAction = (kotlin.jvm.functions.Function0) action;
            dialog.showConfirmButton = true;
            dialog.cancelable = false;
            dialog.canceledOnTouchOutside = false;

            FragmentManager target = fragment.getParentFragmentManager();
            // A second, impression event is tracked just before the dialog is shown.
            EventTracker tracker2 = TrackerFactory.getTracker();
            TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
            builder.eventId = 84651;
            builder.pageName = "running_container_page";
            builder.eventName = "running_end_short_distance_alert";
            builder.eventType = EventType.IMPRESSION;
            tracker2.track(builder);
            dialog.show(target, "JoinSchoolDialog");
            // Returning here keeps the router call below from also running on the dialog path.
            return;
        }
        Set<String> reservedKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
        // The school ID is passed as run_game_id, and navigate is called with false.
        FlooRouter.INSTANCE.build("sigma://map/run-game").withString("run_game_id", data.getSchoolId()).navigate(false);
    }

    @Override
    public final void accept(io.sentry.ITransaction p) {
        io.sentry.ITransaction scope = (io.sentry.ITransaction) this.primary;
        io.sentry.IScope target = (io.sentry.IScope) this.secondary;
        // Reference comparison: clearTransaction() runs only when the given object is the same
        // instance as the stored one.
        if (p == scope) {
            target.clearTransaction();
        }
    }

    /**
     * The hint must be a Retryable, or the cast throws. When isRetry() is false the secondary File
     * is deleted recursively; when it is true the file is kept.
     */
    @Override
    public final void accept(Object hint) {
        // Forwards the stored pair and the hint, with secondary cast to File.
        // q_2.d is EnvelopeSender's private lambda$processFile (File, Retryable): its body, on public members (no private logger).
        if (!((io.sentry.hints.Retryable) hint).isRetry()) io.sentry.util.FileUtils.deleteRecursively((File) this.secondary);
    }
}
