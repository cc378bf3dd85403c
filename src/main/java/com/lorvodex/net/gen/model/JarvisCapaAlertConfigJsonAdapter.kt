/*
 * Converts JarvisCapaAlertConfig to and from JSON with Moshi. fromJson walks the object once and
 * matches each of the ten known keys by its index in options. It stores each value in a local and
 * clears that key's bit in mask0; unknown keys are skipped. After endObject, the locals and the
 * mask go to Kotlin's default-arguments constructor, found by reflection on the first call and
 * kept in constructorRef. toJson writes all ten keys in the order of options, each through the
 * adapter for its type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaAlertConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisCapaAlertConfig>() {
    /**
     * The order here fixes the indices selectName returns, and index N in fromJson clears bit N of
     * mask0. Inserting a key means renumbering both the branches and their masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "msg",
            "title",
            "style",
            "btn_text",
            "expire_time",
            "show_page",
            "guide_type",
            "resource",
            "link"
        )

    /**
     * Shared by id, style and expire_time.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "id")

    /**
     * Shared by msg, title, btn_text, show_page and guide_type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    /**
     * The nested resource and link objects decode through whatever adapters Moshi holds for their
     * classes.
     */
    private val nullableJarvisCapaAlertResourceConfigAdapter:
        JsonAdapter<JarvisCapaAlertResourceConfig?> =
        moshi.adapter(JarvisCapaAlertResourceConfig::class.java, emptySet(), "resource")

    private val nullableJarvisCapaAlertLinkAdapter: JsonAdapter<JarvisCapaAlertLink?> =
        moshi.adapter(JarvisCapaAlertLink::class.java, emptySet(), "link")

    /**
     * Holds the reflective constructor once found. Volatile so one thread's lookup is visible to
     * the others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaAlertConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(JarvisCapaAlertConfig)"
    }

    override fun fromJson(reader: JsonReader): JarvisCapaAlertConfig {
        var id: BigDecimal? = null
        var msg: String? = null
        var title: String? = null
        var style: BigDecimal? = null
        var btnText: String? = null
        var expireTime: BigDecimal? = null
        var showPage: String? = null
        var guideType: String? = null
        var resource: JarvisCapaAlertResourceConfig? = null
        var link: JarvisCapaAlertLink? = null
        // Each bit left set tells the default constructor to use the default value of that property.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableBigDecimalAdapter.fromJson(reader)
                    // Bit 0 belongs to id, and each later branch clears the next bit. JSON with
                    // only msg and link leaves mask0 at 0xfffffdfd, which is -515.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    style = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    btnText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    expireTime = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    showPage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    guideType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    resource =
                        nullableJarvisCapaAlertResourceConfigAdapter.fromJson(reader)
                    // A JSON null here still clears bit 8, which gives resource the same null its
                    // default would.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    link = nullableJarvisCapaAlertLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // Read the field once, so the null test and the call below see the same value.
        val localConstructor: Constructor<JarvisCapaAlertConfig>? = constructorRef
        val result =
                if (localConstructor == null) {
                    // Parameter types must match the ten properties in declaration order, followed
                    // by the Int mask and the default-constructor marker. Any mismatch makes
                    // getDeclaredConstructor throw NoSuchMethodException.
                    val newConstructor =
                        JarvisCapaAlertConfig::class.java.getDeclaredConstructor(
                                BigDecimal::class.java,
                                String::class.java,
                                String::class.java,
                                BigDecimal::class.java,
                                String::class.java,
                                BigDecimal::class.java,
                                String::class.java,
                                String::class.java,
                                JarvisCapaAlertResourceConfig::class.java,
                                JarvisCapaAlertLink::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                            )
                            .apply {
                                constructorRef = this
                            }
                    // Arguments follow the same order, and the trailing null fills the marker
                    // slot. newInstance wraps any exception thrown by the constructor in
                    // InvocationTargetException.
                    newConstructor.newInstance(
                            id,
                            msg,
                            title,
                            style,
                            btnText,
                            expireTime,
                            showPage,
                            guideType,
                            resource,
                            link,
                            mask0,
                            null
                        )
                } else {
                    // Later calls skip the lookup and reuse the cached constructor with the same
                    // argument order.
                    localConstructor.newInstance(
                            id,
                            msg,
                            title,
                            style,
                            btnText,
                            expireTime,
                            showPage,
                            guideType,
                            resource,
                            link,
                            mask0,
                            null
                        )
                }
        return result
    }

    /**
     * Output keys and their order mirror options, so reading and then writing keeps only these ten
     * keys and drops unknown ones.
     */
    override fun toJson(writer: JsonWriter, value: JarvisCapaAlertConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its property is null. Whether a null value actually appears
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableBigDecimalAdapter.toJson(writer, value.id)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("style")
        nullableBigDecimalAdapter.toJson(writer, value.style)
        writer.name("btn_text")
        nullableStringAdapter.toJson(writer, value.btnText)
        writer.name("expire_time")
        nullableBigDecimalAdapter.toJson(writer, value.expireTime)
        writer.name("show_page")
        nullableStringAdapter.toJson(writer, value.showPage)
        writer.name("guide_type")
        nullableStringAdapter.toJson(writer, value.guideType)
        writer.name("resource")
        nullableJarvisCapaAlertResourceConfigAdapter.toJson(writer, value.resource)
        writer.name("link")
        nullableJarvisCapaAlertLinkAdapter.toJson(writer, value.link)
        writer.endObject()
    }
}
