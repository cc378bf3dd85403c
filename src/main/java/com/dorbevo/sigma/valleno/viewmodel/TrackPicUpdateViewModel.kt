/*
 * Holds the state of a track-picture upload and runs the upload through the repository, recording
 * its progress in updateAsync. The companion factory gives Mavericks a default TrackPicUpdateState
 * and a new TrackPicRepository for each view model it creates.
 */
package com.dorbevo.sigma.valleno.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.valleno.state.TrackPicUpdateState

import trackpic.TrackPicRepository

class TrackPicUpdateViewModel(
    initialState: TrackPicUpdateState,
    private val repository: TrackPicRepository
) : MavericksViewModel<TrackPicUpdateState>(initialState) {

    companion object : MavericksViewModelFactory<TrackPicUpdateViewModel, TrackPicUpdateState> {
        override fun create(viewModelContext: ViewModelContext, state: TrackPicUpdateState): TrackPicUpdateViewModel {
            return TrackPicUpdateViewModel(state, TrackPicRepository())
        }

        override fun initialState(viewModelContext: ViewModelContext) = TrackPicUpdateState()
    }

    fun uploadTrack(
        hid: String,
        trackId: String,
        points: List<*>
    ) {
        // execute sets updateAsync to Loading, then to Success or Fail with the outcome; the third
        // argument is always 1 here.
        repository.uploadTrackPics(hid, trackId, 1, points).execute { copy(updateAsync = it) }
    }
}
