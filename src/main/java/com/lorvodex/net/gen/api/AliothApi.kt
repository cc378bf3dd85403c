/*
 * Declares Retrofit GET endpoints for search suggestions. One returns guessed recommendations from
 * the current query, the pinned word and the last query with its time. The other returns
 * intervention words for a position, query and search id. Each returns a ResponseHandler over the
 * base response wrapper and its inner data type.
 */
package com.lorvodex.net.gen.api

import com.lorvodex.net.gen.model.EdithBaseResponse
import com.lorvodex.net.gen.model.SearchRecommendGuessResponse
import com.lorvodex.net.gen.model.SearchSearchInterventionsResponse
import devkit.actions.ResponseHandler
import retrofit2.http.GET
import retrofit2.http.Query

interface AliothApi {
	@GET("/api/sns/v1/search/recommend_guess")
	fun getSnsRecommendSearchGuess(@Query("query") query: String, @Query("word_request_situation") wordRequestSituation: String, @Query("pin_word") pinWord: String, @Query("last1_query") last1Query: String, @Query("last1_query_time") last1QueryTime: String): ResponseHandler<EdithBaseResponse<SearchRecommendGuessResponse>, SearchRecommendGuessResponse>

	@GET("/api/sns/v1/search/interventions")
	fun getDynamicRecommendWords(@Query("position") position: Int, @Query("query") query: String, @Query("search_id") searchId: String): ResponseHandler<EdithBaseResponse<SearchSearchInterventionsResponse>, SearchSearchInterventionsResponse>

}
