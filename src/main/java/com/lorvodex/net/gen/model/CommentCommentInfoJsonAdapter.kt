/*
 * Converts CommentCommentInfo to and from JSON with Moshi, mapping snake_case keys such as
 * friend_liked_msg onto the class's properties. The constructor asks the given Moshi for one
 * delegate adapter per property type, and both directions route every value through those
 * delegates, nested comments included. fromJson gathers known keys into locals, records in a bit
 * mask which optional keys appeared, then calls the class's default-argument constructor, found by
 * reflection once and cached. toJson writes the same keys in a fixed order without the mask or
 * reflection.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class CommentCommentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CommentCommentInfo>() {
  /**
   * Order matters: selectName returns a key's position here, that position picks the when branch
   * in fromJson, and it is also the constructor parameter whose mask bit that branch clears. A new
   * key must take the same place in all three and be written in toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "friend_liked_msg", "show_tags", "at_users", "id", "hash_tags",
      "like_count", "liked", "note_id", "priority_sub_comment_user",
      "priority_sub_comments", "score", "status", "sub_comment_count",
      "sub_comments", "time", "user", "target_comment", "track_id", "show_type",
      "tags_type", "ip_location", "comment_extra_info", "comment_type",
      "pictures")

  /**
   * Serves content and friend_liked_msg, both non-nullable, so fromJson turns a null result into
   * an unexpectedNull error instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "content")

  /**
   * show_tags is non-nullable too: a JSON null fails, while an empty array is accepted.
   */
  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "showTags")

  private val nullableArrayOfCommentCommentUserAdapter:
      JsonAdapter<Array<CommentCommentUser>?> =
      moshi.adapter(Types.arrayOf(CommentCommentUser::class.java), emptySet(),
      "atUsers")

  /**
   * Shared by the seven optional string properties: id, note_id, priority_sub_comment_user, time,
   * track_id, show_type and ip_location.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableArrayOfCommentHashTagAdapter:
      JsonAdapter<Array<CommentHashTag>?> =
      moshi.adapter(Types.arrayOf(CommentHashTag::class.java), emptySet(), "hashTags")

  /**
   * javaObjectType requests the boxed Integer adapter, which accepts JSON null; the primitive int
   * adapter would reject it. Serves like_count, score, status and sub_comment_count.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "likeCount")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "liked")

  /**
   * Serves both priority_sub_comments and sub_comments; its elements are CommentCommentInfo again,
   * so nested replies recurse through an adapter of this type.
   */
  private val nullableArrayOfCommentCommentInfoAdapter:
      JsonAdapter<Array<CommentCommentInfo>?> =
      moshi.adapter(Types.arrayOf(CommentCommentInfo::class.java), emptySet(),
      "prioritySubComments")

  private val nullableCommentCommentUserAdapter: JsonAdapter<CommentCommentUser?> =
      moshi.adapter(CommentCommentUser::class.java, emptySet(), "user")

  private val nullableCommentCommentInfoTargetCommentAdapter: JsonAdapter<CommentCommentInfoTargetComment?>
      = moshi.adapter(CommentCommentInfoTargetComment::class.java, emptySet(),
      "targetComment")

  private val nullableArrayOfCommentCommentInfoTagsTypeAdapter:
      JsonAdapter<Array<CommentCommentInfoTagsType>?> =
      moshi.adapter(Types.arrayOf(CommentCommentInfoTagsType::class.java), emptySet(),
      "tagsType")

  private val nullableCommentCommentInfoCommentExtraInfoAdapter:
      JsonAdapter<CommentCommentInfoCommentExtraInfo?> =
      moshi.adapter(CommentCommentInfoCommentExtraInfo::class.java, emptySet(),
      "commentExtraInfo")

  /**
   * comment_type decodes as BigDecimal, so the Moshi passed in must supply a BigDecimal adapter or
   * this constructor throws.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "commentType")

  private val nullableArrayOfCommentCommentInfoPicturesAdapter:
      JsonAdapter<Array<CommentCommentInfoPictures>?> =
      moshi.adapter(Types.arrayOf(CommentCommentInfoPictures::class.java), emptySet(),
      "pictures")

  @Volatile
  private var constructorRef: Constructor<CommentCommentInfo>? = null

  override fun fromJson(reader: JsonReader): CommentCommentInfo {
    // Every bit starts set, and a set bit makes the constructor use that parameter's default. Bit
    // i belongs to constructor parameter i; a branch clears its bit whenever its key is read, even
    // when the value is null, so an explicit JSON null replaces the default while an absent key
    // keeps it.
    var mask0 = -1
    reader.beginObject()
    var content: String? = null
    var friendLikedMsg: String? = null
    var showTags: Array<String>? = null
    var atUsers: Array<CommentCommentUser>? = null
    var id: String? = null
    var hashTags: Array<CommentHashTag>? = null
    var likeCount: Int? = null
    var liked: Boolean? = null
    var noteId: String? = null
    var prioritySubCommentUser: String? = null
    var prioritySubComments: Array<CommentCommentInfo>? = null
    var score: Int? = null
    var status: Int? = null
    var subCommentCount: Int? = null
    var subComments: Array<CommentCommentInfo>? = null
    var time: String? = null
    var user: CommentCommentUser? = null
    var targetComment: CommentCommentInfoTargetComment? = null
    var trackId: String? = null
    var showType: String? = null
    var tagsType: Array<CommentCommentInfoTagsType>? = null
    var ipLocation: String? = null
    var commentExtraInfo: CommentCommentInfoCommentExtraInfo? = null
    var commentType: BigDecimal? = null
    var pictures: Array<CommentCommentInfoPictures>? = null
    // A key that repeats overwrites the earlier value, and clearing its mask bit again changes
    // nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, leaving the
          // reader on the next name.
          reader.skipValue()
        }
        0 -> {
          // Required property: an explicit null fails here at once, while a missing key fails only
          // at construction with missingProperty. The three required branches leave mask bits 0 to
          // 2 set.
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        1 -> {
          friendLikedMsg = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("friendLikedMsg", "friend_liked_msg", reader)
        }
        2 -> {
          showTags = arrayOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("showTags", "show_tags", reader)
        }
        3 -> {
          atUsers = nullableArrayOfCommentCommentUserAdapter.fromJson(reader)
          // atUsers is parameter 3, so bit 3 (value 8) is cleared: -1 and 0xfffffff7 keeps every
          // other bit. Later branches follow the same pattern up to bit 24, 0xfeffffff, for
          // pictures.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          hashTags = nullableArrayOfCommentHashTagAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          likeCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          liked = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          noteId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          prioritySubCommentUser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          prioritySubComments =
              nullableArrayOfCommentCommentInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          score = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          subCommentCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          subComments =
              nullableArrayOfCommentCommentInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          time = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          user = nullableCommentCommentUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          targetComment =
              nullableCommentCommentInfoTargetCommentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          showType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          tagsType =
              nullableArrayOfCommentCommentInfoTagsTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          ipLocation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          commentExtraInfo =
              nullableCommentCommentInfoCommentExtraInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          commentType = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          pictures =
              nullableArrayOfCommentCommentInfoPicturesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
      }
    }
    reader.endObject()
    // Finds the constructor Kotlin provides for default arguments: every property in declaration
    // order, then an Int mask and a marker. These types must match CommentCommentInfo exactly or
    // getDeclaredConstructor throws NoSuchMethodException; nullable Int and Boolean use
    // javaObjectType, while the mask uses javaPrimitiveType.
    val localConstructor: Constructor<CommentCommentInfo> = this.constructorRef
        ?: CommentCommentInfo::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Array<String>::class.java,
        Array<CommentCommentUser>::class.java, String::class.java,
        Array<CommentHashTag>::class.java, Int::class.javaObjectType,
        Boolean::class.javaObjectType, String::class.java, String::class.java,
        Array<CommentCommentInfo>::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType,
        Array<CommentCommentInfo>::class.java, String::class.java,
        CommentCommentUser::class.java, CommentCommentInfoTargetComment::class.java,
        String::class.java, String::class.java,
        Array<CommentCommentInfoTagsType>::class.java, String::class.java,
        CommentCommentInfoCommentExtraInfo::class.java, BigDecimal::class.java,
        Array<CommentCommentInfoPictures>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow declaration order, and the required three are checked here, after the whole
    // object was read. Example: for
    // {"content":"a","friend_liked_msg":"b","show_tags":[],"like_count":5} only bit 6 is cleared,
    // so mask0 is 0xffffffbf; the constructor keeps 5 for likeCount and takes every other optional
    // parameter from the class's defaults, ignoring the nulls passed for them.
    return localConstructor.newInstance(
        content ?: throw Util.missingProperty("content", "content", reader),
        friendLikedMsg ?: throw Util.missingProperty("friendLikedMsg", "friend_liked_msg",
        reader), showTags ?: throw Util.missingProperty("showTags", "show_tags", reader),
        atUsers, id, hashTags, likeCount, liked, noteId, prioritySubCommentUser,
        prioritySubComments, score, status, subCommentCount, subComments, time,
        user, targetComment, trackId, showType, tagsType, ipLocation,
        commentExtraInfo, commentType,
        pictures, /* mask */ mask0,
     /* DefaultConstructorMarker */ null)
  }

  /**
   * Writes all 25 keys in the options order. A null optional property reaches the writer as a null
   * value, so whether its key appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CommentCommentInfo?) {
    // fromJson never returns null either, so this adapter handles only non-null values; null
    // support comes from wrapping it with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("friend_liked_msg")
    stringAdapter.toJson(writer, value.friendLikedMsg)
    writer.name("show_tags")
    arrayOfStringAdapter.toJson(writer, value.showTags)
    writer.name("at_users")
    nullableArrayOfCommentCommentUserAdapter.toJson(writer, value.atUsers)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("hash_tags")
    nullableArrayOfCommentHashTagAdapter.toJson(writer, value.hashTags)
    writer.name("like_count")
    nullableIntAdapter.toJson(writer, value.likeCount)
    writer.name("liked")
    nullableBooleanAdapter.toJson(writer, value.liked)
    writer.name("note_id")
    nullableStringAdapter.toJson(writer, value.noteId)
    writer.name("priority_sub_comment_user")
    nullableStringAdapter.toJson(writer, value.prioritySubCommentUser)
    writer.name("priority_sub_comments")
    nullableArrayOfCommentCommentInfoAdapter.toJson(writer, value.prioritySubComments)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value.score)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("sub_comment_count")
    nullableIntAdapter.toJson(writer, value.subCommentCount)
    writer.name("sub_comments")
    nullableArrayOfCommentCommentInfoAdapter.toJson(writer, value.subComments)
    writer.name("time")
    nullableStringAdapter.toJson(writer, value.time)
    writer.name("user")
    nullableCommentCommentUserAdapter.toJson(writer, value.user)
    writer.name("target_comment")
    nullableCommentCommentInfoTargetCommentAdapter.toJson(writer, value.targetComment)
    writer.name("track_id")
    nullableStringAdapter.toJson(writer, value.trackId)
    writer.name("show_type")
    nullableStringAdapter.toJson(writer, value.showType)
    writer.name("tags_type")
    nullableArrayOfCommentCommentInfoTagsTypeAdapter.toJson(writer, value.tagsType)
    writer.name("ip_location")
    nullableStringAdapter.toJson(writer, value.ipLocation)
    writer.name("comment_extra_info")
    nullableCommentCommentInfoCommentExtraInfoAdapter.toJson(writer, value.commentExtraInfo)
    writer.name("comment_type")
    nullableBigDecimalAdapter.toJson(writer, value.commentType)
    writer.name("pictures")
    nullableArrayOfCommentCommentInfoPicturesAdapter.toJson(writer, value.pictures)
    writer.endObject()
  }

  /**
   * Names the adapter and its target type when the adapter itself is printed.
   */
  override fun toString(): String = "GeneratedJsonAdapter(CommentCommentInfo)"
}
