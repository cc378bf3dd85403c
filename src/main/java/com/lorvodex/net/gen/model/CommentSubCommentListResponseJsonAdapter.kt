/*
 * Reads and writes the JSON form of CommentSubCommentListResponse, whose only field is the
 * comments array. Reading skips every other name and marks in a one-bit mask whether comments was
 * seen. It then calls the cached default-argument constructor so that an absent key keeps the
 * declared default of null. Writing always emits the comments name.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentSubCommentListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentSubCommentListResponse>() {
    private val options: Options = Options.of("comments")

    /**
     * Wrapping the element class in GenericArrayTypeImpl asks Moshi for an array adapter, which
     * reads each element as a CommentCommentInfo.
     */
    private val nullableArrayOfCommentCommentInfoAdapter: JsonAdapter<Array<CommentCommentInfo>?> =
        moshi.adapter<Array<CommentCommentInfo>?>(Util.GenericArrayTypeImpl(CommentCommentInfo::class.java), emptySet(), "comments")

    /**
     * Found by reflection on the first read, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<CommentSubCommentListResponse>? = null

    override fun fromJson(reader: JsonReader): CommentSubCommentListResponse {
        var comments: Array<CommentCommentInfo>? = null
        // Only bit 0 matters. It is cleared when comments appears, even as a JSON null. If it
        // stays set, the declared default of null is used.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    comments = nullableArrayOfCommentCommentInfoAdapter.fromJson(reader)
                    // $mask 0b11111110
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<CommentSubCommentListResponse> =
            constructorRef ?: CommentSubCommentListResponse::class.java.getDeclaredConstructor(
                Array<CommentCommentInfo>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            comments,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommentSubCommentListResponse?,
    ) {
        // Null is refused here. nullSafe() handles null values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comments")
        nullableArrayOfCommentCommentInfoAdapter.toJson(writer, value.comments)
        writer.endObject()
    }

    /**
     * A capacity of 51 is exact: 21 for the prefix, 29 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(51)
            .append("GeneratedJsonAdapter(")
            .append("CommentSubCommentListResponse")
            .append(')')
            .toString()
}
