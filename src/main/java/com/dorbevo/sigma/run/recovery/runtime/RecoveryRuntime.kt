package com.dorbevo.sigma.run.recovery.runtime

import sharetrack.RecoveryHook

/**
 * The recovery runtime's hand-over point for the shared track client's recovery hook: start-up leaves the hook
 * here as pending while no handler is installed; both are read and written under [instance].
 */
class RecoveryRuntime private constructor() {
    companion object {
        @JvmField
        val instance = RecoveryRuntime()

        @JvmStatic
        @Volatile
        var handler: RecoveryHook? = null

        @JvmStatic
        @Volatile
        var pendingHook: RecoveryHook? = null
    }
}
