/*
 * Runs the writer's consumer inside a coroutine scope and suspends until runConsumer returns.
 */
package run.recovery.store

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runPersistenceWriterJob(writer: RunPersistenceWriter) {
    writer.runConsumer()
}
