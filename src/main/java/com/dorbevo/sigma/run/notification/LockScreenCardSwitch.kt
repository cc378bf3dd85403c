package com.dorbevo.sigma.run.notification

/** The lock-screen card switch: read from config once, then kept here for the process. */
object LockScreenCardSwitch {
    @Volatile
    @JvmField
    var cachedEnabled: Boolean? = null
}
