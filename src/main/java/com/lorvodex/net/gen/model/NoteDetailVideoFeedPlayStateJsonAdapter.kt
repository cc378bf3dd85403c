/*
 * Reads and writes NoteDetailVideoFeedPlayState as JSON for Moshi. Only note_id is required. Each
 * of the four numeric keys clears its own bit in mask0 when present, and the cached synthetic
 * constructor gives absent numbers their null defaults. One Long? delegate is shared by duration,
 * current_play_time and max_play_time. toJson emits all five keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class NoteDetailVideoFeedPlayStateJsonAdapter(moshi: Moshi): JsonAdapter<NoteDetailVideoFeedPlayState>() {

    private val options: JsonReader.Options = JsonReader.Options.of("note_id", "duration", "current_play_time", "max_play_time", "replay_times")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "noteId")

    /**
     * javaObjectType asks for the boxed java.lang.Long adapter, so a JSON null reads as null
     * instead of failing as a primitive long would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, kotlin.collections.emptySet(), "duration")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "replayTimes")

    @Volatile
    private var constructorRef: Constructor<NoteDetailVideoFeedPlayState>? = null

    override fun fromJson(reader: JsonReader): NoteDetailVideoFeedPlayState? {
        var noteId: String? = null
        var duration: Long? = null
        var currentPlayTime: Long? = null
        var maxPlayTime: Long? = null
        var replayTimes: Int? = null
        // Trace: {"note_id":"a","duration":30} clears only bit 1, leaving mask0 at -3
        // (0xFFFFFFFD). So duration is 30 and the other three numbers take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // note_id has no mask bit because it has no default. A JSON null for it throws
                    // unexpectedNull, and its absence throws missingProperty below.
                    noteId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("noteId", "note_id", reader)
                }
                1 -> {
                    duration = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    currentPlayTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    maxPlayTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
                4 -> {
                    replayTimes = nullableIntAdapter.fromJson(reader)
                    // 4294967279 is 0xFFFFFFEF, which clears bit 4 for replayTimes, the fifth
                    // parameter.
                    mask0 = mask0 and 4294967279L.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Boxed Long and Integer classes are listed because the nullable constructor parameters
        // compile to those types, so primitive classes would not match.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<NoteDetailVideoFeedPlayState> = this.constructorRef ?: NoteDetailVideoFeedPlayState::class.java.getDeclaredConstructor(java.lang.String::class.java/* noteId */, java.lang.Long::class.java/* duration */, java.lang.Long::class.java/* currentPlayTime */, java.lang.Long::class.java/* maxPlayTime */, java.lang.Integer::class.java/* replayTimes */, Int::class.javaPrimitiveType/* mask0 */, DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments follow the same order as the getDeclaredConstructor list, and the trailing
        // null fills the marker slot.
        return localConstructor.newInstance(noteId ?: throw missingProperty("noteId", "note_id", reader),
                duration,
                currentPlayTime,
                maxPlayTime,
                replayTimes,
                mask0,
                null /* DefaultConstructorMarker */
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteDetailVideoFeedPlayState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("note_id")
        stringAdapter.toJson(writer, value.noteId)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("current_play_time")
        nullableLongAdapter.toJson(writer, value.currentPlayTime)
        writer.name("max_play_time")
        nullableLongAdapter.toJson(writer, value.maxPlayTime)
        writer.name("replay_times")
        nullableIntAdapter.toJson(writer, value.replayTimes)
        writer.endObject()
    }

    /**
     * 50 matches the output length: 21 prefix characters, 28 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("NoteDetailVideoFeedPlayState").append(')')
    }
}
