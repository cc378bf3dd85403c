/*
 * Declares a Retrofit endpoint that POSTs one TrackUploadModel as the request body and returns the
 * server's BaseResponse as an RxJava Observable.
 */
package com.lorvodex.redmap.basepoimap.sport.track.repo

import app.response.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

import app.track4.TrackUploadModel

interface TrackService {
    @POST("/quidd/sport/moving/report")
    fun uploadMapTrackPoint(
        @Body trackPoint: TrackUploadModel
    ): Observable<BaseResponse<Any>>
}
