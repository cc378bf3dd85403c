package com.dorbevo.sigma.connect.samsung.sdk

/** Signals that a previous timed-out Samsung SDK suspend function is still running. */
class SamsungSdkCallBusyException : IllegalStateException(
    "A timed-out Samsung Health SDK call is still running"
)
