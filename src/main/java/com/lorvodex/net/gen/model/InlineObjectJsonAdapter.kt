/*
 * Converts InlineObject to and from a JSON object for Moshi. note_id and content are required: a
 * JSON null for either throws at once, and a missing one throws after the whole object is read.
 * The other five keys are optional and tracked by bits in a mask that steers the Kotlin defaults
 * constructor, found by reflection once and cached. toJson writes the seven keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InlineObjectJsonAdapter (
    moshi: Moshi
) : com.squareup.moshi.JsonAdapter<InlineObject>() {

    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of(
        "note_id",
        "content",
        "comment_id",
        "at_users",
        "hash_tags",
        "is_note_first_comment",
        "is_sink"
    )

    /**
     * Non-null String adapter for the two required fields; the nullable adapter below serves the
     * three optional String fields.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "noteId")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "commentId")

    private val nullableBooleanAdapter: com.squareup.moshi.JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isNoteFirstComment")

    @Volatile
    private var constructorRef: Constructor<InlineObject>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): InlineObject {
        reader.beginObject()
        // A bit still set in mask0 makes the constructor use that parameter's default value.
        var mask0 = -1
        var noteId: String? = null
        var content: String? = null
        var commentId: String? = null
        var atUsers: String? = null
        var hashTags: String? = null
        var isNoteFirstComment: Boolean? = null
        var isSink: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    noteId = stringAdapter.fromJson(reader)
                    // Catches an explicit JSON null at the key itself, giving an error that names
                    // both the property and the JSON key with the reader's path.
                    if (noteId == null) {
                        throw Util.unexpectedNull("noteId", "note_id", reader)
                    }
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                2 -> {
                    commentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    atUsers = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    hashTags = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    isNoteFirstComment = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    isSink = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seven field types in declaration order, then the int mask and the marker; this must
        // match InlineObject's constructor exactly or the lookup throws.
        val localConstructor: Constructor<InlineObject> = this.constructorRef ?: InlineObject::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The elvis checks run only now, so a missing required key is reported after the object is
        // fully consumed. Example: {"content":"hi"} passes the loop, then throws missingProperty
        // for noteId.
        return localConstructor.newInstance(
            noteId ?: throw Util.missingProperty("noteId", "note_id", reader),
            content ?: throw Util.missingProperty("content", "content", reader),
            commentId,
            atUsers,
            hashTags,
            isNoteFirstComment,
            isSink,
            mask0,
            null
        )
    }

    /**
     * Writes the two required fields first, then the optional ones; null optional values are left
     * out unless the writer serializes nulls.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: InlineObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("note_id")
        stringAdapter.toJson(writer, value.noteId)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("comment_id")
        nullableStringAdapter.toJson(writer, value.commentId)
        writer.name("at_users")
        nullableStringAdapter.toJson(writer, value.atUsers)
        writer.name("hash_tags")
        nullableStringAdapter.toJson(writer, value.hashTags)
        writer.name("is_note_first_comment")
        nullableBooleanAdapter.toJson(writer, value.isNoteFirstComment)
        writer.name("is_sink")
        nullableBooleanAdapter.toJson(writer, value.isSink)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 equals the length of the appended text.
        return StringBuilder(34).append("GeneratedJsonAdapter(InlineObject)").toString()
    }
}
