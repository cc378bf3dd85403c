/*
 * Runnable that carries a kind and three untyped slots (target, first and second) whose meaning
 * depends on kind. Kind 0 switches a Rive avatar to a new AvatarState and records it in an
 * AvatarHolder. Kind 1 hands two school ranking responses to a PK ranking fragment to bind.
 */
package app.ui.state;

import app.log.AppLog;

import app.rive.runtime.kotlin.RiveAnimationView;

import kotlin.reflect.KProperty;

import com.dorbevo.sigma.run.pk.PKRankingFragment;

import io.sentry.android.core.ActivityLifecycleIntegration;

import app.school3.SchoolDailyRankingResponse;
import app.school3.SchoolRankingDetailResponse;

public final class DeferredAction implements Runnable {
    /**
     * Cast by kind: an AvatarState for kind 0, the daily ranking response for kind 1.
     */
    public final Object first;
    public final int kind;
    /**
     * Cast by kind: a RiveAnimationView for kind 0, the ranking detail response for kind 1.
     */
    public final Object second;
    public final Object target;

    @Override
    public final void run() {
        // kind selects which deferred call this runnable performs
        switch (this.kind) {
            case 0: {
                AvatarHolder holder = (AvatarHolder) this.target;
                AvatarState avatarState = (AvatarState) this.first;
                RiveAnimationView riveView = (RiveAnimationView) this.second;
                try {
                    // Inputs are written only when the state differs. The holder is updated after
                    // both writes, so if either write throws, the old state stays and the next run
                    // tries again.
                    if (holder.avatarState != avatarState) {
                        riveView.setNumberState("SigmaChatbox", "face", avatarState.getFace());
                        riveView.setNumberState("SigmaChatbox", "emoji", avatarState.getEmoji());
                        holder.avatarState = avatarState;
                    }
                    // The debug line is logged even when no switch happened.
                    StringBuilder message = new StringBuilder("setAvatar: face: ");
                    message.append(avatarState.getFace());
                    message.append(" emoji: ");
                    message.append(avatarState.getEmoji());
                    AppLog.logDebug("Sig-Binder-Avatar", message.toString());
                } catch (Exception e) {
                    AppLog.logError("Sig-Binder-Avatar", "setAvatar: Failed to switch avatar states", e);
                }

                return;
            }
            case 1: {
                PKRankingFragment caller = (PKRankingFragment) this.target;
                SchoolDailyRankingResponse dailyRanking = (SchoolDailyRankingResponse) this.first;
                SchoolRankingDetailResponse rankingDetail = (SchoolRankingDetailResponse) this.second;
                // Both responses are passed in a single call, so the fragment binds its list once.
                caller.bindRankingList(dailyRanking, rankingDetail);
                return;
            }
        }

        // Any kind other than 0 or 1 reaches this call.
        // Sentry's private lambda (ActivityLifecycleIntegration.lambda$onActivityResumed$8/9 call the private onFirstFrameDrawn/finishExceededTtfdSpan on two spans); the library posts it itself
    }

    public DeferredAction(int kind, Object target, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
