/*
 * Reads and writes Edith2ConfiglistBannerDto as a JSON object with seven known keys. fromJson
 * reads numeric keys through a BigDecimal adapter and text keys through a String adapter, marks
 * each key it sees in a bitmask and skips unknown keys. It then passes the values and the mask to
 * the default-argument constructor, which is found by reflection on first use. toJson writes the
 * seven keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ConfiglistBannerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistBannerDto>() {
    /**
     * The index in this list is what selectName returns and picks the branch and mask bit below,
     * so reordering it requires changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bannerId",
        "type",
        "title",
        "subtitle",
        "deepLink",
        "weight",
        "icon"
    )

    /**
     * Taken from whatever the given Moshi supplies for BigDecimal, so number parsing and output
     * follow that registration. It serves bannerId, type and weight.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
            emptySet(), "bannerId")

    /**
     * Shared by title, subtitle, deepLink and icon.
     */
    private val nullableStringAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java,
            emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistBannerDto>? = null

    public override fun fromJson(reader: JsonReader): Edith2ConfiglistBannerDto? {
        var bannerId: BigDecimal? = null
        var type: BigDecimal? = null
        var title: kotlin.String? = null
        var subtitle: kotlin.String? = null
        var deepLink: kotlin.String? = null
        var weight: BigDecimal? = null
        var icon: kotlin.String? = null
        // A set bit i tells the constructor to use the default for parameter i. For
        // {"title":"x","weight":3}, bits 2 and 5 are cleared: -1 and 4.inv() gives -5, and
        // 32.inv() then makes it -37.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps the last value, and an explicit null still clears its bit.
            when (reader.selectName(options)) {
                0 -> {
                     bannerId = nullableBigDecimalAdapter.fromJson(reader)
                     mask0 = mask0 and 1.inv()
                }
                1 -> {
                     type = nullableBigDecimalAdapter.fromJson(reader)
                     mask0 = mask0 and 2.inv()
                }
                2 -> {
                     title = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 4.inv()
                }
                3 -> {
                     subtitle = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 8.inv()
                }
                4 -> {
                     deepLink = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 16.inv()
                }
                5 -> {
                     weight = nullableBigDecimalAdapter.fromJson(reader)
                     mask0 = mask0 and 32.inv()
                }
                6 -> {
                     icon = nullableStringAdapter.fromJson(reader)
                     mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var constructor = constructorRef
        // Kotlin's default-argument constructor takes the seven properties, an Int mask and the
        // marker type, whose argument is passed as null.
        if (constructor == null) {
            constructor = Edith2ConfiglistBannerDto::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                BigDecimal::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.String::class.java,
                BigDecimal::class.java,
                kotlin.String::class.java,
                kotlin.Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
             .also { constructorRef = it }
        }
        return constructor.newInstance(
            /* bannerId = */bannerId,
            /* type = */type,
            /* title = */title,
            /* subtitle = */subtitle,
            /* deepLink = */deepLink,
            /* weight = */weight,
            /* icon = */icon,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistBannerDto)"

    /**
     * A null argument throws. Otherwise all seven keys are written, with null values included
     * unless the writer drops them through serializeNulls.
     */
    public override fun toJson(writer: JsonWriter, `value`: Edith2ConfiglistBannerDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.beginObject()
        writer.name("bannerId")
        nullableBigDecimalAdapter.toJson(writer, value.bannerId)
        writer.name("type")
        nullableBigDecimalAdapter.toJson(writer, value.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("weight")
        nullableBigDecimalAdapter.toJson(writer, value.weight)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
