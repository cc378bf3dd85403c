package runservice

/**
 * Delays for a surviving sticky or recovery start of the run service: how long the service start
 * stays after its command completes, under the start's attempt id.
 */
object RunStartDelayer {

    data class Delay(val delayMs: Long, val attemptId: String)

    @JvmStatic
    fun delay(delayMs: Long, attemptId: String): Delay = Delay(delayMs, attemptId)
}
