package com.dorbevo.sigma.run.recovery.runtime

import app.recovery.FailureReason
import app.recovery.RunEvent
import app.ui.dispatch.SwitchLambda
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunRecoverySession
import run.recovery.upload.RunRecoveryUploadPlan

/**
 * Step of owned recovery: appends the accepted points and, when a tail plan is present,
 * enqueues the tail, records the outcome and fails on an identity conflict.
 */
internal fun RunSessionEngine.recoverAndResumeOwnedStep(
    points: List<RunAcceptedPoint>,
    plan: RunRecoveryUploadPlan?
): suspend (RunRecoverySession) -> Unit = { session ->
    recoveryCoordinator.persistPoints(session, points)
    if (plan != null) {
        val enqueued = recoveryCoordinator.applyUploadPlan(session, plan, SwitchLambda(13, this, session))
        // Recorded before the check, so an identity conflict is logged even though the step then
        // fails.
        recordRecoveryEvent(
            session,
            RunEvent.TAIL_ENQUEUE,
            if (enqueued) FailureReason.NONE else FailureReason.TAIL_IDENTITY_CONFLICT,
            pointCount = plan.packs.sumOf { it.points.size }
        )
        // Throws IllegalStateException on conflict after the points were appended; this step does
        // not undo them.
        check(enqueued)
    }
}
