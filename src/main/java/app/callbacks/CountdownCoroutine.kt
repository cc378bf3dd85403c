/*
 * Writes 60 down to 0 into countdown, pausing one second between values but not after writing 0.
 */
package app.callbacks

import kotlinx.coroutines.delay
import com.dorbevo.sigma.account.bind.PhoneBindViewModel

suspend fun PhoneBindViewModel.runCountdown() {
    for (i in 60 downTo 0) {
        countdown.value = i
        if (i == 0) break
        delay(1000)
    }
}
