/*
 * Requests upload permission through a Retrofit GET and returns the raw response body as an RxJava
 * Observable, so callers must parse it themselves.
 */
package com.ixrara.slytherin.core.uploader

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface UploadService {
    @GET("/quidd/upload/permit")
    fun getUploadToken(
        @Query("bid") bid: Int, @Query("bizName") bizName: Int,
        @Query("scene") scene: String, @Query("file_count") fileCount: Int,
        @Query("version") version: Int
    ):Observable<ResponseBody>

}
