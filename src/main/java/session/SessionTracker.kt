package session

/** A session that can be reset; getSessionId is the session step app.probe.ProbeRunner implements. */
interface SessionTracker {
    fun reset()

    fun getSessionId()
}
