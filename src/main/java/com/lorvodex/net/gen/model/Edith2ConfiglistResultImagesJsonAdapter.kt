/*
 * Maps Edith2ConfiglistResultImages to and from a JSON object through Moshi. fromJson reads the
 * four known keys into locals, clears a mask bit for each key seen and skips every other key. It
 * hands the values and the mask to the Kotlin defaults constructor, which is looked up
 * reflectively once and then cached. Because every property defaults to null, a missing key and an
 * explicit JSON null both yield null. toJson writes all four keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ConfiglistResultImagesJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistResultImages>() {
    private val options: Options = Options.of("origin_file_id", "cv_result_url", "uni_key",
        "cv_texts")

    /**
     * One string adapter serves origin_file_id, cv_result_url and uni_key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "originFileId")

    /**
     * Types.arrayOf yields the String[] type, so cv_texts decodes into an Array<String> rather
     * than a List.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "cvTexts")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistResultImages>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistResultImages)"

    public override fun fromJson(reader2: JsonReader): Edith2ConfiglistResultImages {
        var originFileId: String? = null
        var cvResultUrl: String? = null
        var uniKey: String? = null
        var cvTexts: Array<String>? = null
        // Each property read clears its bit; set bits tell the constructor to use defaults.
        var mask: Int = -1
        reader2.beginObject()
        while (reader2.hasNext()) {
            // Example: {"uni_key":"k","extra":1} matches index 2 and clears bit 2, giving mask
            // 0xFFFFFFFB. The "extra" key returns -1 and is skipped.
            when (reader2.selectName(options)) {
                -1 -> {
                    reader2.skipName()
                    reader2.skipValue()
                }
                0 -> {
                    originFileId = nullableStringAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    cvResultUrl = nullableStringAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    uniKey = nullableStringAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    cvTexts = nullableArrayOfStringAdapter.fromJson(reader2)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader2.endObject()
        // The parameter list must match the data class exactly: four property types, then the Int
        // mask, then the marker class. A mismatch throws NoSuchMethodException at first use.
        val localConstructorRef: Constructor<Edith2ConfiglistResultImages> =
            this.constructorRef ?: Edith2ConfiglistResultImages::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Array<String>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructorRef.newInstance(originFileId,
                    cvResultUrl,
                    uniKey,
                    cvTexts,
                    mask,
                    null
                )
    }

    /**
     * Null properties are still handed to the delegates; the writer's serializeNulls setting
     * decides whether those keys appear in the output.
     */
    public override fun toJson(writer2: JsonWriter, value_: Edith2ConfiglistResultImages?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer2.beginObject()
        writer2.name("origin_file_id")
        nullableStringAdapter.toJson(writer2, value_.originFileId)
        writer2.name("cv_result_url")
        nullableStringAdapter.toJson(writer2, value_.cvResultUrl)
        writer2.name("uni_key")
        nullableStringAdapter.toJson(writer2, value_.uniKey)
        writer2.name("cv_texts")
        nullableArrayOfStringAdapter.toJson(writer2, value_.cvTexts)
        writer2.endObject()
    }
}
