/*
 * Holds one comment as decoded from JSON by Moshi, with each property bound to a snake_case key
 * through @Json. Every property is nullable, so the JSON may carry null for any key, and all but
 * the first three also default to null when the class is built in Kotlin without them.
 * Sub-comments and priority sub-comments reuse this same type, so replies nest as a tree. Users,
 * hashtags, pictures, tag types, the target comment and the extra info are separate model types.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use a generated adapter for this class instead of reflection.
 * The equals and hashCode of this data class compare the Array properties by reference, so two
 * instances whose arrays hold equal contents are not equal.
 */
@JsonClass(generateAdapter = true)
data class CommentCommentInfo(
    /**
     * 内容
     */
    @Json(name = "content")
    val content: String?,
    /**
     *     朋友点赞文案
     */
    @Json(name = "friend_liked_msg")
    val friendLikedMsg: String?,
    /**
     * 标签
     */
    @Json(name = "show_tags")
    val showTags: Array<String>?,
    /**
     *     艾特用户
     */
    @Json(name = "at_users")
    val atUsers: Array<CommentCommentUser>? = null,
    /**
     * commentId
     */
    @Json(name = "id")
    val id: String? = null,
    /**
     * 话题
     */
    @Json(name = "hash_tags")
    val hashTags: Array<CommentHashTag>? = null,
    /**
     *     点赞数
     */
    @Json(name = "like_count")
    val likeCount: Int? = null,
    /**
     *     点赞状态
     */
    @Json(name = "liked")
    val liked: Boolean? = null,
    @Json(name = "note_id")
    val noteId: String? = null,
    @Json(name = "priority_sub_comment_user")
    val prioritySubCommentUser: String? = null,
    @Json(name = "priority_sub_comments")
    val prioritySubComments: Array<CommentCommentInfo>? = null,
    @Json(name = "score")
    val score: Int? = null,
    @Json(name = "status")
    val status: Int? = null,
    /**
     *     子评论的数量
     */
    @Json(name = "sub_comment_count")
    val subCommentCount: Int? = null,
    /**
     *     子评论
     */
    @Json(name = "sub_comments")
    val subComments: Array<CommentCommentInfo>? = null,
    /**
     *     时间
     */
    @Json(name = "time")
    val time: String? = null,
    /**
     *     用户
     */
    @Json(name = "user")
    val user: CommentCommentUser? = null,
    @Json(name = "target_comment")
    val targetComment: CommentCommentInfoTargetComment? = null,
    @Json(name = "track_id")
    val trackId: String? = null,
    @Json(name = "show_type")
    val showType: String? = null,
    @Json(name = "tags_type")
    val tagsType: Array<CommentCommentInfoTagsType>? = null,
    /**
     *     ip属地
     */
    @Json(name = "ip_location")
    val ipLocation: String? = null,
    /**
     *     评论的额外信息
     */
    @Json(name = "comment_extra_info")
    val commentExtraInfo: CommentCommentInfoCommentExtraInfo? = null,
    @Json(name = "comment_type")
    val commentType: BigDecimal? = null,
    /**
     *     图片
     */
    @Json(name = "pictures")
    val pictures: Array<CommentCommentInfoPictures>? = null
)
