package run.recovery

/** Proof that blocked recovery has been reset. */
data class RunBlockedRecoveryResetProof(
    val accountFence: RunAccountSessionFence,
    val explicitStartCommandId: String,
    val newOwnerInstalled: Boolean = false,
    val useNewRouteAfterReset: Boolean? = null,
    val coldRecoveryCommandId: String?,
)
