/*
 * Reads and writes the JSON form of CommentNoteCommentListDataIllegalInfo. Reading matches each
 * name against a fixed option table and hands the value to a delegate adapter. A bit mask records
 * which optional fields were present, and the mask goes to the class's default-argument
 * constructor, which is found by reflection once and then cached. Writing emits all six names in a
 * fixed order through the same delegates.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentNoteCommentListDataIllegalInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentNoteCommentListDataIllegalInfo>() {
    /**
     * The index order here must match the when branches in fromJson, because selectName returns a
     * name's position in this list, or -1 for any other name.
     */
    private val options: Options = Options.of("status", "desc", "link", "font_color", "bg_color", "alert_msg")

    /**
     * Used only for status, which is non-null. Its null checks are done in fromJson, not by this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "status")

    /**
     * Shared by desc, link, font_color and bg_color.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "desc")

    private val nullableCommentNoteCommentListDataIllegalInfoAlertMsgAdapter:
        JsonAdapter<CommentNoteCommentListDataIllegalInfoAlertMsg?> =
        moshi.adapter<CommentNoteCommentListDataIllegalInfoAlertMsg?>(CommentNoteCommentListDataIllegalInfoAlertMsg::class.java, emptySet(), "alertMsg")

    /**
     * Looked up on the first read and reused after that. Two threads reading at once may both look
     * it up, and each stores an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CommentNoteCommentListDataIllegalInfo>? = null

    override fun fromJson(reader: JsonReader): CommentNoteCommentListDataIllegalInfo {
        var status: String? = null
        var desc: String? = null
        var link: String? = null
        var fontColor: String? = null
        var bgColor: String? = null
        var alertMsg: CommentNoteCommentListDataIllegalInfoAlertMsg? = null
        // A set bit tells the constructor to use that parameter's default, and bit n matches
        // parameter n. Bit 0 (status) is never cleared here. Example: with only desc and link
        // present, the mask becomes 0xfffffff9, so fontColor, bgColor and alertMsg take their
        // defaults.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null throws unexpectedNull at once. An absent key is caught only after
                // the loop, when status is still null.
                0 ->
                    status =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)

                // A JSON null is stored as null and still clears the bit, so an explicit null
                // replaces the default, while an absent key does not.
                1 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11111101
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11111011
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    fontColor = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11110111
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    bgColor = nullableStringAdapter.fromJson(reader)
                    // $mask 0b11101111
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    alertMsg = nullableCommentNoteCommentListDataIllegalInfoAlertMsgAdapter.fromJson(reader)
                    // $mask 0b11011111
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types are the six fields, then the Int mask, then the marker type that
        // Kotlin's default-argument constructors take.
        val localConstructor: Constructor<CommentNoteCommentListDataIllegalInfo> =
            constructorRef ?: CommentNoteCommentListDataIllegalInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                CommentNoteCommentListDataIllegalInfoAlertMsg::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker slot.
        return localConstructor.newInstance(
            status ?: throw Util.missingProperty("status", "status", reader),
            desc,
            link,
            fontColor,
            bgColor,
            alertMsg,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CommentNoteCommentListDataIllegalInfo?,
    ) {
        // Null is rejected rather than written as JSON null. Wrapping the adapter with nullSafe()
        // handles null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null. Whether a null field appears depends
        // on the writer's serializeNulls setting.
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("font_color")
        nullableStringAdapter.toJson(writer, value.fontColor)
        writer.name("bg_color")
        nullableStringAdapter.toJson(writer, value.bgColor)
        writer.name("alert_msg")
        nullableCommentNoteCommentListDataIllegalInfoAlertMsgAdapter.toJson(writer, value.alertMsg)
        writer.endObject()
    }

    /**
     * A capacity of 59 is the exact length: 21 for the prefix, 37 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(59)
            .append("GeneratedJsonAdapter(")
            .append("CommentNoteCommentListDataIllegalInfo")
            .append(')')
            .toString()
}
