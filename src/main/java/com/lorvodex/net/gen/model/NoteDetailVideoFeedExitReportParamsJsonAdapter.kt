/*
 * Converts NoteDetailVideoFeedExitReportParams to and from JSON for Moshi. fromJson matches each
 * key to an index through options and reads its value with one of three delegate adapters built
 * once from the Moshi instance. It records in mask0 which optional keys appeared. It then builds
 * the object through the Kotlin synthetic default-argument constructor, which is found by
 * reflection on first use and cached in constructorRef. toJson writes all four keys in a fixed
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class NoteDetailVideoFeedExitReportParamsJsonAdapter(moshi: Moshi): JsonAdapter<NoteDetailVideoFeedExitReportParams>() {

    /**
     * The order of names here fixes the indices that selectName returns and that fromJson switches
     * on, so reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "note_id", "unexposed_note_ids", "video_play_progress")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "source")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(Types.arrayOf(String::class.java), kotlin.collections.emptySet(), "unexposedNoteIds")

    private val nullableArrayOfNoteDetailVideoFeedPlayStateAdapter: JsonAdapter<Array<NoteDetailVideoFeedPlayState>?> = moshi.adapter(Types.arrayOf(NoteDetailVideoFeedPlayState::class.java), kotlin.collections.emptySet(), "videoPlayProgress")

    @Volatile
    private var constructorRef: Constructor<NoteDetailVideoFeedExitReportParams>? = null

    override fun fromJson(reader: JsonReader): NoteDetailVideoFeedExitReportParams? {
        var source: String? = null
        var noteId: String? = null
        var unexposedNoteIds: Array<String>? = null
        var videoPlayProgress: Array<NoteDetailVideoFeedPlayState>? = null
        // Bit i of mask0 stands for constructor parameter i, and a set bit makes the synthetic
        // constructor use that parameter's default. Starting at -1 sets every bit, so with only
        // source and note_id present both arrays fall back to null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    source = stringAdapter.fromJson(reader) ?: throw unexpectedNull("source", "source", reader)
                }
                1 -> {
                    noteId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("noteId", "note_id", reader)
                }
                2 -> {
                    unexposedNoteIds = nullableArrayOfStringAdapter.fromJson(reader)
                    // 4294967291 is 0xFFFFFFFB, so this clears bit 2, the third parameter, and the
                    // value read is used as given, even an explicit null.
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    videoPlayProgress = nullableArrayOfNoteDetailVideoFeedPlayStateAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the data class constructor in order, followed by the Int
        // mask and DefaultConstructorMarker. Changing a field without updating this list makes
        // getDeclaredConstructor throw NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<NoteDetailVideoFeedExitReportParams> = this.constructorRef ?: NoteDetailVideoFeedExitReportParams::class.java.getDeclaredConstructor(java.lang.String::class.java/* source */, java.lang.String::class.java/* noteId */, Array<String>::class.java/* unexposedNoteIds */, Array<NoteDetailVideoFeedPlayState>::class.java/* videoPlayProgress */, Int::class.javaPrimitiveType/* mask0 */, DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
                // A missing source or note_id throws missingProperty here, before any instance
                // exists. A repeated key keeps the last value read.
                return localConstructor.newInstance(
                        source ?: throw missingProperty("source", "source", reader),
                        noteId ?: throw missingProperty("noteId", "note_id", reader),
                        unexposedNoteIds,
                        videoPlayProgress,
                        mask0,
                        null /* DefaultConstructorMarker */
                )
    }

    override fun toJson(writer: JsonWriter, value: NoteDetailVideoFeedExitReportParams?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("note_id")
        stringAdapter.toJson(writer, value.noteId)
        // A null array still has its name written, and the writer's serializeNulls setting decides
        // whether the key is kept.
        writer.name("unexposed_note_ids")
        nullableArrayOfStringAdapter.toJson(writer, value.unexposedNoteIds)
        writer.name("video_play_progress")
        nullableArrayOfNoteDetailVideoFeedPlayStateAdapter.toJson(writer, value.videoPlayProgress)
        writer.endObject()
    }

    /**
     * 57 is the exact output length: 21 for the prefix, 35 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("NoteDetailVideoFeedExitReportParams").append(')')
    }
}
