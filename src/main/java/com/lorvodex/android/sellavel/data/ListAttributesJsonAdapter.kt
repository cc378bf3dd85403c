/*
 * Converts ListAttributes to and from JSON with Moshi. fromJson reads the object key by key
 * through the options table and hands each value to a per-type adapter. Twelve keys feed the
 * constructor and are tracked in a bit mask; nine more are assigned to properties after
 * construction. When all twelve constructor keys were read, it calls the primary constructor
 * directly; otherwise it calls the Kotlin default-argument constructor, which it finds by
 * reflection and caches. toJson writes all twenty-one keys in the same fixed order.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import canvas.style.Visibility
import java.lang.reflect.Constructor

/**
 * JSON解析与序列化，用于ListAttributes模型类
 */
class ListAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<ListAttributes>() {

    /**
     * selectName returns a key's position in this list, so the index numbers in fromJson's when
     * branches depend on this order. Keys 0–11 map to constructor parameters, and keys 12–20 map
     * to properties set after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "list_item", "separator", "item_data", "column", "direction",
        "line_spacing", "item_spacing", "waterfall", "inset", "scroll_enable", "forbid_dup_exposed",
        "nested_scroll_enable", "background_color", "border_color", "corners", "background_color_dark",
        "border_color_dark", "gradient_color", "radius", "border_width", "visibility"
    )

    private val nullableItemInfoAdapter: JsonAdapter<ItemInfo?> =
        moshi.adapter(ItemInfo::class.java, emptySet(), "itemInfo")
    private val nullableDecorationInfoAdapter: JsonAdapter<DecorationInfo?> =
        moshi.adapter(DecorationInfo::class.java, emptySet(), "decorationInfo")
    /**
     * item_data is read as a list of untyped maps, so each entry keeps whatever keys and values
     * Moshi's adapter for Any produces.
     */
    private val listOfMapOfAnyAnyAdapter: JsonAdapter<List<Map<Any, Any>>> =
        moshi.adapter<List<Map<Any, Any>>>(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java, Any::class.java, Any::class.java)), emptySet(), "containerData")
    /**
     * Shared by column, direction and waterfall, even though only one name is passed here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "column")
    /**
     * Shared by both spacing keys and all four colour keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lineSpacing")
    /**
     * Used for both inset and corners.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "edgeInsets")
    /**
     * Primitive Boolean adapter for scroll_enable and forbid_dup_exposed, so a JSON null for
     * either key fails to read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "scrollEnable")
    /**
     * javaObjectType requests the boxed Boolean, so nested_scroll_enable may hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "nestedScrollingEnabled")
    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(Gradient::class.java, emptySet(), "gradient")

    /**
     * Shared by radius and border_width.
     */
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(DimenValue::class.java, emptySet(), "radius")
    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    @Volatile
    private var constructorRef: Constructor<ListAttributes>? = null

    /**
     * Keys may arrive in any order, and unknown keys are skipped. A repeated key overwrites the
     * earlier value and clears the same bit again. A non-nullable value that reads as null throws
     * the JsonDataException built by Util.unexpectedNull, which names both the property and the
     * JSON key.
     */
    override fun fromJson(reader: JsonReader): ListAttributes? {
        // The initial zeros and false are ignored by the defaulting constructor whenever the
        // matching mask bit is still set.
        var itemInfo: ItemInfo? = null
        var decorationInfo: DecorationInfo? = null
        var containerData: List<Map<Any, Any>>? = null
        var column = 0
        var direction = 0
        var lineSpacing: String? = null
        var itemSpacing: String? = null
        var waterfall = 0
        var edgeInsets: List<String>? = null
        var scrollEnable = false
        var enableExposedForbidDup = false
        var nestedScrollingEnabled: Boolean? = null
        var backgroundColor: String? = null
        var borderColor: String? = null
        var corners: List<String>? = null
        var darkBackgroundColor: String? = null
        var darkBorderColor: String? = null
        var gradient: Gradient? = null
        var radius: DimenValue? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null

        // 每读到一个构造参数就清除对应的位，未清除的位使用默认值
        var mask0 = -1
        // 标记是否读到了gradient_color（允许为null）
        var mask11 = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Bit n of mask0 belongs to constructor parameter n, and clearing it tells the
                // defaulting constructor to use the value read here. A JSON null is kept, because
                // itemInfo is nullable.
                0 -> { itemInfo = nullableItemInfoAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { decorationInfo = nullableDecorationInfoAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> {
                    // item_data may be absent but not null.
                    containerData = listOfMapOfAnyAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("containerData", "item_data", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    column = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("column", "column", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    direction = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    lineSpacing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineSpacing", "line_spacing", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    itemSpacing = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemSpacing", "item_spacing", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    waterfall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    edgeInsets = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("edgeInsets", "inset", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    scrollEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrollEnable", "scroll_enable", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    enableExposedForbidDup = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableExposedForbidDup", "forbid_dup_exposed", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                // Bit 11 is the last constructor bit. A null value is accepted and still counts as
                // supplied.
                11 -> { nestedScrollingEnabled = nullableBooleanAdapter.fromJson(reader); mask0 = mask0 and 0xfffff7ff.toInt() }
                12 -> {
                    // Property keys 12–20 touch no mask. An absent key leaves its local null, and
                    // the apply block below then keeps the constructor's default.
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "background_color", reader)
                }
                13 -> {
                    borderColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borderColor", "border_color", reader)
                }
                14 -> {
                    corners = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("corners", "corners", reader)
                }
                15 -> {
                    darkBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("darkBackgroundColor", "background_color_dark", reader)
                }
                16 -> {
                    darkBorderColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("darkBorderColor", "border_color_dark", reader)
                }
                17 -> {
                    // gradient may legitimately be null, so mask11 records that the key appeared.
                    // This lets an explicit null override the default.
                    gradient = nullableGradientAdapter.fromJson(reader)
                    mask11 = mask11 or 0x1
                }
                18 -> {
                    radius = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius", reader)
                }
                19 -> {
                    strokeWidth = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeWidth", "border_width", reader)
                }
                20 -> {
                    visibility = viewVisibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility", "visibility", reader)
                }
            }
        }
        reader.endObject()
        // 0xfffff000 has bits 0–11 cleared, meaning all twelve constructor keys were read; the
        // upper twenty bits are never touched. Example: JSON with every key except separator
        // leaves bit 1 set, so mask0 is 0xfffff002 and the reflective branch runs.
        if (mask0 == 0xfffff000.toInt()) {
            // Every constructor key was read in this branch, so the !! assertions hold for the
            // non-null parameters.
            val result = ListAttributes(
                itemInfo,
                decorationInfo,
                containerData!!,
                column,
                direction,
                lineSpacing!!,
                itemSpacing!!,
                waterfall,
                edgeInsets!!,
                scrollEnable,
                enableExposedForbidDup,
                nestedScrollingEnabled
            )
            // Non-null reads replace the property defaults, and absent keys keep what the
            // constructor set.
            result.apply {
                this.backgroundColor = backgroundColor ?: this.backgroundColor
                this.borderColor = borderColor ?: this.borderColor
                this.corners = corners ?: this.corners
                this.darkBackgroundColor = darkBackgroundColor ?: this.darkBackgroundColor
                this.darkBorderColor = darkBorderColor ?: this.darkBorderColor
                // Assigned only when gradient_color was present, even if its value was null.
                if (mask11 == 1) {
                    this.gradient = gradient
                }
                this.radius = radius ?: this.radius
                this.strokeWidth = strokeWidth ?: this.strokeWidth
                this.visibility = visibility ?: this.visibility
            }
            return result
        } else {
            // The default-argument constructor takes the twelve parameters, an int mask and a
            // DefaultConstructorMarker. This type list must match it exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val constructorRef = this.constructorRef ?: ListAttributes::class.java.getDeclaredConstructor(
                ItemInfo::class.java, DecorationInfo::class.java, List::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                List::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // Parameters whose bit is still set receive their declared defaults. Example: JSON
            // with only item_data and column gives mask0 0xfffffff3, where bits 2 and 3 are clear.
            // containerData and column then come from JSON, and the other ten parameters use
            // defaults. The trailing null fills the marker slot.
            val result = constructorRef.newInstance(
                itemInfo,
                decorationInfo,
                containerData,
                column,
                direction,
                lineSpacing,
                itemSpacing,
                waterfall,
                edgeInsets,
                scrollEnable,
                enableExposedForbidDup,
                nestedScrollingEnabled,
                mask0,
                null // DefaultConstructorMarker
            )
            // Same property assignments as the direct branch, and the two blocks must stay in step
            // when properties change.
            result.apply {
                this.backgroundColor = backgroundColor ?: this.backgroundColor
                this.borderColor = borderColor ?: this.borderColor
                this.corners = corners ?: this.corners
                this.darkBackgroundColor = darkBackgroundColor ?: this.darkBackgroundColor
                this.darkBorderColor = darkBorderColor ?: this.darkBorderColor
                if (mask11 == 1) {
                    this.gradient = gradient
                }
                this.radius = radius ?: this.radius
                this.strokeWidth = strokeWidth ?: this.strokeWidth
                this.visibility = visibility ?: this.visibility
            }
            return result
        }
    }

    /**
     * Writes every key, including the property keys, in options order. The nullable adapters emit
     * JSON null for null values.
     */
    override fun toJson(writer: JsonWriter, value: ListAttributes?) {
        if (value == null) {
            // A null top-level value is rejected here, and the nullSafe() wrapper handles null
            // before this point.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("list_item")
        nullableItemInfoAdapter.toJson(writer, value.itemInfo)
        writer.name("separator")
        nullableDecorationInfoAdapter.toJson(writer, value.decorationInfo)
        writer.name("item_data")
        listOfMapOfAnyAnyAdapter.toJson(writer, value.containerData)
        writer.name("column")
        intAdapter.toJson(writer, value.column)
        writer.name("direction")
        intAdapter.toJson(writer, value.direction)
        writer.name("line_spacing")
        stringAdapter.toJson(writer, value.lineSpacing)
        writer.name("item_spacing")
        stringAdapter.toJson(writer, value.itemSpacing)
        writer.name("waterfall")
        intAdapter.toJson(writer, value.waterfall)
        writer.name("inset")
        listOfStringAdapter.toJson(writer, value.edgeInsets)
        writer.name("scroll_enable")
        booleanAdapter.toJson(writer, value.scrollEnable)
        writer.name("forbid_dup_exposed")
        booleanAdapter.toJson(writer, value.enableExposedForbidDup)
        writer.name("nested_scroll_enable")
        nullableBooleanAdapter.toJson(writer, value.nestedScrollingEnabled)
        writer.name("background_color")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("border_color")
        stringAdapter.toJson(writer, value.borderColor)
        writer.name("corners")
        listOfStringAdapter.toJson(writer, value.corners)
        writer.name("background_color_dark")
        stringAdapter.toJson(writer, value.darkBackgroundColor)
        writer.name("border_color_dark")
        stringAdapter.toJson(writer, value.darkBorderColor)
        writer.name("gradient_color")
        // A null gradient is written as an explicit null, which reads back as a present key and so
        // overrides the default.
        nullableGradientAdapter.toJson(writer, value.gradient)
        writer.name("radius")
        dimensionAdapter.toJson(writer, value.radius)
        writer.name("border_width")
        dimensionAdapter.toJson(writer, value.strokeWidth)
        writer.name("visibility")
        viewVisibilityAdapter.toJson(writer, value.visibility)
        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(ListAttributes). The 36 is only the builder's initial
     * capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ListAttributes").append(')')
    }
}
