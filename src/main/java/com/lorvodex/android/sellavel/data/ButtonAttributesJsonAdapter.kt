/*
 * Converts between JSON objects and ButtonAttributes, covering the four button keys plus the
 * inherited text and box styling keys. fromJson reads the keys in any order. Only normal, pressed,
 * disabled and enabled are constructor parameters, and they are tracked as cleared bits 0-3 of
 * mask. All other values wait in locals and are assigned to the built object afterwards, so
 * construction must finish before any inherited property is set. Nullable inherited properties
 * also get a presence flag so that an explicit JSON null overrides the default, while an absent
 * non-null property keeps whatever the new object already holds.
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

class ButtonAttributesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ButtonAttributes>() {
    /**
     * selectName returns an index into this list; indices 0-3 feed the constructor and 4-31 feed
     * inherited properties, so the when branches in fromJson depend on this order.
     */
    private val options = JsonReader.Options.of(
        "normal",
        "pressed",
        "disabled",
        "enabled",
        "alignment",
        "custom_line_height_on",
        "ellip_size",
        "font_dynamic",
        "font_family",
        "font_weight",
        "letter_spacing",
        "line_height",
        "line_spacing",
        "max_lines",
        "text_color",
        "text_color_dark",
        "text_content",
        "text_copy_enable",
        "text_decoration",
        "text_size",
        "text_style",
        "token_type",
        "vertical_alignment",
        "background_color",
        "border_color",
        "corners",
        "background_color_dark",
        "border_color_dark",
        "gradient_color",
        "radius",
        "border_width",
        "visibility",
    )

    /**
     * One StateColor adapter reads and writes normal, pressed and disabled.
     */
    private val stateColorAdapter: JsonAdapter<StateColor> = moshi.adapter(StateColor::class.java, emptySet(), "normalStateColor")

    /**
     * Shared by enabled, custom_line_height_on, font_dynamic and text_copy_enable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enable")

    /**
     * Serves the eight nullable text keys, whose JSON null is accepted; gradient_color uses its
     * own nullable adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alignment")

    /**
     * Used for letter_spacing, line_spacing and text_size.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "letterSpacing")

    /**
     * Used for line_height and max_lines.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "lineHeight")

    /**
     * Non-null adapter for the text colours, the text content and the four background and border
     * colours, all of which reject a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textColor")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "corners")

    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(Gradient::class.java, emptySet(), "gradient")
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(DimenValue::class.java, emptySet(), "radius")
    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    /**
     * Filled the first time an object lacks one of the four constructor keys, and reused after
     * that.
     */
    @Volatile
    private var constructorRef: Constructor<ButtonAttributes>? = null

    /**
     * Duplicate keys keep the last value, and a JSON null for a non-nullable property throws the
     * JsonDataException from Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): ButtonAttributes {

        var normalStateColor: StateColor? = null

        var pressedStateColor: StateColor? = null

        var disabledStateColor: StateColor? = null

        // Starts as false rather than null because newInstance cannot unbox null into the
        // primitive boolean parameter; when enabled is absent, bit 3 stays set and the constructor
        // substitutes its own default.
        var enable: Boolean? = false


        // A null left in one of these means its key was absent; for non-null properties that null
        // later selects the object's existing value.
        var alignment: String? = null
        var customLineHeightOn: Boolean? = null
        var ellipSize: String? = null
        var fontDynamic: Boolean? = null
        var fontFamily: String? = null
        var fontWeight: String? = null
        var letterSpacing: Float? = null
        var lineHeight: Int? = null
        var lineSpacing: Float? = null
        var maxLines: Int? = null
        var textColor: String? = null
        var textColorDark: String? = null
        var textContent: String? = null
        var textCopyEnable: Boolean? = null
        var textDecoration: String? = null
        var textSize: Float? = null
        var textStyle: String? = null
        var tokenType: String? = null
        var verticalAlignment: String? = null


        var backgroundColor: String? = null
        var borderColor: String? = null
        var corners: List<String>? = null
        var darkBackgroundColor: String? = null
        var darkBorderColor: String? = null
        var gradient: Gradient? = null
        var radius: DimenValue? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null



        reader.beginObject()
        // Each cleared bit marks a constructor parameter that was read; set bits take their defaults
        var mask: Int = -1

        // Flags for nullable properties that were present, so an explicit null is still applied
        var mask2 = 0
        // mask2 tracks alignment, and mask3 through mask10 track ellip_size, font_family,
        // font_weight, text_decoration, text_style, token_type, vertical_alignment and
        // gradient_color, in that order.
        var mask3 = 0
        var mask4 = 0
        var mask5 = 0
        var mask6 = 0
        var mask7 = 0
        var mask8 = 0
        var mask9 = 0
        var mask10 = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    normalStateColor = stateColorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "normalStateColor",
                            "normal",
                            reader,
                        )

                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    pressedStateColor = stateColorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "pressedStateColor",
                            "pressed",
                            reader,
                        )
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    disabledStateColor = stateColorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "disabledStateColor",
                            "disabled",
                            reader,
                        )
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    enable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enable", "enabled", reader)
                    // enabled clears bit 3; together with bits 0-2 from normal, pressed and
                    // disabled, that makes up every bit the direct constructor path checks.
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    alignment = nullableStringAdapter.fromJson(reader)
                    // The flag is set even when the value is null, so a JSON null for alignment
                    // replaces the object's alignment instead of being ignored.
                    mask2 = 1
                }

                5 -> {
                    // Needs no flag because a non-null local already shows the key was read; the
                    // value goes into customLimeHeight after construction, and the error message
                    // names that property.
                    customLineHeightOn = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "customLimeHeight",
                            "custom_line_height_on",
                            reader,
                        )
                }

                6 -> {
                    ellipSize = nullableStringAdapter.fromJson(reader)
                    mask3 = 1
                }

                7 -> {
                    fontDynamic = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fontDynamic",
                            "font_dynamic",
                            reader,
                        )
                }

                8 -> {
                    fontFamily = nullableStringAdapter.fromJson(reader)
                    mask4 = 1
                }

                9 -> {
                    fontWeight = nullableStringAdapter.fromJson(reader)
                    mask5 = 1
                }

                10 -> {
                    letterSpacing = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "letterSpacing",
                            "letter_spacing",
                            reader,
                        )
                }

                11 -> {
                    lineHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lineHeight", "line_height", reader)
                }

                12 -> {
                    lineSpacing = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "lineSpacing",
                            "line_spacing",
                            reader,
                        )
                }

                13 -> {
                    maxLines = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxLines", "max_lines", reader)
                }

                14 -> {
                    textColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textColor", "text_color", reader)
                }

                15 -> {
                    textColorDark = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "textColorDark",
                            "text_color_dark",
                            reader,
                        )
                }

                16 -> {
                    textContent = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "textContent",
                            "text_content",
                            reader,
                        )
                }

                17 -> {
                    textCopyEnable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "textCopyEnable",
                            "text_copy_enable",
                            reader,
                        )
                }

                18 -> {
                    textDecoration = nullableStringAdapter.fromJson(reader)
                    mask6 = 1
                }

                19 -> {
                    textSize = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textSize", "text_size", reader)
                }

                20 -> {
                    textStyle = nullableStringAdapter.fromJson(reader)
                    mask7 = 1
                }

                21 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask8 = 1
                }

                22 -> {
                    verticalAlignment = nullableStringAdapter.fromJson(reader)
                    mask9 = 1
                }

                23 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "backgroundColor",
                            "background_color",
                            reader,
                        )
                }

                24 -> {
                    borderColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "borderColor",
                            "border_color",
                            reader,
                        )
                }

                25 -> {
                    corners = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("corners", "corners", reader)
                }

                26 -> {
                    darkBackgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "darkBackgroundColor",
                            "background_color_dark",
                            reader,
                        )
                }

                27 -> {
                    darkBorderColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "darkBorderColor",
                            "border_color_dark",
                            reader,
                        )
                }

                28 -> {
                    gradient = nullableGradientAdapter.fromJson(reader)
                    // gradient_color is the only box styling key with a presence flag, because it
                    // alone accepts null.
                    mask10 = 1
                }

                29 -> {
                    radius =
                        dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "radius",
                            "radius",
                            reader,
                        )
                }

                30 -> {
                    strokeWidth =
                        dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "strokeWidth",
                            "border_width",
                            reader,
                        )
                }

                31 -> {
                    visibility =
                        viewVisibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "visibility",
                            "visibility",
                            reader,
                        )
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF0 has bits 0-3 clear, so only an object holding normal, pressed, disabled and
        // enabled takes the direct constructor; one with only normal and enabled leaves mask at
        // 0xFFFFFFF6 and goes through the reflective constructor, where pressed and disabled get
        // StateColor().
        val localConstructor: Constructor<ButtonAttributes>?

        val result = if (mask == 0xFFFFFFF0.toInt()) {
            // All four locals are non-null here, since each key was read and a null value would
            // have thrown.
            ButtonAttributes(
                normalStateColor = normalStateColor!!,
                pressedStateColor = pressedStateColor!!,
                disabledStateColor = disabledStateColor!!,
                enable = enable!!
            )
        } else {
            // Looks up the synthetic constructor (four parameters, the int mask, then
            // DefaultConstructorMarker) once and caches it; parameters whose bits are still set
            // get their declared defaults, and the trailing null fills the marker slot.
            localConstructor = constructorRef
            if (localConstructor == null) {

                val localConstructor2 =
                    ButtonAttributes::class.java.getDeclaredConstructor(
                        StateColor::class.java,
                        StateColor::class.java,
                        StateColor::class.java,
                        Boolean::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )

                constructorRef = localConstructor2
                localConstructor2
            } else {
                localConstructor
            }.newInstance(
                normalStateColor,
                pressedStateColor,
                disabledStateColor,
                enable,
                mask,
                null,
            )
        }


        // These assignments run only after the object exists and overwrite what its constructor
        // and initialisers set; a flag applies the read value even when it is null.
        if (mask2 != 0) {
            result.alignment = alignment
        }


        // For non-null properties, ?: keeps the existing value when the key was absent, since only
        // a read key makes the local non-null.
        result.customLimeHeight = customLineHeightOn ?: result.customLimeHeight

        if (mask3 != 0) {
            result.ellipSize = ellipSize
        }

        result.fontDynamic = fontDynamic ?: result.fontDynamic

        if (mask4 != 0) {
            result.fontFamily = fontFamily
        }

        if (mask5 != 0) {
            result.fontWeight = fontWeight
        }


        // The numeric, colour and text properties follow the same keep-if-absent rule.
        result.letterSpacing = letterSpacing ?: result.letterSpacing
        result.lineHeight = lineHeight ?: result.lineHeight
        result.lineSpacing = lineSpacing ?: result.lineSpacing
        result.maxLines = maxLines ?: result.maxLines
        result.textColor = textColor ?: result.textColor
        result.textColorDark = textColorDark ?: result.textColorDark
        result.textContent = textContent ?: result.textContent
        result.textCopyEnable = textCopyEnable ?: result.textCopyEnable

        if (mask6 != 0) {
            result.textDecoration = textDecoration
        }

        result.textSize = textSize ?: result.textSize

        if (mask7 != 0) {
            result.textStyle = textStyle
        }

        if (mask8 != 0) {
            result.tokenType = tokenType
        }

        if (mask9 != 0) {
            result.verticalAlignment = verticalAlignment
        }

        // The box styling keys follow the same rules, except gradient, which relies on mask10
        // because its JSON value may be null.
        result.backgroundColor = backgroundColor ?: result.backgroundColor
        result.borderColor = borderColor ?: result.borderColor
        result.corners = corners ?: result.corners
        result.darkBackgroundColor = darkBackgroundColor ?: result.darkBackgroundColor
        result.darkBorderColor = darkBorderColor ?: result.darkBorderColor

        if (mask10 != 0) {
            result.gradient = gradient
        }

        result.radius = radius ?: result.radius
        result.strokeWidth = strokeWidth ?: result.strokeWidth
        result.visibility = visibility ?: result.visibility
        return result
    }

    /**
     * Writes all 32 keys in options order, including nullable ones that are null; a null
     * ButtonAttributes throws instead of producing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ButtonAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("normal")
        stateColorAdapter.toJson(writer, value_.normalStateColor)
        writer.name("pressed")
        stateColorAdapter.toJson(writer, value_.pressedStateColor)
        writer.name("disabled")
        stateColorAdapter.toJson(writer, value_.disabledStateColor)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enable)
        writer.name("alignment")
        nullableStringAdapter.toJson(writer, value_.alignment)
        writer.name("custom_line_height_on")
        // Written from customLimeHeight, the same property that fromJson fills from
        // custom_line_height_on.
        booleanAdapter.toJson(writer, value_.customLimeHeight)
        writer.name("ellip_size")
        nullableStringAdapter.toJson(writer, value_.ellipSize)
        writer.name("font_dynamic")
        booleanAdapter.toJson(writer, value_.fontDynamic)
        writer.name("font_family")
        nullableStringAdapter.toJson(writer, value_.fontFamily)
        writer.name("font_weight")
        nullableStringAdapter.toJson(writer, value_.fontWeight)
        writer.name("letter_spacing")
        floatAdapter.toJson(writer, value_.letterSpacing)
        writer.name("line_height")
        intAdapter.toJson(writer, value_.lineHeight)
        writer.name("line_spacing")
        floatAdapter.toJson(writer, value_.lineSpacing)
        writer.name("max_lines")
        intAdapter.toJson(writer, value_.maxLines)
        writer.name("text_color")
        stringAdapter.toJson(writer, value_.textColor)
        writer.name("text_color_dark")
        stringAdapter.toJson(writer, value_.textColorDark)
        writer.name("text_content")
        stringAdapter.toJson(writer, value_.textContent)
        writer.name("text_copy_enable")
        booleanAdapter.toJson(writer, value_.textCopyEnable)
        writer.name("text_decoration")
        nullableStringAdapter.toJson(writer, value_.textDecoration)
        writer.name("text_size")
        floatAdapter.toJson(writer, value_.textSize)
        writer.name("text_style")
        nullableStringAdapter.toJson(writer, value_.textStyle)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value_.tokenType)
        writer.name("vertical_alignment")
        nullableStringAdapter.toJson(writer, value_.verticalAlignment)
        writer.name("background_color")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("border_color")
        stringAdapter.toJson(writer, value_.borderColor)
        writer.name("corners")
        listOfStringAdapter.toJson(writer, value_.corners)
        writer.name("background_color_dark")
        stringAdapter.toJson(writer, value_.darkBackgroundColor)
        writer.name("border_color_dark")
        stringAdapter.toJson(writer, value_.darkBorderColor)
        writer.name("gradient_color")
        nullableGradientAdapter.toJson(writer, value_.gradient)
        writer.name("radius")
        dimensionAdapter.toJson(writer, value_.radius)
        writer.name("border_width")
        dimensionAdapter.toJson(writer, value_.strokeWidth)
        writer.name("visibility")
        viewVisibilityAdapter.toJson(writer, value_.visibility)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ButtonAttributes)"
    }
}
