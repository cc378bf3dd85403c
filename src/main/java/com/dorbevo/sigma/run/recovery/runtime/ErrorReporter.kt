package com.dorbevo.sigma.run.recovery.runtime

/** Receives the failures a run session engine reports while it keeps running. */
fun interface ErrorReporter {
    fun report(failure: Throwable)
}
