/*
 * Reads and writes the JSON form of CommentNoteCommentListData: two counts, a comment array, a
 * user id and a nested illegal-info object. Reading skips unknown names and collects each known
 * value through a delegate. The nested object goes through its own adapter, fetched from Moshi. A
 * presence mask and the cached default-argument constructor build the result. Every field is
 * optional, so reading never throws for a missing or null key. Writing emits the five names in a
 * fixed order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentNoteCommentListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentNoteCommentListData>() {
    private val options: Options =
        Options.of(
            "comment_count",
            "comment_count_l1",
            "comments",
            "user_id",
            "illegal_info",
        )

    /**
     * Shared by comment_count and comment_count_l1. The boxed Int type lets a JSON null be stored
     * as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "commentCount")

    /**
     * GenericArrayTypeImpl gives Moshi the array type Array<CommentCommentInfo>, so each element
     * is read by the adapter for CommentCommentInfo.
     */
    private val nullableArrayOfCommentCommentInfoAdapter: JsonAdapter<Array<CommentCommentInfo>?> =
        moshi.adapter<Array<CommentCommentInfo>?>(Util.GenericArrayTypeImpl(CommentCommentInfo::class.java), emptySet(), "comments")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "userId")

    private val nullableCommentNoteCommentListDataIllegalInfoAdapter:
        JsonAdapter<CommentNoteCommentListDataIllegalInfo?> =
        moshi.adapter<CommentNoteCommentListDataIllegalInfo?>(CommentNoteCommentListDataIllegalInfo::class.java, emptySet(), "illegalInfo")

    /**
     * Found on the first read and reused. Racing threads may each look it up, and each stores an
     * equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CommentNoteCommentListData>? = null

    override fun fromJson(reader: JsonReader): CommentNoteCommentListData {
        var commentCount: Int? = null
        var commentCountL1: Int? = null
        var comments: Array<CommentCommentInfo>? = null
        var userId: String? = null
        var illegalInfo: CommentNoteCommentListDataIllegalInfo? = null
        // Bits 0 to 4 match the five parameters, and a bit left set means that parameter's default
        // is used. Example: a body with only comments and user_id clears bits 2 and 3, giving
        // 0xfffffff3. The two counts and illegalInfo then keep their defaults.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null clears the bit too, so null replaces the default.
                    commentCount = nullableIntAdapter.fromJson(reader)
                    // $mask 0b11111110
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    commentCountL1 = nullableIntAdapter.fromJson(reader)
                    // $mask 0b11111101
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    comments = nullableArrayOfCommentCommentInfoAdapter.fromJson(reader)
                    // $mask 0b11111011
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11110111
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    illegalInfo = nullableCommentNoteCommentListDataIllegalInfoAdapter.fromJson(reader)
                    // $mask 0b11101111
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types are the five fields, then the Int mask and the marker type, matching
        // Kotlin's default-argument constructor.
        val localConstructor: Constructor<CommentNoteCommentListData> =
            constructorRef ?: CommentNoteCommentListData::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Array<CommentCommentInfo>::class.java,
                String::class.java,
                CommentNoteCommentListDataIllegalInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            commentCount,
            commentCountL1,
            comments,
            userId,
            illegalInfo,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommentNoteCommentListData?,
    ) {
        // Null is refused here. nullSafe() is the wrapper that writes null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All five names are always written. Null values go through the delegates, and the
        // writer's serializeNulls setting decides whether they appear.
        writer.name("comment_count")
        nullableIntAdapter.toJson(writer, value.commentCount)
        writer.name("comment_count_l1")
        nullableIntAdapter.toJson(writer, value.commentCountL1)
        writer.name("comments")
        nullableArrayOfCommentCommentInfoAdapter.toJson(writer, value.comments)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("illegal_info")
        nullableCommentNoteCommentListDataIllegalInfoAdapter.toJson(writer, value.illegalInfo)
        writer.endObject()
    }

    /**
     * A capacity of 48 is exact: 21 for the prefix, 26 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(48)
            .append("GeneratedJsonAdapter(")
            .append("CommentNoteCommentListData")
            .append(')')
            .toString()
}
