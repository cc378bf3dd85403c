/*
 * Reads and writes ItemInfo as a JSON object with the keys name and templates. fromJson reads both
 * keys and records in mask0 which ones appeared. With both present it calls the ordinary
 * constructor; otherwise it calls a cached default-argument constructor, and the mask tells it
 * which parameters to default. toJson always writes both keys.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ItemInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ItemInfo>() {
    @Volatile
    private var constructorRef: Constructor<ItemInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "templates"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "itemType"
    )

    /**
     * Both map levels use Any keys and values. The parameterized type is assembled with Types
     * because generic arguments are erased at runtime.
     */
    private val mapOfAnyMapOfAnyNullableAnyAdapter: JsonAdapter<Map<Any, Map<Any, Any?>>> =
        moshi.adapter(Types.newParameterizedType(
            Map::class.java,
            Any::class.java,
            Types.newParameterizedType(Map::class.java,
        Any::class.java, Any::class.java)
        ),emptySet(), "itemInfo")

    override fun fromJson(reader: JsonReader): ItemInfo {
        var itemType: String? = null
        var itemInfo: Map<Any, Map<Any, Any?>>? = null
        // Each cleared bit marks a constructor argument that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for name is an error rather than falling back to the empty
                    // default.
                    itemType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType", "name",
                        reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    itemInfo = mapOfAnyMapOfAnyNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemInfo", "templates",
                        reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is ...11111100: bits 0 and 1 are both cleared, so name and templates were both read.
        // With only name present, mask0 is -2 and the reflective branch defaults templates.
        if (mask0 == -4) {
            return ItemInfo(
                    itemType = itemType!!,
                    itemInfo = itemInfo!!
            )
        }
        // Missing arguments take their defaults through the synthetic constructor.
        val localConstructor: Constructor<ItemInfo> = this.constructorRef
            ?: ItemInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // mask0 is passed as the default mask, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(itemType, itemInfo, mask0, null)
    }

    /**
     * Both keys are written on every call; a null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ItemInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.itemType)
        writer.name("templates")
        mapOfAnyMapOfAnyNullableAnyAdapter.toJson(writer, value.itemInfo)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ItemInfo)"
    }
}
