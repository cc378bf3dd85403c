/*
 * Declares one POST that sends an EmojiRequest body and returns the emoji pack wrapped in
 * BaseResponse as a Flow.
 */
package com.dorbevo.sigma.run.service

import app.emoji.EmojiResponse
import app.response.BaseResponse
import emoji.EmojiRequest
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface EmojiApi {
    @POST("/quidd/emoji")
    fun getEmojiPack(@Body request: EmojiRequest): Flow<BaseResponse<EmojiResponse>>
}
