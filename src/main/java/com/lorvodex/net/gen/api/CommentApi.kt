/*
 * Declares Retrofit endpoints for note comments: paged top-level lists, paged sub-comments under
 * one comment, and a form-encoded POST that creates a comment. Every method returns a
 * ResponseHandler over the base response wrapper and its data type. Paging uses a string start
 * cursor with an Int page size.
 */
package com.lorvodex.net.gen.api

import com.lorvodex.net.gen.model.CommentNoteCommentListData
import com.lorvodex.net.gen.model.CommentSubCommentListResponse
import com.lorvodex.net.gen.model.CommentcommentInfoForcommentInfo
import com.lorvodex.net.gen.model.EdithBaseResponse
import devkit.actions.ResponseHandler
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommentApi {
	/**
	 * exclude_comment_ids is a single string, so several IDs have to be combined into it by the
	 * caller.
	 */
	@GET("/api/sns/v5/note/comment/list")
	fun getCommentList(@Query("note_id") noteId: String, @Query("start") start: String, @Query("num") num: Int, @Query("show_priority_sub_comments") showPrioritySubComments: Int, @Query("source") source: String, @Query("top_comment_id") topCommentId: String, @Query("shake_user") shakeUser: Int, @Query("exclude_comment_ids") excludeCommentIds: String): ResponseHandler<EdithBaseResponse<CommentNoteCommentListData>, CommentNoteCommentListData>

	@GET("/api/sns/v3/note/comment/sub_comments")
	fun getSubCommentsV3(@Query("note_id") noteId: String, @Query("comment_id") commentId: String, @Query("start") start: String, @Query("num") num: Int, @Query("source") source: String, @Query("filter_sub_comment_id") filterSubCommentId: String, @Query("top_comment_id") topCommentId: String, @Query("shake_user") shakeUser: Int): ResponseHandler<EdithBaseResponse<CommentSubCommentListResponse>, CommentSubCommentListResponse>

	/**
	 * The fields go out as a form body, so the two Boolean flags are sent as the text true or
	 * false, and atUsers and hashTags must already be encoded as strings.
	 */
	@FormUrlEncoded
	@POST("/api/sns/v4/note/comment")
	fun postComment(@Field("note_id") noteId: String, @Field("content") content: String, @Field("comment_id") commentId: String, @Field("at_users") atUsers: String, @Field("hash_tags") hashTags: String, @Field("is_note_first_comment") isNoteFirstComment: Boolean, @Field("is_sink") isSink: Boolean): ResponseHandler<EdithBaseResponse<CommentcommentInfoForcommentInfo>, CommentcommentInfoForcommentInfo>

}
