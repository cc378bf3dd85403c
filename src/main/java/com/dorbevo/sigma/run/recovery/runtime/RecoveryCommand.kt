/*
 * Defines the closed set of commands the recovery runtime accepts, each holding an id and the data
 * its step needs. Because the interface is sealed, a `when` over a command can cover every variant
 * without an else branch.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.upload.RunRecoveryUploadPlan

internal sealed interface RecoveryCommand {
    /**
     * Nullable only for Recover; every other variant requires an id.
     */
    val commandId: String?

    data class Prepare(
        override val commandId: String,
        val clientSessionId: String,
        val accountIdentity: String,
        val trackId: String,
        val sportType: Int,
        val persistenceDisabled: Boolean,
    ) : RecoveryCommand

    data class Start(
        override val commandId: String,
        val captureHostFence: RunCaptureHostFence?,
    ) : RecoveryCommand

    data class Pause(override val commandId: String) : RecoveryCommand

    data class Resume(
        override val commandId: String,
        val captureHostFence: RunCaptureHostFence?,
    ) : RecoveryCommand

    /**
     * Without an explicit origin, a stop is attributed to the runtime callback.
     */
    data class Stop(
        override val commandId: String,
        val settlementOwner: RunStopOrigin = RunStopOrigin.RUNTIME_CALLBACK,
    ) : RecoveryCommand

    data class Finish(override val commandId: String) : RecoveryCommand

    /**
     * Both fields default to null, so Recover() with no arguments is valid.
     */
    data class Recover(
        override val commandId: String? = null,
        val accountIdentity: String? = null,
    ) : RecoveryCommand

    /**
     * Unlike Start and Resume, this variant requires a capture host fence.
     */
    data class RecoverAndResume(
        override val commandId: String,
        val accountIdentity: String,
        val expectedTrackId: String,
        val uploadPlan: RunRecoveryUploadPlan?,
        val captureHostFence: RunCaptureHostFence,
    ) : RecoveryCommand

    /**
     * Same fields as RecoverAndResume except the fence.
     */
    data class RecoverPaused(
        override val commandId: String,
        val accountIdentity: String,
        val expectedTrackId: String,
        val uploadPlan: RunRecoveryUploadPlan?,
    ) : RecoveryCommand

    data class RecoverStopping(
        override val commandId: String,
        val accountIdentity: String,
        val expectedTrackId: String,
        val uploadPlan: RunRecoveryUploadPlan?,
    ) : RecoveryCommand

    /**
     * Unlike the other recover variants, this one carries no upload plan.
     */
    data class FinalizeServerAutoEnd(
        override val commandId: String,
        val accountIdentity: String,
        val expectedTrackId: String,
    ) : RecoveryCommand
}
