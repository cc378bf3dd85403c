/*
 * Converts a JSON object with the keys en_name, cn_name, default_value, min_value and max_value to
 * and from JarvisCapaSpecialAdjustParamDto. fromJson reads each known key through a shared
 * nullable String or Double adapter and records in a bit mask which keys were present. It then
 * builds the object through a reflected constructor that takes that mask, so absent keys get the
 * class's own defaults. toJson writes all five keys in a fixed order, and the constructor lookup
 * is cached in constructorRef after the first fromJson call.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisCapaSpecialAdjustParamDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaSpecialAdjustParamDto>() {
    /**
     * selectName returns the position of a matched name in this list, and that position picks both
     * the branch and the mask bit; reordering names without the branches would misroute values.
     */
    private val options: Options = Options.of("en_name", "cn_name", "default_value", "min_value",
            "max_value")

    /**
     * One adapter serves both en_name and cn_name; the label passed here is what Moshi uses to
     * name the field in its errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "enName")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "defaultValue")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaSpecialAdjustParamDto>? = null

    public override fun fromJson(reader: JsonReader): JarvisCapaSpecialAdjustParamDto {
        reader.beginObject()
        // A cleared bit marks a property that was read, so its default is not applied.
        var mask0 = -1
        var enName: String? = null
        var cnName: String? = null
        var defaultValue: Double? = null
        var minValue: Double? = null
        var maxValue: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    enName = this.nullableStringAdapter.fromJson(reader)
                    // Example: if only en_name and min_value are read, bits 0 and 3 are cleared,
                    // so mask0 becomes 0xFFFFFFF6 (-10) and only cn_name, default_value and
                    // max_value take defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cnName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    defaultValue = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    minValue = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    maxValue = this.nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This looks up the Kotlin default-argument constructor, whose extra int mask and
        // DefaultConstructorMarker parameters follow the five properties; storing it lets later
        // calls skip the reflective lookup.
        val localConstructor: Constructor<JarvisCapaSpecialAdjustParamDto> =
            this.constructorRef ?: JarvisCapaSpecialAdjustParamDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Double::class.javaObjectType,
                Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker slot; an exception thrown inside the constructor
        // reaches the caller wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            enName,
            cnName,
            defaultValue,
            minValue,
            maxValue,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: JarvisCapaSpecialAdjustParamDto?) {
        // A null value is rejected rather than written as JSON null; the nullSafe() wrapper
        // supplies that handling.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("en_name")
        this.nullableStringAdapter.toJson(writer, value.enName)
        writer.name("cn_name")
        this.nullableStringAdapter.toJson(writer, value.cnName)
        writer.name("default_value")
        this.nullableDoubleAdapter.toJson(writer, value.defaultValue)
        writer.name("min_value")
        this.nullableDoubleAdapter.toJson(writer, value.minValue)
        writer.name("max_value")
        this.nullableDoubleAdapter.toJson(writer, value.maxValue)
        writer.endObject()
    }

    /**
     * 53 is the exact length of the built text,
     * GeneratedJsonAdapter(JarvisCapaSpecialAdjustParamDto).
     */
    public override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("JarvisCapaSpecialAdjustParamDto")
            append(')')
        }
}
