/*
 * Declares the Retrofit endpoints for fragments: the collection page, a single fragment's detail,
 * share text templates, reporting a share task for lottery chances, and acknowledging that a
 * fragment was shown. Every method is a POST that returns its reply wrapped in BaseResponse inside
 * a Flow.
 */
package com.sellafen.slytherin.biz_common.fragment.api

import app.response.BaseResponse
import app.share8.ShareTextRequest
import app.share8.ShareTextResponse
import app.util.FragmentDetailData
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionPageResponse
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FragmentApi {

    /**
     * Takes no parameters, so every call sends the same request.
     */
    @POST("/quidd/fragment/collection")
    fun getPieceCollectionPage() : Flow<BaseResponse<PieceCollectionPageResponse>>

    @FormUrlEncoded
    @POST("/quidd/fragment/info")
    fun getFragmentDetail(
        @Field("fragmentId")
        fragmentId : Long
        ): Flow<BaseResponse<FragmentDetailData>>

    /**
     * The request object becomes the body and is serialized by the converter that the Retrofit
     * instance is configured with.
     */
    @POST("/quidd/share/template")
    fun getShareTexts(
        @Body
        request : ShareTextRequest
        ): Flow<BaseResponse<ShareTextResponse>>

    /**
     * Both counts are nullable and default to null, so a reply missing either key leaves that
     * count null.
     */
    data class LotteryChanceResponse(
        @SerializedName("addedLotteryChance")
        val addedLotteryChance : Int? = null,
        @SerializedName("availLotteryChance")
        val availLotteryChance: Int? = null
    )

    @FormUrlEncoded
    @POST("/quidd/redgame/act/lottery/chance")
    fun reportShareBadgeTask(
        @Field("taskId")
        taskId : String
    ): Flow<BaseResponse<LotteryChanceResponse>>

    /**
     * The reply has no payload, so only the BaseResponse wrapper carries information.
     */
    @FormUrlEncoded
    @POST("/quidd/fragment/ack")
    fun ackFragmentShown(
        @Field("fragmentId")
        fragmentId: Long
        )
    : Flow<BaseResponse<Unit>>
}
