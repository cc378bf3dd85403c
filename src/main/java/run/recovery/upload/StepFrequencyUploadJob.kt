/*
 * Uploads step frequency points through a lazily resolved step track service and returns the
 * success flag of the first response emitted.
 */
package run.recovery.upload

import app.response.LazyValueProvider
import app.state4.StepFrequencyUploadRequest
import kotlinx.coroutines.flow.first
import com.lorvodex.redmap.basepoimap.sport.track.step.StepTrackService

internal class StepFrequencyUploadJob(
    private val input: StepFrequencyUploadRequest,
) {
    suspend fun run(): Boolean {
        val service = lazy(LazyValueProvider(21)).value as StepTrackService
        // Returns whether the endpoint accepted the batch.
        return service.uploadStepFrequencyPoints(input).first().success
    }
}
