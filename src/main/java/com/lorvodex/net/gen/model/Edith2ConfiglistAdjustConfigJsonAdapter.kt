/*
 * Maps Edith2ConfiglistAdjustConfig to and from a JSON object with nine snake_case keys. One
 * nullable BigDecimal adapter handles the five numeric keys and one nullable String adapter
 * handles the four text keys. Reading matches each key to its index in options, stores the value
 * in a local and clears that index's bit in mask0. Writing emits all nine keys in declaration
 * order. The object is built through a reflectively found constructor, cached after the first
 * read, that receives the nine values plus the mask.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

internal class Edith2ConfiglistAdjustConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ConfiglistAdjustConfig>() {
    /**
     * Each name's position here is the index selectName returns and the bit cleared in mask0. It
     * must also match the parameter order in the constructor lookup.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "weight", "icon_url", "resource_url", "resource_md5",
            "tier_sort", "min_value", "max_value")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>

    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Filled on the first fromJson call; it is volatile so later calls on other threads see the
     * cached constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistAdjustConfig>? = null

    init {
        val emptySet = emptySet<Annotation>()
        // The adapter obtained for id serves all five BigDecimal fields, and the one obtained for
        // name serves all four String fields.
        nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet, "id")
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet, "name")
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Edith2ConfiglistAdjustConfig)"

    override fun fromJson(reader: JsonReader): Edith2ConfiglistAdjustConfig {
        reader.beginObject()
        // A bit stays set for every property missing from the JSON, so the constructor uses its default.
        var mask0 = -1
        var id: BigDecimal? = null
        var name: String? = null
        var weight: BigDecimal? = null
        var iconUrl: String? = null
        var resourceUrl: String? = null
        var resourceMd5: String? = null
        var tierSort: BigDecimal? = null
        var minValue: BigDecimal? = null
        var maxValue: BigDecimal? = null
        // A key that appears twice keeps its last value. A key not in options is skipped along
        // with its whole value, including nested objects or arrays.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.nullableBigDecimalAdapter.fromJson(reader)
                    // Each branch clears bit n for option n: bit 0 here, up to bit 8 for max_value
                    // with 0xfffffeff.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    weight = this.nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iconUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    resourceUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    resourceMd5 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    tierSort = this.nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    minValue = this.nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    maxValue = this.nullableBigDecimalAdapter.fromJson(reader)
                    // Worked example: if only id and max_value arrive, bits 0 and 8 are cleared
                    // and mask0 is 0xfffffefe (-258). The other seven parameters then take their
                    // defaults.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Lists the nine property types, then the Int mask, then the default-constructor marker. A
        // change to the property list needs the same change here and in newInstance.
        val localConstructor: Constructor<Edith2ConfiglistAdjustConfig> = this.constructorRef
            ?: Edith2ConfiglistAdjustConfig::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Values are passed in declaration order; the final null fills the marker parameter.
        return localConstructor.newInstance(id, name, weight, iconUrl, resourceUrl, resourceMd5, tierSort,
                minValue, maxValue, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistAdjustConfig?) {
        writer.run {
            if (value == null) {
                // Writing a null top-level value fails at once; callers that need null support
                // wrap the adapter with nullSafe.
                throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("id")
            // Null fields go through the nullable adapters, so whether their keys appear depends
            // on the writer's serializeNulls setting.
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableBigDecimalAdapter.toJson(this, value.id)
            name("name")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableStringAdapter.toJson(this, value.name)
            name("weight")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableBigDecimalAdapter.toJson(this, value.weight)
            name("icon_url")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableStringAdapter.toJson(this, value.iconUrl)
            name("resource_url")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableStringAdapter.toJson(this, value.resourceUrl)
            name("resource_md5")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableStringAdapter.toJson(this, value.resourceMd5)
            name("tier_sort")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableBigDecimalAdapter.toJson(this, value.tierSort)
            name("min_value")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableBigDecimalAdapter.toJson(this, value.minValue)
            name("max_value")
            this@Edith2ConfiglistAdjustConfigJsonAdapter.nullableBigDecimalAdapter.toJson(this, value.maxValue)
            this.endObject()
        }
    }
}
