/*
 * Reads and writes Jarvisuser as a JSON object whose four keys split into two required and two
 * optional ones. fromJson checks the required pair as each is read and again before construction,
 * so a JSON null and a missing key fail with different exceptions. The optional pair go through a
 * mask to the defaults constructor, which is cached after the first lookup. toJson writes all four
 * keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisuserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Jarvisuser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("images",
        "red_official_verified", "user_id", "nick_name")

    /**
     * Used only for images; the null check after each read is what makes that property required.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "images")

    /**
     * Uses the primitive boolean type; a JSON null for red_official_verified ends the read with an
     * exception rather than a null value.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "redOfficialVerified")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userId")

    @Volatile
    private var constructorRef: Constructor<Jarvisuser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Jarvisuser)"

    public override fun fromJson(reader: JsonReader): Jarvisuser {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        // The required values start null only to mark them as not yet read; the checks at
        // construction turn a leftover null into a missing-property error.
        var images: String? = null
        var redOfficialVerified: Boolean? = null
        var userId: String? = null
        var nickName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // images
                    images = stringAdapter.fromJson(reader)
                    // Example: {"images": null} fails here with an unexpected-null error that
                    // names both the property and its JSON key, while omitting images fails later
                    // as missing.
                    if (images == null) {
                        throw Util.unexpectedNull("images", "images", reader)
                    }
                }
                1 -> {
                    // redOfficialVerified
                    redOfficialVerified = booleanAdapter.fromJson(reader)
                    if (redOfficialVerified == null) {
                        throw Util.unexpectedNull("redOfficialVerified", "red_official_verified", reader)
                    }
                }
                2 -> {
                    // userId
                    userId = nullableStringAdapter.fromJson(reader)
                    // Bits 2 and 3 belong to userId and nickName; bits 0 and 1 stay set because
                    // images and redOfficialVerified have no defaults and are always passed.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // nickName
                    nickName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                else -> continue
            }
        }
        reader.endObject()
        return localJarvisuser@ {
            // Parameter list: a String, a primitive boolean, two Strings, then the int mask and
            // the marker; it must match the data class's constructor.
            val localConstructor: Constructor<Jarvisuser> = this.constructorRef ?:
                    Jarvisuser::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                images ?: throw Util.missingProperty("images", "images", reader),
                redOfficialVerified ?: throw Util.missingProperty("redOfficialVerified", "red_official_verified",
                        reader),
                userId,
                nickName,
                mask0,
                null
            )
        }.invoke()
    }

    public override fun toJson(writer: JsonWriter, value: Jarvisuser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        stringAdapter.toJson(writer, value.images)
        writer.name("red_official_verified")
        booleanAdapter.toJson(writer, value.redOfficialVerified)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("nick_name")
        nullableStringAdapter.toJson(writer, value.nickName)
        writer.endObject()
    }
}
