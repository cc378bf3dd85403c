/*
 * Fetches the note emoji config with a bodyless GET and returns it wrapped in BaseResponse as a
 * Flow.
 */
package com.dorbevo.sigma.run.service

import app.response.BaseResponse
import com.dorbevo.sigma.run.repository.NoteEmojiConfigResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

interface NoteEmojiApi {

    @GET("/quidd/config/noteEmoji")
    fun getNoteEmojiConfig(): Flow<BaseResponse<NoteEmojiConfigResponse>>
}
