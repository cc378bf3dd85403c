package app.emoji

import android.net.Uri
import app.race.MarathonAlbumParams
import app.request.UpdateMarathonRequest
import app.state.reducer.UploadHelper
import com.dorbevo.sigma.run.service.SportsApi
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Marathon data over [SportsApi].
 */
class MarathonRepository(val sportsApi: SportsApi) {

    /**
     * Uploads the image at [uri] and returns the update for it: type 1 is the bib number,
     * 2 and 3 the first and second race photo.
     */
    suspend fun uploadMarathonImage(uri: Uri, taskType: Int, albumParams: MarathonAlbumParams): UpdateMarathonRequest {
        // uploadAndAwait is a compiled suspend function (it takes the continuation itself).
        val fileId = suspendCoroutineUninterceptedOrReturn<String?> { UploadHelper.uploadAndAwait(uri.path ?: "", it) }?.trim()
        return UpdateMarathonRequest(
            userMarathonSportRecordId = albumParams.marathonId,
            bibNumberImgUrl = if (taskType == 1) fileId else null,
            racePhotoFirst = if (taskType == 2) fileId else null,
            racePhotoSecond = if (taskType == 3) fileId else null,
            updateType = taskType
        )
    }
}
