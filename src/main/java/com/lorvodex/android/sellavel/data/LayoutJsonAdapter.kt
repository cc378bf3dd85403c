/*
 * Converts Layout to and from a JSON object with Moshi, handing each property's value to an
 * adapter fetched once from the Moshi instance at construction. fromJson walks the object's keys,
 * matches each against options, keeps the decoded value in a local and clears that key's bit in
 * mask0 or mask1. Once the object closes, the masks decide how Layout is built: through its
 * primary constructor, or through a synthetic constructor found by reflection that fills absent
 * properties with defaults. toJson writes every property back under the same keys, in the order of
 * options. The only mutable state is the cached constructor, stored by the first read that lacks
 * some key.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.Badge
import canvas.style.Command
import canvas.style.Decoration
import canvas.style.Gesture
import canvas.style.FlexDirection
import canvas.style.Overlay
import canvas.style.FlexAlignItems
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Reads and writes Layout as a JSON object with snake_case keys. Each of the 34 properties maps to
 * one key in options, one case in fromJson and one bit of mask0 (properties 0 to 31) or mask1 (32, 33).
 */
internal class LayoutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Layout>() {
    /**
     * Order matters. selectName returns the index of the matched key, so entry n here must match
     * case n in fromJson and bit 1 shl n in mask0 (bit n - 32 in mask1). Inserting a key shifts every later case and
     * bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "layout_width",
        "layout_height",
        "max_width",
        "max_height",
        "min_width",
        "min_height",
        "margin_left",
        "margin_right",
        "margin_top",
        "margin_bottom",
        "padding_left",
        "padding_right",
        "padding_top",
        "padding_bottom",
        "flex_direction",
        "flex_wrap",
        "justify_content",
        "align_items",
        "align_content",
        "flex_grow",
        "flex_shrink",
        "flex_basis",
        "align_self",
        "position_type",
        "position_left",
        "position_right",
        "position_top",
        "position_bottom",
        "aspect_ratio",
        "marker_info",
        "sticker_info",
        "border_info",
        "interactions_info",
        "touch_event_info",
    )

    /**
     * Used only for layout_width and layout_height, where fromJson rejects a decoded null.
     * nullableDimensionAdapter is requested for the same DimenValue class and differs here only in
     * its declared nullability and in the field name passed to Moshi.
     */
    private val dimensionAdapter: JsonAdapter<DimenValue> =
        moshi.adapter(DimenValue::class.java, emptySet(), "layoutWidth")

    /**
     * Serves every optional DimenValue key: the max, min, margin, padding and position sides plus
     * flex_basis. A JSON null comes back as a null value, not an error.
     */
    private val nullableDimensionAdapter: JsonAdapter<DimenValue?> =
        moshi.adapter(DimenValue::class.java, emptySet(), "maxWidth")

    /**
     * Each adapter typed FlexDirection, Badge, Decoration, FlexAlignItems, Command, Gesture or
     * Overlay serves exactly one key, and fromJson stores whatever it returns, null included.
     */
    private val nullableFlexDirectionAdapter: JsonAdapter<FlexDirection?> =
        moshi.adapter(FlexDirection::class.java, emptySet(), "flexDirection")

    private val nullableFlexWrapAdapter: JsonAdapter<Badge?> =
        moshi.adapter(Badge::class.java, emptySet(), "flexWrap")

    private val nullableFlexJustifyContentAdapter: JsonAdapter<Decoration?> =
        moshi.adapter(Decoration::class.java, emptySet(), "justifyContent")

    private val nullableFlexAlignItemsAdapter: JsonAdapter<FlexAlignItems?> =
        moshi.adapter(FlexAlignItems::class.java, emptySet(), "alignItems")

    private val nullableFlexAlignContentAdapter: JsonAdapter<Command?> =
        moshi.adapter(Command::class.java, emptySet(), "alignContent")

    /**
     * Shared by flex_grow, flex_shrink and aspect_ratio. It is built for the primitive float type,
     * and fromJson still rejects a null result through Util.unexpectedNull, so these three keys
     * may be absent but never null.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "flexGrow")

    private val nullableFlexAlignSelfAdapter: JsonAdapter<Gesture?> =
        moshi.adapter(Gesture::class.java, emptySet(), "alignSelf")

    private val nullableFlexPositionTypeAdapter: JsonAdapter<Overlay?> =
        moshi.adapter(Overlay::class.java, emptySet(), "positionType")

    /**
     * Like the InteractionsInfo and TouchEventInfo adapters below, it serves a single key whose
     * null value is accepted as is.
     */
    private val nullableMarkerInfoAdapter: JsonAdapter<MarkerInfo?> =
        moshi.adapter(MarkerInfo::class.java, emptySet(), "markerInfo")

    /** Shared by stickerInfo and borderInfo. */
    private val nullableStickerInfoAdapter: JsonAdapter<StickerInfo?> =
        moshi.adapter(StickerInfo::class.java, emptySet(), "stickerInfo")

    private val nullableInteractionsInfoAdapter: JsonAdapter<InteractionsInfo?> =
        moshi.adapter(InteractionsInfo::class.java, emptySet(), "interactionsInfo")

    private val nullableTouchEventInfoAdapter: JsonAdapter<TouchEventInfo?> =
        moshi.adapter(TouchEventInfo::class.java, emptySet(), "touchEventInfo")

    @Volatile
    private var constructorRef: Constructor<Layout>? = null

    /**
     * Reads one JSON object into a Layout. Keys may come in any order. A repeated key overwrites
     * the earlier value and its bit stays cleared. Unknown keys are skipped together with their
     * values. A null for layout_width, layout_height, flex_grow, flex_shrink or aspect_ratio stops
     * the read with the exception built by Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): Layout {
        // The 0f starts are placeholders. If a float key is absent, its bit stays set and the
        // synthetic constructor ignores the 0f passed for it. The primary constructor runs only
        // when every key was read, so these starting values never reach Layout.
        var flexGrow: Float = 0f
        var flexShrink: Float = 0f
        var aspectRatio: Float = 0f
        // Null here means either "not seen yet" or "explicitly null in the JSON". The masks tell
        // the two apart, not these values.
        var layoutWidth: DimenValue? = null
        var layoutHeight: DimenValue? = null
        var maxWidth: DimenValue? = null
        var maxHeight: DimenValue? = null
        var minWidth: DimenValue? = null
        var minHeight: DimenValue? = null
        var marginLeft: DimenValue? = null
        var marginRight: DimenValue? = null
        var marginTop: DimenValue? = null
        var marginBottom: DimenValue? = null
        var paddingLeft: DimenValue? = null
        var paddingRight: DimenValue? = null
        var paddingTop: DimenValue? = null
        var paddingBottom: DimenValue? = null
        var flexDirection: FlexDirection? = null
        var flexWrap: Badge? = null
        var justifyContent: Decoration? = null
        var alignItems: FlexAlignItems? = null
        var alignContent: Command? = null
        var flexBasis: DimenValue? = null
        var alignSelf: Gesture? = null
        var positionType: Overlay? = null
        var positionLeft: DimenValue? = null
        var positionRight: DimenValue? = null
        var positionTop: DimenValue? = null
        var positionBottom: DimenValue? = null
        var markerInfo: MarkerInfo? = null
        var stickerInfo: StickerInfo? = null
        var borderInfo: StickerInfo? = null
        var interactionsInfo: InteractionsInfo? = null
        var touchEventInfo: TouchEventInfo? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        var mask1 = -1
        // Fails unless the next token opens an object, so a JSON null for the whole Layout has to
        // be handled by a nullSafe wrapper around this adapter.
        reader.beginObject()
        // Iterates only the name/value pairs of this object. Nested values are consumed whole by
        // the delegate adapters.
        while (reader.hasNext()) {
            // selectName returns the index in options of a matching name and consumes that name,
            // or returns -1 without consuming it when the name is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null reaches the elvis and throws, naming both the Kotlin property
                    // and the JSON key, with the reader's current path.
                    layoutWidth = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layoutWidth", "layout_width", reader)
                    // Bit n belongs to key index n. If layout_height (index 1) is the first key
                    // read, clearing 0x2 turns -1 into 0xFFFFFFFD.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    layoutHeight = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layoutHeight", "layout_height", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // An explicit "max_width": null still clears bit 2, so Layout receives null
                    // for maxWidth instead of falling back to its default.
                    maxWidth = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    maxHeight = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    minWidth = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    minHeight = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    marginLeft = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    marginRight = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    marginTop = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    marginBottom = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    paddingLeft = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    paddingRight = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    paddingTop = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    paddingBottom = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    flexDirection = nullableFlexDirectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    flexWrap = nullableFlexWrapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    justifyContent = nullableFlexJustifyContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    alignItems = nullableFlexAlignItemsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    alignContent = nullableFlexAlignContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    flexGrow = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flexGrow", "flex_grow", reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    flexShrink = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flexShrink", "flex_shrink", reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    flexBasis = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    alignSelf = nullableFlexAlignSelfAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    positionType = nullableFlexPositionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    positionLeft = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    positionRight = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                26 -> {
                    positionTop = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                27 -> {
                    positionBottom = nullableDimensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }
                28 -> {
                    aspectRatio = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aspectRatio", "aspect_ratio", reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    markerInfo = nullableMarkerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    stickerInfo = nullableStickerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    borderInfo = nullableStickerInfoAdapter.fromJson(reader)
                    // In Kotlin, 0x80000000 is a Long literal. toInt() gives the Int with only bit
                    // 31 set, and inverting that yields 0x7FFFFFFF.
                    mask0 = mask0 and 0x80000000.toInt().inv()
                }
                32 -> {
                    interactionsInfo = nullableInteractionsInfoAdapter.fromJson(reader)
                    // Keys at index 32 and above go into mask1, where index n clears bit n - 32:
                    // interactions_info clears bit 0 and touch_event_info clears bit 1.
                    mask1 = mask1 and 0x00000001.inv()
                }
                33 -> {
                    touchEventInfo = nullableTouchEventInfoAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000002.inv()
                }
                -1 -> {
                    // skipName drops the unmatched name and skipValue skips its whole value,
                    // nested objects and arrays included, so unknown keys are ignored rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext reports no more names. The mask check below therefore sees
        // every key of this object.
        reader.endObject()
        // The 34 properties use all 32 bits of mask0 and bits 0 and 1 of mask1. Starting from -1
        // (0xFFFFFFFF) and clearing all of them leaves mask0 at 0 and only bits 2 to 31 of mask1
        // set, which is 0xFFFFFFFC. So equality here means every key was seen at least once.
        if (mask0 == 0 && mask1 == 0xfffffffc.toInt()) {
            // Every property was present, so the primary constructor can be used directly.
            return Layout(
                layoutWidth as DimenValue,
                layoutHeight as DimenValue,
                maxWidth,
                maxHeight,
                minWidth,
                minHeight,
                marginLeft,
                marginRight,
                marginTop,
                marginBottom,
                paddingLeft,
                paddingRight,
                paddingTop,
                paddingBottom,
                flexDirection,
                flexWrap,
                justifyContent,
                alignItems,
                alignContent,
                flexGrow,
                flexShrink,
                flexBasis,
                alignSelf,
                positionType,
                positionLeft,
                positionRight,
                positionTop,
                positionBottom,
                aspectRatio,
                markerInfo,
                stickerInfo,
                borderInfo,
                interactionsInfo,
                touchEventInfo,
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor.
            val localConstructor: Constructor<Layout> = this.constructorRef
                ?: Layout::class.java.getDeclaredConstructor(
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    FlexDirection::class.java,
                    Badge::class.java,
                    Decoration::class.java,
                    FlexAlignItems::class.java,
                    Command::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    DimenValue::class.java,
                    Gesture::class.java,
                    Overlay::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    DimenValue::class.java,
                    Float::class.javaPrimitiveType,
                    MarkerInfo::class.java,
                    StickerInfo::class.java,
                    StickerInfo::class.java,
                    InteractionsInfo::class.java,
                    TouchEventInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing Ints tell the synthetic constructor which arguments to ignore in favour
            // of Layout's defaults: a set bit n of mask0 (n - 32 of mask1) means parameter n was
            // absent from the JSON. For example, JSON with only layout_width and layout_height gives
            // mask0 = 0xFFFFFFFC. The final argument fills the marker parameter and is null.
            return localConstructor.newInstance(
                layoutWidth,
                layoutHeight,
                maxWidth,
                maxHeight,
                minWidth,
                minHeight,
                marginLeft,
                marginRight,
                marginTop,
                marginBottom,
                paddingLeft,
                paddingRight,
                paddingTop,
                paddingBottom,
                flexDirection,
                flexWrap,
                justifyContent,
                alignItems,
                alignContent,
                flexGrow,
                flexShrink,
                flexBasis,
                alignSelf,
                positionType,
                positionLeft,
                positionRight,
                positionTop,
                positionBottom,
                aspectRatio,
                markerInfo,
                stickerInfo,
                borderInfo,
                interactionsInfo,
                touchEventInfo,
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes all 34 keys in the order of options, each through the adapter fromJson uses for that
     * key. Nullable properties that are null are written as JSON null, and whether those pairs
     * appear in the output depends on the writer's serializeNulls setting. A pair that is dropped
     * comes back as Layout's default on the next read, not as null.
     */
    override fun toJson(writer: JsonWriter, value: Layout?) {
        // A null Layout is refused instead of being written as JSON null. Wrapping this adapter
        // with nullSafe() lets the wrapper write the null, so this branch is never reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout_width")
        // layoutWidth and layoutHeight go through dimensionAdapter, matching the non-null handling
        // of their keys in fromJson.
        dimensionAdapter.toJson(writer, value.layoutWidth)
        writer.name("layout_height")
        dimensionAdapter.toJson(writer, value.layoutHeight)
        writer.name("max_width")
        nullableDimensionAdapter.toJson(writer, value.maxWidth)
        writer.name("max_height")
        nullableDimensionAdapter.toJson(writer, value.maxHeight)
        writer.name("min_width")
        nullableDimensionAdapter.toJson(writer, value.minWidth)
        writer.name("min_height")
        nullableDimensionAdapter.toJson(writer, value.minHeight)
        writer.name("margin_left")
        nullableDimensionAdapter.toJson(writer, value.marginLeft)
        writer.name("margin_right")
        nullableDimensionAdapter.toJson(writer, value.marginRight)
        writer.name("margin_top")
        nullableDimensionAdapter.toJson(writer, value.marginTop)
        writer.name("margin_bottom")
        nullableDimensionAdapter.toJson(writer, value.marginBottom)
        writer.name("padding_left")
        nullableDimensionAdapter.toJson(writer, value.paddingLeft)
        writer.name("padding_right")
        nullableDimensionAdapter.toJson(writer, value.paddingRight)
        writer.name("padding_top")
        nullableDimensionAdapter.toJson(writer, value.paddingTop)
        writer.name("padding_bottom")
        nullableDimensionAdapter.toJson(writer, value.paddingBottom)
        writer.name("flex_direction")
        nullableFlexDirectionAdapter.toJson(writer, value.flexDirection)
        writer.name("flex_wrap")
        nullableFlexWrapAdapter.toJson(writer, value.flexWrap)
        writer.name("justify_content")
        nullableFlexJustifyContentAdapter.toJson(writer, value.justifyContent)
        writer.name("align_items")
        nullableFlexAlignItemsAdapter.toJson(writer, value.alignItems)
        writer.name("align_content")
        nullableFlexAlignContentAdapter.toJson(writer, value.alignContent)
        writer.name("flex_grow")
        // flex_grow, flex_shrink and aspect_ratio match primitive float parameters in Layout's
        // constructor, so they are always written as numbers.
        floatAdapter.toJson(writer, value.flexGrow)
        writer.name("flex_shrink")
        floatAdapter.toJson(writer, value.flexShrink)
        writer.name("flex_basis")
        nullableDimensionAdapter.toJson(writer, value.flexBasis)
        writer.name("align_self")
        nullableFlexAlignSelfAdapter.toJson(writer, value.alignSelf)
        writer.name("position_type")
        nullableFlexPositionTypeAdapter.toJson(writer, value.positionType)
        writer.name("position_left")
        nullableDimensionAdapter.toJson(writer, value.positionLeft)
        writer.name("position_right")
        nullableDimensionAdapter.toJson(writer, value.positionRight)
        writer.name("position_top")
        nullableDimensionAdapter.toJson(writer, value.positionTop)
        writer.name("position_bottom")
        nullableDimensionAdapter.toJson(writer, value.positionBottom)
        writer.name("aspect_ratio")
        floatAdapter.toJson(writer, value.aspectRatio)
        writer.name("marker_info")
        nullableMarkerInfoAdapter.toJson(writer, value.markerInfo)
        writer.name("sticker_info")
        // sticker_info and border_info share one adapter, so both are written in the same
        // StickerInfo form.
        nullableStickerInfoAdapter.toJson(writer, value.stickerInfo)
        writer.name("border_info")
        nullableStickerInfoAdapter.toJson(writer, value.borderInfo)
        writer.name("interactions_info")
        nullableInteractionsInfoAdapter.toJson(writer, value.interactionsInfo)
        writer.name("touch_event_info")
        nullableTouchEventInfoAdapter.toJson(writer, value.touchEventInfo)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type, used whenever the adapter itself is printed or
     * logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Layout)"
}
