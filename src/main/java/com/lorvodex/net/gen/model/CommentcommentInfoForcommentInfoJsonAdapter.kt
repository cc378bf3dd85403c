/*
 * Reads and writes the JSON form of CommentcommentInfoForcommentInfo, which has three fields: a
 * nested comment, a toast string and a boolean flag. Reading matches names against the option
 * table, sends each value to its delegate, and skips unknown names. Presence is recorded in a mask
 * that the cached default-argument constructor uses to choose between read values and defaults. No
 * field is required, so a missing or null key never throws. Writing emits all three names in a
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

class CommentcommentInfoForcommentInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentcommentInfoForcommentInfo>() {
    /**
     * The positions here are the branch numbers in fromJson: comment_info is 0, toast is 1 and
     * iron_relation_toast is 2.
     */
    private val options: Options = Options.of("comment_info", "toast", "iron_relation_toast")

    private val nullableCommentCommentInfoAdapter: JsonAdapter<CommentCommentInfo?> =
        moshi.adapter<CommentCommentInfo?>(CommentCommentInfo::class.java, emptySet(), "commentInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "toast")

    /**
     * The boxed Boolean type lets a JSON null, or an absent value, stay null rather than false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "ironRelationToast")

    @Volatile
    private var constructorRef: Constructor<CommentcommentInfoForcommentInfo>? = null

    override fun fromJson(reader: JsonReader): CommentcommentInfoForcommentInfo {
        var commentInfo: CommentCommentInfo? = null
        var toast: String? = null
        var ironRelationToast: Boolean? = null
        // Bits 0 to 2 match the three parameters. Example: a body with only toast clears bit 1,
        // giving 0xfffffffd, so commentInfo and ironRelationToast take their defaults.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The nested object is read by Moshi's adapter for CommentCommentInfo.
                    commentInfo = nullableCommentCommentInfoAdapter.fromJson(reader)
                    // $mask 0b11111110
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    toast = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11111101
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // A JSON null is kept as null and still clears bit 2.
                    ironRelationToast = nullableBooleanAdapter.fromJson(reader)
                    // $mask 0b11111011
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the three fields, then the Int mask and the marker type,
        // matching Kotlin's default-argument constructor.
        val localConstructor: Constructor<CommentcommentInfoForcommentInfo> =
            constructorRef ?: CommentcommentInfoForcommentInfo::class.java.getDeclaredConstructor(
                CommentCommentInfo::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            commentInfo,
            toast,
            ironRelationToast,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommentcommentInfoForcommentInfo?,
    ) {
        // Null is refused. nullSafe() is the wrapper that writes it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_info")
        nullableCommentCommentInfoAdapter.toJson(writer, value.commentInfo)
        writer.name("toast")
        nullableStringAdapter.toJson(writer, value.toast)
        writer.name("iron_relation_toast")
        nullableBooleanAdapter.toJson(writer, value.ironRelationToast)
        writer.endObject()
    }

    /**
     * A capacity of 54 is exact: 21 for the prefix, 32 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(54)
            .append("GeneratedJsonAdapter(")
            .append("CommentcommentInfoForcommentInfo")
            .append(')')
            .toString()
}
