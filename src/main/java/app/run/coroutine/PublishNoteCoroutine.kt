/*
 * Uploads the request under noteKey, forwarding each progress value to a MiscActionDispatcher
 * built with 24, and emits the upload's result to the collector once upload returns.
 */
package app.run.coroutine

import app.animation4.MiscActionDispatcher
import app.post.upload.PostSessionUploader
import app.post2.PostDataModel
import kotlinx.coroutines.flow.FlowCollector

class PublishNoteCoroutine(
    private val repository: PostSessionUploader,
    private val noteKey: String,
    private val request: PostDataModel
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val result = repository.upload(noteKey, request, MiscActionDispatcher(24).let { action -> { progress: Double -> action.invoke(progress); Unit } })
        collector.emit(result)
    }
}
