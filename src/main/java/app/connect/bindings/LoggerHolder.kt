package app.connect.bindings

import app.horizon.result.ResultListener2

/** Shared slot for a [ResultListener2]. */
object LoggerHolder {
    private val TAG = LoggerHolder::class.simpleName

    /**
     * Null until something assigns it, so every reader must handle null.
     */
    var helper: ResultListener2? = null
}
