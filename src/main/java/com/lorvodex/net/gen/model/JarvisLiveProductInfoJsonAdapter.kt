/*
 * Converts JarvisLiveProductInfo to and from a JSON object with snake_case keys. fromJson reads
 * the keys in any order into locals and records each key it saw in a bit mask. It then passes the
 * values and the mask to the class's Kotlin defaults constructor, which it looks up by reflection
 * once and caches. toJson writes all seven keys in a fixed order using the same value adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisLiveProductInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisLiveProductInfo>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "product_id",
        "price",
        "subtitle",
        "image",
        "price_desc",
        "type",
        "ui_type"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "productId")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "price")

    /**
     * Filled on the first fromJson call and reused afterwards. If two threads make their first
     * call at the same time, each may look the constructor up, and the later write replaces an
     * equal reference.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisLiveProductInfo>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JarvisLiveProductInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisLiveProductInfo {
        var productId: String? = null
        var price: BigDecimal? = null
        var subtitle: String? = null
        var image: String? = null
        var priceDesc: String? = null
        var type: String? = null
        var uiType: String? = null
        // All 32 bits start set, so every property begins as "use the default", and each branch
        // clears its own bit. For example, input holding only price and type gives -1 and
        // 0xfffffffd and 0xffffffdf = 0xffffffdd, so the other five properties keep their
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. An explicit JSON null still clears
                // the bit, so the property receives null instead of its default.
                0 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    price = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    priceDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    uiType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        JarvisLiveProductInfo::class.java.getDeclaredConstructor(
            String::class.java, BigDecimal::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // A set bit makes the constructor ignore that argument and use the declared default, and
        // the trailing null fills the marker parameter. Every default here is null, so a missing
        // key and a JSON null end up the same.
        return localConstructor.newInstance(
            productId,
            price,
            subtitle,
            image,
            priceDesc,
            type,
            uiType,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisLiveProductInfo?) {
        // A null object is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is emitted even when its property is null; whether null entries appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("price")
        nullableBigDecimalAdapter.toJson(writer, value.price)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("price_desc")
        nullableStringAdapter.toJson(writer, value.priceDesc)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("ui_type")
        nullableStringAdapter.toJson(writer, value.uiType)
        writer.endObject()
    }
}
