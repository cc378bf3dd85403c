/*
 * Holds the timer settings parsed from an action; the defaults apply only to omitted arguments.
 */
package app.canvas.action

data class TimerParams(
        val autoPlay: Boolean = false,
        val format: String = "",
        val timerType: String = "increase",
        val interval: Long = 0,
        val initTime: Long = 0,
        val delayTime: Long = 0
)
