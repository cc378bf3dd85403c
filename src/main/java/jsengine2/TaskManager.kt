package jsengine2

/**
 * The timers a script's TimerModule schedules through its host. A timer is named by its key
 * together with the template and instance ids it was made for; the task gets the host's context
 * and the script's reference when it runs.
 */
interface TaskManager {

    /** Runs [task] once, [delayMillis] after now. */
    fun setTimeout(key: String, delayMillis: Long, templateId: String, instanceId: String, task: (Any?, Any?) -> Unit)

    /** Runs [task] every [intervalMillis] until cancelled. */
    fun setInterval(key: String, intervalMillis: Long, templateId: String, instanceId: String, task: (Any?, Any?) -> Unit)

    fun cancelInterval(key: String, templateId: String, instanceId: String)

    fun cancelTimeout(key: String, templateId: String, instanceId: String)
}
