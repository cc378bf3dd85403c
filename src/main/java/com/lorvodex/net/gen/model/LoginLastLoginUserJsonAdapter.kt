/*
 * Reads and writes LoginLastLoginUser as a JSON object whose three keys match the property names.
 * fromJson fills each string through one shared nullable adapter, records in a bit mask which keys
 * were seen, and builds the object through the cached defaults constructor. toJson writes the
 * three keys back in the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginLastLoginUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginLastLoginUser>() {
    /**
     * Index 0 is userId, 1 is nickname and 2 is avatar, matching the when branches and the mask
     * bits cleared in them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "nickname",
        "avatar")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userId")

    @Volatile
    private var constructorRef: Constructor<LoginLastLoginUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LoginLastLoginUser)"

    public override fun fromJson(reader: JsonReader): LoginLastLoginUser {
        // A cleared bit marks a parameter read from JSON; set bits take the constructor default.
        var mask0 = -1
        var userId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed in full so that reading continues with the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // userId
                    userId = nullableStringAdapter.fromJson(reader)
                    // Example: the input {"avatar":"a"} clears only bit 2, leaving the mask at -5,
                    // so userId and nickname take their null defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // nickname
                    nickname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // avatar
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                else -> continue
            }
        }
        reader.endObject()
        return localLoginLastLoginUser@ {
            // Looked up with three Strings, the int mask and the marker, then stored so that later
            // calls skip the reflective search.
            val localConstructor: Constructor<LoginLastLoginUser> = this.constructorRef ?:
                    LoginLastLoginUser::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                userId,
                nickname,
                avatar,
                mask0,
                null
            )
        }.invoke()
    }

    public override fun toJson(writer: JsonWriter, value: LoginLastLoginUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        // With all three properties null, the written object may be empty unless the writer
        // serializes nulls.
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }
}
