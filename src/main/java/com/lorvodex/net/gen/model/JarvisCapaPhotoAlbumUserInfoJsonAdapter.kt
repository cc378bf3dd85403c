/*
 * Converts JarvisCapaPhotoAlbumUserInfo to and from a JSON object with the keys user_id,
 * user_image, nickname and use_button, all read and written by one nullable String adapter.
 * Reading records in a bitmask which keys appeared. The Kotlin default-arguments constructor uses
 * that mask to decide which properties keep their defaults, and the constructor is found by
 * reflection on the first call and cached. Writing emits the four keys in a fixed order and
 * rejects a null object.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class JarvisCapaPhotoAlbumUserInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JarvisCapaPhotoAlbumUserInfo>() {
    public override fun fromJson(reader: JsonReader): JarvisCapaPhotoAlbumUserInfo {
        var userId: String? = null
        var userImage: String? = null
        var nickname: String? = null
        var useButton: String? = null
        // -1 sets every bit, so all four properties default until their keys are read.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // user_id
                    userId = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // user_image
                    userImage = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // nickname
                    nickname = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2. With only user_id and nickname read, the mask is 0xfffffffa,
                    // which leaves userImage and useButton to their defaults.
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // use_button
                    useButton = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The types are four String parameters, the int mask and DefaultConstructorMarker,
        // matching the Kotlin defaults constructor of the data class.
        val localConstructor: Constructor<JarvisCapaPhotoAlbumUserInfo> = this.constructorRef ?:
            JarvisCapaPhotoAlbumUserInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
            this.constructorRef = it
        }
        // Arguments follow constructor order; the null is for DefaultConstructorMarker.
        return localConstructor.newInstance(userId, userImage, nickname, useButton, _mask0, null)
    }

    public override fun toJson(writer: JsonWriter, `value`: JarvisCapaPhotoAlbumUserInfo?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, `value`.userId)
        writer.name("user_image")
        nullableStringAdapter.toJson(writer, `value`.userImage)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, `value`.nickname)
        writer.name("use_button")
        nullableStringAdapter.toJson(writer, `value`.useButton)
        writer.endObject()
    }

    /**
     * 50 = 21 prefix characters + 28 for the class name + 1 closing parenthesis, the exact length.
     */
    public override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("JarvisCapaPhotoAlbumUserInfo")
            append(')')
        }

    /**
     * The names must stay in the same order as the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_image", "nickname",
            "use_button")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "userId")

    /**
     * Volatile so the constructor cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaPhotoAlbumUserInfo>? = null
}
