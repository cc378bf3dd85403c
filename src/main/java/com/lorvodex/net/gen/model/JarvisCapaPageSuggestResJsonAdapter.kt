/*
 * Converts JarvisCapaPageSuggestRes to and from a JSON object with four array-valued keys, each
 * handled by its own Moshi array adapter built from the element class. fromJson matches keys
 * against options, clears one mask bit per key seen and skips unknown keys. It then calls the
 * Kotlin default-arguments constructor, which is found once by reflection and cached in
 * constructorRef. toJson throws on null and otherwise writes all four keys in the order users,
 * locations, goods, live_lessons.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaPageSuggestResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JarvisCapaPageSuggestRes>() {
    public override fun fromJson(reader: JsonReader): JarvisCapaPageSuggestRes {
        var users: Array<JarvisCapaUserInfo>? = null
        var locations: Array<JarvisCapaLocationInfo>? = null
        var goods: Array<JarvisCapaGoodInfo>? = null
        var liveLessons: Array<JarvisLiveProductInfo>? = null
        // Bit i stands for the i-th constructor parameter; a set bit makes the constructor use
        // that property's default of null.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, so a new key needs an entry there plus a
            // matching branch and bit.
            when (reader.selectName(options)) {
                0 -> {
                    // users
                    users = nullableArrayOfJarvisCapaUserInfoAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // locations
                    locations = nullableArrayOfJarvisCapaLocationInfoAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // goods
                    goods = nullableArrayOfJarvisCapaGoodInfoAdapter.fromJson(reader)
                    // Clears bit 2. Example: input with only users and goods gives -1 with bits 0
                    // and 2 cleared, that is 0xfffffffa, so locations and liveLessons take their
                    // defaults.
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // live_lessons
                    liveLessons = nullableArrayOfJarvisLiveProductInfoAdapter.fromJson(reader)
                    // Bit 3 is the highest bit in use; a fifth property would clear 0xffffffef.
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are skipped, so an unknown key is ignored whole
                    // even when its value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter classes must match the declared property types exactly, followed by the
        // int mask and DefaultConstructorMarker, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<JarvisCapaPageSuggestRes> = this.constructorRef ?:
            JarvisCapaPageSuggestRes::class.java.getDeclaredConstructor(Array<JarvisCapaUserInfo>::class.java,
            Array<JarvisCapaLocationInfo>::class.java, Array<JarvisCapaGoodInfo>::class.java,
            Array<JarvisLiveProductInfo>::class.java, Int::class.javaPrimitiveType,
            kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
                this.constructorRef = it
            }
        // Arguments follow constructor order; the final null occupies the DefaultConstructorMarker
        // parameter.
        return localConstructor.newInstance(users, locations, goods, liveLessons, _mask0, null)
    }

    public override fun toJson(writer: JsonWriter, `value`: JarvisCapaPageSuggestRes?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        nullableArrayOfJarvisCapaUserInfoAdapter.toJson(writer, `value`.users)
        writer.name("locations")
        nullableArrayOfJarvisCapaLocationInfoAdapter.toJson(writer, `value`.locations)
        writer.name("goods")
        nullableArrayOfJarvisCapaGoodInfoAdapter.toJson(writer, `value`.goods)
        writer.name("live_lessons")
        nullableArrayOfJarvisLiveProductInfoAdapter.toJson(writer, `value`.liveLessons)
        writer.endObject()
    }

    /**
     * 46 is the exact result length: 21 prefix characters, 24 for the class name and one closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("JarvisCapaPageSuggestRes")
            append(')')
        }

    private val options: JsonReader.Options = JsonReader.Options.of("users", "locations", "goods",
            "live_lessons")

    /**
     * GenericArrayTypeImpl describes the array type JarvisCapaUserInfo[], so Moshi returns an
     * adapter for arrays of that element class.
     */
    private val nullableArrayOfJarvisCapaUserInfoAdapter: JsonAdapter<Array<JarvisCapaUserInfo>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaUserInfo::class.java), emptySet(), "users")

    private val nullableArrayOfJarvisCapaLocationInfoAdapter: JsonAdapter<Array<JarvisCapaLocationInfo>?>
            = moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaLocationInfo::class.java), emptySet(), "locations")

    private val nullableArrayOfJarvisCapaGoodInfoAdapter: JsonAdapter<Array<JarvisCapaGoodInfo>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaGoodInfo::class.java), emptySet(), "goods")

    private val nullableArrayOfJarvisLiveProductInfoAdapter: JsonAdapter<Array<JarvisLiveProductInfo>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(JarvisLiveProductInfo::class.java), emptySet(), "liveLessons")

    /**
     * Read without locking and written only after a lookup; volatile makes the cached constructor
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaPageSuggestRes>? = null
}
