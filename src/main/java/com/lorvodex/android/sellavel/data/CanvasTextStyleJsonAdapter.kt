/*
 * Converts CanvasTextStyle objects to and from JSON objects with Moshi. It maps snake_case keys
 * such as text_color and offset_y onto properties, and hands each value to a per-type adapter
 * taken from the Moshi instance at construction. fromJson gathers values into locals and records
 * in a bitmask which defaulted properties appeared. It then builds the object with the plain
 * constructor, or, when some were absent, with a defaults constructor found by reflection and
 * cached in constructorRef. toJson writes every property back under the same keys.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.VerticalPosition
import canvas.style.Visibility
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CanvasTextStyleJsonAdapter(moshi: Moshi) : JsonAdapter<CanvasTextStyle>() {
    /**
     * The key order fixes the index selectName returns, so the when branches in fromJson must stay
     * aligned with this list; a key not listed here yields -1.
     */
    private val options = JsonReader.Options.of("type", "content", "text_color", "text_color_dark",
            "background_color", "line_style", "text_style", "font_weight", "font_family", "text_size", "gravity", "offset_y", "visibility")

    /**
     * Shared by type, content, the three color fields and line_style, each of which throws on a
     * JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    private val textStyleAdapter: JsonAdapter<FontStyle> = moshi.adapter(FontStyle::class.java, emptySet(), "textStyle")
    /**
     * Reads font_weight with the FontStyle adapter; unlike textStyleAdapter, a null result is
     * stored as is rather than rejected.
     */
    private val nullableTextStyleAdapter: JsonAdapter<FontStyle?> = moshi.adapter(FontStyle::class.java, emptySet(), "fontWeight")
    private val nullableFontFamilyAdapter: JsonAdapter<FontFamily?> = moshi.adapter(FontFamily::class.java, emptySet(), "fontFamily")
    /**
     * Uses the boxed Float class so that null can be returned; shared by text_size and offset_y.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "textSize")
    private val nullableSpanGravityAdapter: JsonAdapter<VerticalPosition?> = moshi.adapter(VerticalPosition::class.java, emptySet(), "gravity")
    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    @Volatile
    private var constructorRef: Constructor<CanvasTextStyle>? = null

    override fun fromJson(reader: JsonReader): CanvasTextStyle? {
        // Each bit still set marks a property that keeps its default value.
        var mask = -1
        var type: String? = null
        var content: String? = null
        var foregroundColor: String? = null
        var foregroundColorDark: String? = null
        var backgroundColor: String? = null
        var lineStyle: String? = null
        var textStyle: FontStyle? = null
        var fontWeight: FontStyle? = null
        var fontFamily: FontFamily? = null
        var textSize: Float? = null
        var gravity: VerticalPosition? = null
        var offsetY: Float? = null
        var visibility: Visibility? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Reading type clears no mask bit because type has no default; if it is missing,
                // this is detected only after the whole object is read, through missingProperty.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    // A repeated key overwrites the earlier value, and clearing an already cleared
                    // bit changes nothing.
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    foregroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foregroundColor", "text_color", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    foregroundColorDark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foregroundColorDark", "text_color_dark", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "background_color", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    lineStyle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineStyle", "line_style", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    textStyle = textStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textStyle", "text_style", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // An explicit JSON null still clears the bit, so null replaces any declared
                    // default; the same holds for fontFamily, textSize, gravity and offsetY.
                    fontWeight = nullableTextStyleAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    fontFamily = nullableFontFamilyAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    textSize = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    gravity = nullableSpanGravityAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    offsetY = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    visibility = viewVisibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility", "visibility", reader)
                    mask = mask and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties with defaults were present, so the primary constructor can be used.
        if (mask == -8191) {
            // -8191 is -1 with bits 0x2 through 0x1000 cleared (0x1FFE), while bit 0 stays set
            // because type never clears it. Each non-null cast below holds because the branches
            // that set those locals throw on null.
            return CanvasTextStyle(
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    content = content as String,
                    foregroundColor = foregroundColor as String,
                    foregroundColorDark = foregroundColorDark as String,
                    backgroundColor = backgroundColor as String,
                    lineStyle = lineStyle as String,
                    textStyle = textStyle as FontStyle,
                    fontWeight = fontWeight,
                    fontFamily = fontFamily,
                    textSize = textSize,
                    gravity = gravity,
                    offsetY = offsetY,
                    visibility = visibility as Visibility
            )
        }
        // This constructor takes the 13 properties plus the mask and a marker, and for each set
        // bit it ignores the passed value and applies the declared default. For example, JSON with
        // only type and content leaves mask -3, so every other property takes its default.
        val localConstructor: Constructor<CanvasTextStyle> = this.constructorRef
                ?: CanvasTextStyle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        FontStyle::class.java, FontStyle::class.java, FontFamily::class.java,
                        Float::class.javaObjectType, VerticalPosition::class.java, Float::class.javaObjectType,
                        Visibility::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                content,
                foregroundColor,
                foregroundColorDark,
                backgroundColor,
                lineStyle,
                textStyle,
                fontWeight,
                fontFamily,
                textSize,
                gravity,
                offsetY,
                visibility,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: CanvasTextStyle?) {
        // Null input is rejected; callers that need nullable output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each property is written under the same key that fromJson reads it from, in the order of
        // options.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("text_color")
        stringAdapter.toJson(writer, value.foregroundColor)
        writer.name("text_color_dark")
        stringAdapter.toJson(writer, value.foregroundColorDark)
        writer.name("background_color")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("line_style")
        stringAdapter.toJson(writer, value.lineStyle)
        writer.name("text_style")
        textStyleAdapter.toJson(writer, value.textStyle)
        writer.name("font_weight")
        nullableTextStyleAdapter.toJson(writer, value.fontWeight)
        writer.name("font_family")
        nullableFontFamilyAdapter.toJson(writer, value.fontFamily)
        writer.name("text_size")
        nullableFloatAdapter.toJson(writer, value.textSize)
        writer.name("gravity")
        nullableSpanGravityAdapter.toJson(writer, value.gravity)
        writer.name("offset_y")
        nullableFloatAdapter.toJson(writer, value.offsetY)
        writer.name("visibility")
        viewVisibilityAdapter.toJson(writer, value.visibility)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 equals the exact length of the produced text.
        return buildString(37) { append("GeneratedJsonAdapter(").append("CanvasTextStyle").append(')') }
    }

}
