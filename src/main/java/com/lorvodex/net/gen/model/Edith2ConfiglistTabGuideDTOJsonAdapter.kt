/*
 * Converts JSON objects with seven snake_case keys to and from Edith2ConfiglistTabGuideDTO.
 * fromJson matches each key against the options table and hands its value to the adapter for that
 * field's type. It also records in a bitmask which fields appeared. The object is then built
 * through a constructor that takes the seven values, that mask and a marker; the constructor is
 * looked up by reflection once and kept in constructorRef. toJson writes all seven keys back in
 * the same order as options, using the same shared adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ConfiglistTabGuideDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTabGuideDTO>() {
    /**
     * The order matters because selectName returns the position of the matched key in this list.
     * Index 0 is "id" and 6 is "tab_guide_configs", which lines up with the branches of the when
     * in fromJson.
     */
    private val options: Options = Options.of("id", "name", "weight", "page_type", "show_position",
            "only_once", "tab_guide_configs")

    /**
     * One instance serves id, weight, pageType and showPosition, in both fromJson and toJson.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter(BigDecimal::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null for only_once can be held as null
     * instead of needing a primitive value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "onlyOnce")

    /**
     * GenericArrayTypeImpl describes Array<Edith2ConfiglistTabGuideConfig> as a Java array type,
     * so Moshi can supply an array adapter built on the element adapter.
     */
    private val nullableArrayOfEdith2ConfiglistTabGuideConfigAdapter:
            JsonAdapter<Array<Edith2ConfiglistTabGuideConfig>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistTabGuideConfig::class.java),
            emptySet(), "tabGuideConfigs")

    /**
     * Filled on the first fromJson call and reused afterwards. Concurrent first calls may each do
     * the lookup, and the last store is the one kept.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistTabGuideDTO>? = null


    override fun fromJson(reader: JsonReader): Edith2ConfiglistTabGuideDTO {
        var id: BigDecimal? = null
        var name: String? = null
    var weight: BigDecimal? = null
    var pageType: BigDecimal? = null
    var showPosition: BigDecimal? = null
    var onlyOnce: Boolean? = null
    var tabGuideConfigs: Array<Edith2ConfiglistTabGuideConfig>? = null
    // Starts with every bit set, and each branch clears the bit of the field it read. A bit left
    // set tells the constructor to use that parameter's default. Example: reading only "id" and
    // "only_once" gives -1 and ~1 = -2, then -2 and ~0x20 = -34.
    var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when(reader.selectName(options)) {
                    // An explicit JSON null still clears the bit, so null is passed in as a real
                    // value rather than taken from the default.
                    0 -> {
                                id = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    1 -> {
                                name = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    2 -> {
                                weight = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    3 -> {
                                pageType = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }
                    4 -> {
                                showPosition = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffef.toInt()
                    }
                    5 -> {
                                onlyOnce = nullableBooleanAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }
                    6 -> {
                                tabGuideConfigs  =
                                nullableArrayOfEdith2ConfiglistTabGuideConfigAdapter.fromJson(reader)
                        mask0 = mask0 and 0xffffffbf.toInt()
                    }
                    -1 -> {
                        // When the key is not in options, both the name and its value are consumed
                        // and discarded, so extra keys do not stop parsing.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // The parameter types must match the seven properties in order, followed by Int for
            // the mask and the marker class. getDeclaredConstructor throws if no constructor with
            // exactly this signature exists.
            val localConstructor: Constructor<Edith2ConfiglistTabGuideDTO>? =
                    this.constructorRef
                    ?: Edith2ConfiglistTabGuideDTO::class.java.getDeclaredConstructor(
                    BigDecimal::class.java,
                    String::class.java, BigDecimal::class.java, BigDecimal::class.java,
                    BigDecimal::class.java, Boolean::class.javaObjectType,
                    Array<Edith2ConfiglistTabGuideConfig>::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. For any field whose mask bit is still
            // set, the value passed here is replaced by its default.
            return localConstructor!!.newInstance(
                    id, name, weight, pageType, showPosition, onlyOnce, tabGuideConfigs, mask0,  null)
    }


    /**
     * Every key is written even when its value is null. Whether those nulls appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTabGuideDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableBigDecimalAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("weight")
        nullableBigDecimalAdapter.toJson(writer, value.weight)
        writer.name("page_type")
        nullableBigDecimalAdapter.toJson(writer, value.pageType)
        writer.name("show_position")
        nullableBigDecimalAdapter.toJson(writer, value.showPosition)
        writer.name("only_once")
        nullableBooleanAdapter.toJson(writer, value.onlyOnce)
        writer.name("tab_guide_configs")
        nullableArrayOfEdith2ConfiglistTabGuideConfigAdapter.toJson(writer, value.tabGuideConfigs)
        writer.endObject()
    }

    /**
     * 49 is the exact length of the result: 20 characters for GeneratedJsonAdapter, 2 for the
     * parentheses and 27 for the class name.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter")
                    .append('(')
                    .append("Edith2ConfiglistTabGuideDTO")
                    .append(')')
    }
}
