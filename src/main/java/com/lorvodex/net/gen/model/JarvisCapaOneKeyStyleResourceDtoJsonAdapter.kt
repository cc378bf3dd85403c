/*
 * Converts JarvisCapaOneKeyStyleResourceDto to and from a JSON object with the keys filter and
 * special_effect, passing each value to a nested Moshi adapter for its type. fromJson accepts the
 * keys in any order and records in a bitmask which ones appeared. It then passes that mask to the
 * Kotlin default-arguments constructor, so keys that are absent keep their declared defaults. That
 * constructor is found by reflection once and cached in constructorRef, and toJson writes both
 * keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class JarvisCapaOneKeyStyleResourceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JarvisCapaOneKeyStyleResourceDto>() {
    public override fun fromJson(reader: JsonReader): JarvisCapaOneKeyStyleResourceDto {
        var filter: JarvisCapaFilterDTO? = null
        var specialEffect: JarvisCapaSpecialEffectDto? = null
        // Each set bit tells the default-arguments constructor to use the declared default for
        // that parameter, so starting at -1 means every parameter defaults until its key is read.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so these branch numbers must
            // follow the order of names given there; -1 means the key is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // filter
                    filter = nullableJarvisCapaFilterDTOAdapter.fromJson(reader)
                    // Clears bit 0 even when the JSON value is null, so an explicit null is passed
                    // as null. Example: input with only special_effect leaves the mask at
                    // 0xfffffffd, with bit 0 still set, so filter takes its default.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // special_effect
                    specialEffect = nullableJarvisCapaSpecialEffectDtoAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup runs only while constructorRef is null. The parameters are the two
        // properties, the Int mask and the DefaultConstructorMarker that the Kotlin defaults
        // constructor takes.
        val localConstructor: Constructor<JarvisCapaOneKeyStyleResourceDto> = this.constructorRef ?:
            JarvisCapaOneKeyStyleResourceDto::class.java.getDeclaredConstructor(JarvisCapaFilterDTO::class.java,
            JarvisCapaSpecialEffectDto::class.java, Int::class.javaPrimitiveType,
            kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
            this.constructorRef = it
        }
        // The trailing null fills the DefaultConstructorMarker parameter.
        return localConstructor.newInstance(filter, specialEffect, _mask0, null)
    }

    /**
     * Throws on a null object instead of writing JSON null; otherwise both keys go out in this
     * order.
     */
    public override fun toJson(writer: JsonWriter, `value`: JarvisCapaOneKeyStyleResourceDto?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filter")
        nullableJarvisCapaFilterDTOAdapter.toJson(writer, `value`.filter)
        writer.name("special_effect")
        nullableJarvisCapaSpecialEffectDtoAdapter.toJson(writer, `value`.specialEffect)
        writer.endObject()
    }

    /**
     * Capacity 54 is the exact length of the result: 21 characters of prefix, 32 of class name and
     * 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("JarvisCapaOneKeyStyleResourceDto")
            append(')')
        }

    private val options: JsonReader.Options = JsonReader.Options.of("filter", "special_effect")

    private val nullableJarvisCapaFilterDTOAdapter: JsonAdapter<JarvisCapaFilterDTO?> =
        moshi.adapter(JarvisCapaFilterDTO::class.java, emptySet(), "filter")

    private val nullableJarvisCapaSpecialEffectDtoAdapter: JsonAdapter<JarvisCapaSpecialEffectDto?> =
        moshi.adapter(JarvisCapaSpecialEffectDto::class.java, emptySet(), "specialEffect")

    /**
     * Volatile so a constructor stored by one thread is seen by others; concurrent first calls may
     * each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaOneKeyStyleResourceDto>? = null
}
