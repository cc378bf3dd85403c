/*
 * Cold flow that emits Unit at once, then every 10 seconds, until the collecting coroutine is
 * cancelled.
 */
package app.pk.observers

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 无限 10 秒节拍的发射器。 */
fun TimerTickEmitter(): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(10_000)
    }
}
