package trackpic

import app.post.TrackPic
import app.post.TrackPicRequest
import app.post.TrackPicUpdater
import app.response.BaseResponse
import com.ixrara.slytherin.biz_post.api.PostApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import track.TrackPicUpdateResult

/**
 * The track picture update as a flow for TrackPicUpdateViewModel: the same request that
 * TrackPicUpdater.updateTrackPic2 sends (the note, its new picture's key and type, the note's
 * images), through the updater's own lazily made PostApi.
 */
class TrackPicRepository {
    private val updater = TrackPicUpdater()

    fun uploadTrackPics(noteId: String, fileKey: String, type: Int, images: List<*>): Flow<BaseResponse<TrackPicUpdateResult>> = flow {
        val api = updater.postApi.value as PostApi
        emit(api.updateTrackPic(TrackPicRequest(noteId, TrackPic(fileKey, type), images)))
    }
}
