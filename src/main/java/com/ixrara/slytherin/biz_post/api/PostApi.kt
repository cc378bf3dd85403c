/*
 * Suspending Retrofit endpoints, called from coroutines, that post a session record or a track
 * picture update as the request body and return wrapped responses.
 */
package com.ixrara.slytherin.biz_post.api

import app.post.TrackPicRequest
import app.post2.PostSessionApiModel
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import track.TrackPicUpdateResult

interface PostApi {

    @POST("/quidd/sport/update")
    suspend fun uploadPostSession(@Body request: PostSessionApiModel): BaseResponse<Any>

    @POST("/quidd/sport/track/pic/update")
    suspend fun updateTrackPic(@Body request: TrackPicRequest): BaseResponse<TrackPicUpdateResult>
}
