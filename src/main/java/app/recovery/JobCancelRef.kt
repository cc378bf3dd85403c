/*
 * Function object that cancels the held Job each time it is invoked.
 */
package app.recovery

import kotlinx.coroutines.Job

internal class JobCancelRef(
    private val receiver: Job
) : () -> Unit {
    override fun invoke() {
        receiver.cancel()
    }
}
