package run.recovery.upload

/**
 * Told of the failure that stopped a session's cadence drain; registered per session on the
 * cadence scheduler and removed again through ErrorCallbackHandle.
 */
interface UploadFailureListener : (Throwable) -> Unit
