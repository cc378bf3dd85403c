package com.dorbevo.sigma.run.notification

/**
 * Hands the lock-screen card's pause / resume taps to the running page. The listener answers true
 * when it took the tap over; without one (or on false) the receiver treats the card as having no
 * host.
 */
object LockScreenActionBridge {
    @JvmField
    @Volatile
    var listener: ((PauseAction) -> Boolean)? = null
}
