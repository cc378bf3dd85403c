/*
 * Lazy one-line log text for a single render event. It combines the monitor's identity hash,
 * template id, version, render type, eval option and cache flag with the event, its duration and
 * its error message.
 */
package app.monitor


class RenderEventLog(
    private val renderMonitor: RenderMonitor,
    private val event: String,
    private val duration: Long,
    private val errorMessage: String
) : Function0<Any?> {
    override fun invoke(): Any? {
        return "monitorId=${renderMonitor.hashCode()} " +
            "templateId=${renderMonitor.templateId} " +
            ", version=${renderMonitor.version}" +
            ", renderType=${renderMonitor.renderType}" +
            ", event=$event " +
            ", duration=$duration " +
            ", errorMessage=$errorMessage " +
            "evalOpt2456=${renderMonitor.evalOption} " +
            "cacheLogOpt=${renderMonitor.cacheLogEnabled}"
    }
}
