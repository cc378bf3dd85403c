/*
 * Maps JarvisUseruserTaxonomy to and from a JSON object with the keys author_taxonomy, user_id and
 * chapter_guide. fromJson collects whichever keys appear and marks each in a bit mask. It passes
 * the values plus the mask to the constructor that applies defaults for bits still set, found once
 * by reflection and kept in constructorRef. toJson always writes the three keys in declaration
 * order, and one string adapter serves both string fields.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisUseruserTaxonomyJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisUseruserTaxonomy>() {
    private val options: JsonReader.Options = JsonReader.Options.of("author_taxonomy", "user_id", "chapter_guide")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "authorTaxonomy")

    /**
     * javaObjectType gives java.lang.Boolean rather than the primitive, so the adapter can return
     * null for a JSON null; the constructor lookup below uses the same boxed type because a
     * Boolean? parameter compiles to it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
        "chapterGuide")

    @Volatile
    private var constructorRef: Constructor<JarvisUseruserTaxonomy>? = null

    override fun fromJson(reader: JsonReader): JarvisUseruserTaxonomy {
        var authorTaxonomy: String? = null
        var userId: String? = null
        var chapterGuide: Boolean? = null
        // Bits 0, 1 and 2 stand for author_taxonomy, user_id and chapter_guide. Example:
        // {"chapter_guide": true} clears only bit 2, giving 0xFFFFFFFB (-5), so the first two take
        // their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    authorTaxonomy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    chapterGuide = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Any key outside the three exact names, including one differing only in case,
                    // is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<JarvisUseruserTaxonomy> = this.constructorRef ?:
                JarvisUseruserTaxonomy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaObjectType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            authorTaxonomy,
            userId,
            chapterGuide,
            mask0,
            null
        )
    }

    /**
     * 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for the class name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("JarvisUseruserTaxonomy").append(')')
    }

    override fun toJson(writer: JsonWriter, value: JarvisUseruserTaxonomy?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("author_taxonomy")
        nullableStringAdapter.toJson(writer, value.authorTaxonomy)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("chapter_guide")
        nullableBooleanAdapter.toJson(writer, value.chapterGuide)
        writer.endObject()
    }
}
