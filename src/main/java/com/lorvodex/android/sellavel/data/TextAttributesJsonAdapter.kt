/*
 * Converts TextAttributes to and from one flat JSON object that carries its 19 own text fields
 * plus 9 fields inherited from Attributes. fromJson matches each key against the options table and
 * reads the value with the adapter for its type. It records which own fields appeared by clearing
 * bits in an int mask. When all 19 appeared, the primary constructor is called; otherwise a
 * reflectively found Kotlin default-argument constructor receives the mask so absent fields take
 * their declared defaults. Inherited fields are never constructor arguments and are set on the
 * built object afterwards, and toJson writes every key in options order.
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
 * Holds one delegate adapter per value type, each looked up from moshi once when the adapter is
 * built and shared by all fields of that type.
 */
class TextAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextAttributes>() {
    /**
     * The index of a name in this list is the number selectName returns and the when branch that
     * handles it, so inserting or reordering a name shifts every later branch; 0–18 are own fields
     * whose index is also their mask bit, and 19–27 are inherited fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text_content", "text_color", "text_color_dark",
        "text_size", "ellip_size", "max_lines",
        "alignment", "vertical_alignment", "text_style", "font_weight",
        "line_height", "letter_spacing", "text_copy_enable", "text_decoration",
        "line_spacing", "font_family", "custom_line_height_on", "font_dynamic", 
        "token_type",//自身属性
        //以下是父类属性
        "background_color", "border_color", "corners",
        "background_color_dark", "border_color_dark", "gradient_color", "radius", "border_width",
        "visibility")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "textContent")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "textSize")
    /**
     * This is the same String lookup as stringAdapter; fields read through it accept JSON null,
     * while the branches that use stringAdapter reject null themselves.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "ellipSize")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "maxLines")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "textCopyEnable")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, String::class.java), emptySet(), "corners")
    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(Gradient::class.java,
        emptySet(), "gradient")
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(DimenValue::class.java,
        emptySet(), "radius")
    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
        emptySet(), "visibility")

    @Volatile
    private var constructorRef: Constructor<TextAttributes>? = null

    /**
     * With duplicate keys the later value wins, and an explicit JSON null for a non-null field
     * throws through Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): TextAttributes {
        var textContent: String? = null
        var textColor: String? = null
        var textColorDark: String? = null
        // Non-null starting values such as 0F are placeholders: while the field's mask bit is
        // still set, the default-argument constructor ignores them and applies the declared
        // default, so an absent text_size gives -1f.
        var textSize: Float? = 0F
        var ellipSize: String? = null
        var maxLines: Int? = 0
        var alignment: String? = null
        var verticalAlignment: String? = null
        var textStyle: String? = null
        var fontWeight: String? = null
        var lineHeight: Int? = 0
        var letterSpacing: Float? = 0f
        var textCopyEnable: Boolean? = false
        var textDecoration: String? = null
        var lineSpacing: Float? = 0f
        var fontFamily: String? = null
        var isCustomLineHeight: Boolean? = false
        var fontDynamic: Boolean? = false
        var tokenType: String? = null
        //父类的属性
        var backgroundColor: String? = null
        var borderColor: String? = null
        var corners: List<String>? = null
        var darkBackgroundColor: String? = null
        var darkBorderColor: String? = null
        var gradient: Gradient? = null
        var radius: DimenValue? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null
        // Starts with all bits set, meaning every own parameter uses its default; reading own
        // field i clears bit i (value 1 shl i), and bits above 18 always stay set.
        var mask = -1
        // Marks that gradient_color was present, because gradient may legitimately be null and so
        // cannot signal absence by itself.
        var gradientTemp = 0
        reader.beginObject()
        // Keys may arrive in any order; each iteration consumes exactly one name and its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are dropped together with their value, so the reader is left
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // The branch number equals the options index, and for own fields the cleared bit
                // is 1 shl that index, so branch 3 clears 8.
                0 -> {
                    textContent = stringAdapter.fromJson(reader)
                    if (textContent == null) {
                        throw Util.unexpectedNull("textContent", "text_content", reader)
                    }

                    mask = mask and 1.inv()
                }
                1 -> {
                    textColor = stringAdapter.fromJson(reader)
                    if (textColor == null) {
                        throw Util.unexpectedNull("textColor", "text_color", reader)
                    }

                    mask = mask and 2.inv()
                }
                2 -> {
                    textColorDark = stringAdapter.fromJson(reader)
                    if (textColorDark == null) {
                        throw Util.unexpectedNull("textColorDark", "text_color_dark", reader)
                    }

                    mask = mask and 4.inv()
                }
                3 -> {
                    textSize =
                            floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textSize", "text_size", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    // Nullable fields accept JSON null and still clear their bit, so an explicit
                    // null replaces the declared default instead of keeping it.
                    ellipSize = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    maxLines =
                            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLines", "max_lines", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    alignment = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    verticalAlignment = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    textStyle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    fontWeight = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    lineHeight =
                            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineHeight", "line_height", reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    letterSpacing = (floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("letterSpacing", "letter_spacing", reader))
                    mask = mask and 2048.inv()
                }
                12 -> {
                    textCopyEnable = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("textCopyEnable", "text_copy_enable", reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    textDecoration = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    lineSpacing =
                            floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineSpacing", "line_spacing", reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    fontFamily = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }
                16 -> {
                    isCustomLineHeight = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customLimeHeight", "custom_line_height_on", reader)
                    mask = mask and 65536.inv()
                }
                17 -> {
                    fontDynamic = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fontDynamic", "font_dynamic", reader)
                    mask = mask and 131072.inv()
                }
                18 -> {
                    // An explicit null here makes tokenType null instead of leaving its declared
                    // non-null default.
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 262144.inv()
                }
                //以下父类处理
                19 -> {
                    // Inherited fields leave mask untouched; they wait in locals until the object
                    // exists and are copied onto it after construction.
                    backgroundColor = stringAdapter.fromJson(reader)
                    if (backgroundColor == null) {
                        throw Util.unexpectedNull("backgroundColor", "background_color", reader)
                    }
                }
                20 -> {
                    borderColor = stringAdapter.fromJson(reader)
                    if (borderColor == null) {
                        throw Util.unexpectedNull("borderColor", "border_color", reader)
                    }
                }
                21 -> {
                    corners = listOfStringAdapter.fromJson(reader)
                    if (corners == null) {
                        throw Util.unexpectedNull("corners", "corners", reader)
                    }
                }
                22 -> {
                    darkBackgroundColor = stringAdapter.fromJson(reader)
                    if (darkBackgroundColor == null) {
                        throw Util.unexpectedNull("darkBackgroundColor", "background_color_dark", reader)
                    }
                }
                23 -> {
                    darkBorderColor = stringAdapter.fromJson(reader)
                    if (darkBorderColor == null)  {
                        throw Util.unexpectedNull("darkBorderColor", "border_color_dark", reader)
                    }
                }
                24 -> {
                    // Unlike the other inherited fields, null is accepted here, and gradientTemp
                    // records that the key was seen.
                    gradient = nullableGradientAdapter.fromJson(reader)
                    gradientTemp = 1
                }
                25 -> {
                    radius = dimensionAdapter.fromJson(reader)
                    if (radius == null) {
                        throw Util.unexpectedNull("radius", "radius", reader)
                    }
                }
                26 -> {
                    strokeWidth = dimensionAdapter.fromJson(reader)
                    if (strokeWidth == null) {
                        throw Util.unexpectedNull("strokeWidth", "border_width", reader)
                    }
                }
                27 -> {
                    visibility = viewVisibilityAdapter.fromJson(reader)
                    if (visibility == null) {
                        throw Util.unexpectedNull("visibility", "visibility", reader)
                    }
                }
            }
        }
        // Consumes the closing brace; it must follow the loop so the reader ends up after this
        // object.
        reader.endObject()

        // 所有自身属性都已读取时直接调用主构造，否则借助带默认值掩码的合成构造
        val textAttributes: TextAttributes = if (mask == -524288) {
            // Reached only when bits 0–18 are all cleared: -1 with its low 19 bits cleared is
            // -2^19 = -524288. At that point every own field was read and the non-null ones were
            // null-checked, so the !! assertions hold.
            TextAttributes(
                textContent!!,
                textColor!!,
                textColorDark!!,
                textSize!!,
                ellipSize,
                maxLines!!,
                alignment,
                verticalAlignment,
                textStyle,
                fontWeight,
                lineHeight!!,
                letterSpacing!!,
                textCopyEnable!!,
                textDecoration,
                lineSpacing!!,
                fontFamily,
                isCustomLineHeight!!,
                fontDynamic!!,
                tokenType)
        } else {
            // Reached when some own field was missing; JSON with only text_content and text_size,
            // for example, gives mask -1 and not 1 and not 8 = -10.
            var localConstructor: Constructor<TextAttributes>? = this.constructorRef
            if (localConstructor == null) {
             // The parameter list must mirror the primary constructor's 19 types in order,
             // followed by the Int default mask and the marker type Kotlin appends to
             // default-argument constructors, so any change to the TextAttributes constructor must
             // be repeated here.
             localConstructor = TextAttributes::class.java.getDeclaredConstructor(
                                    String::class.java, String::class.java, String::class.java, Float::class.java,
                                    String::class.java, Int::class.java,
                                    String::class.java, String::class.java, String::class.java, String::class.java,
                                    Int::class.java, Float::class.java, Boolean::class.java,
                                    String::class.java, Float::class.java, String::class.java,
                                    Boolean::class.java, Boolean::class.java, String::class.java,
                                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                                )

              this.constructorRef = localConstructor
            }
            // Passes the mask so that each parameter whose bit is set takes its declared default,
            // with null for the marker argument.
            localConstructor!!.newInstance(textContent, textColor, textColorDark, textSize, ellipSize, maxLines, alignment, verticalAlignment,
                    textStyle, fontWeight, lineHeight, letterSpacing, textCopyEnable,
                    textDecoration, lineSpacing, fontFamily, isCustomLineHeight,
                    fontDynamic, tokenType, mask, null
                )
        }
        // The ?: keeps whatever Attributes initialised when the key was absent; a present key
        // already failed on null above, so only absence reaches the fallback.
        textAttributes.backgroundColor = (backgroundColor ?: textAttributes.backgroundColor)
        textAttributes.borderColor = (borderColor ?: textAttributes.borderColor)
        textAttributes.corners = (corners ?: textAttributes.corners)
        textAttributes.darkBackgroundColor = (darkBackgroundColor ?: textAttributes.darkBackgroundColor)
        textAttributes.darkBorderColor = (darkBorderColor ?: textAttributes.darkBorderColor)
        // The gradient is assigned only when its key appeared, so an explicit null clears it while
        // absence leaves the inherited value.
        if (gradientTemp != 0) {
            textAttributes.gradient = gradient
        }
        textAttributes.radius = (radius ?: textAttributes.radius)
        textAttributes.strokeWidth = (strokeWidth ?: textAttributes.strokeWidth)
        textAttributes.visibility = (visibility ?: textAttributes.visibility)
        return textAttributes
    }

    /**
     * Writes one object with all 28 keys, own fields first and then inherited ones, in options
     * order, so fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value: TextAttributes?) {
        if (value == null) {
            // A null value cannot be written at the top level here; as the message says, callers
            // wrap the adapter with nullSafe() for that.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text_content")
        this.stringAdapter.toJson(writer, value.textContent)
        writer.name("text_color")
        this.stringAdapter.toJson(writer, value.textColor)
        writer.name("text_color_dark")
        this.stringAdapter.toJson(writer, value.textColorDark)
        writer.name("text_size")
        this.floatAdapter.toJson(writer, value.textSize)
        writer.name("ellip_size")
        // Nullable fields go through nullableStringAdapter, so a null value is passed to the
        // writer as null.
        this.nullableStringAdapter.toJson(writer, value.ellipSize)
        writer.name("max_lines")
        this.intAdapter.toJson(writer, value.maxLines)
        writer.name("alignment")
        this.nullableStringAdapter.toJson(writer, value.alignment)
        writer.name("vertical_alignment")
        this.nullableStringAdapter.toJson(writer, value.verticalAlignment)
        writer.name("text_style")
        this.nullableStringAdapter.toJson(writer, value.textStyle)
        writer.name("font_weight")
        this.nullableStringAdapter.toJson(writer, value.fontWeight)
        writer.name("line_height")
        this.intAdapter.toJson(writer, value.lineHeight)
        writer.name("letter_spacing")
        this.floatAdapter.toJson(writer, value.letterSpacing)
        writer.name("text_copy_enable")
        this.booleanAdapter.toJson(writer, value.textCopyEnable)
        writer.name("text_decoration")
        this.nullableStringAdapter.toJson(writer, value.textDecoration)
        writer.name("line_spacing")
        this.floatAdapter.toJson(writer, value.lineSpacing)
        writer.name("font_family")
        this.nullableStringAdapter.toJson(writer, value.fontFamily)
        writer.name("custom_line_height_on")
        this.booleanAdapter.toJson(writer, value.customLimeHeight)
        writer.name("font_dynamic")
        this.booleanAdapter.toJson(writer, value.fontDynamic)
        writer.name("token_type")
        this.nullableStringAdapter.toJson(writer, value.tokenType)
        //以下是父类的属性，写入同一个json对象中
        writer.name("background_color")
        // Inherited values are written with the same adapters that read them in fromJson.
        this.stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("border_color")
        this.stringAdapter.toJson(writer, value.borderColor)
        writer.name("corners")
        this.listOfStringAdapter.toJson(writer, value.corners)
        writer.name("background_color_dark")
        this.stringAdapter.toJson(writer, value.darkBackgroundColor)
        writer.name("border_color_dark")
        this.stringAdapter.toJson(writer, value.darkBorderColor)
        writer.name("gradient_color")
        this.nullableGradientAdapter.toJson(writer, value.gradient)
        writer.name("radius")
        this.dimensionAdapter.toJson(writer, value.radius)
        writer.name("border_width")
        this.dimensionAdapter.toJson(writer, value.strokeWidth)
        writer.name("visibility")
        this.viewVisibilityAdapter.toJson(writer, value.visibility)
        writer.endObject()
    }

    /**
     * Returns GeneratedJsonAdapter(TextAttributes); 36 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return java.lang.StringBuilder(36).apply { append("GeneratedJsonAdapter(") }.append("TextAttributes").append(')')
            .toString()
    }
}
