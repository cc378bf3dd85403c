/*
 * Reads and writes ImageAttributes as a JSON object whose keys are the snake_case names in
 * options. fromJson collects every known key into locals and builds the object from the first
 * eight values. It uses either the plain constructor or a cached reflective default-argument
 * constructor, then copies the remaining nine values onto the result's mutable properties. The
 * delegate adapters are taken from the Moshi instance once, when the adapter is built, and both
 * directions share them. toJson writes all seventeen keys in the same order as options.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.Visibility
import com.google.gson.JsonObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance can serve many reads; after construction the only field it changes is
 * constructorRef.
 */
class ImageAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<ImageAttributes>() {
    @Volatile
    private var constructorRef: Constructor<ImageAttributes>? = null

    /**
     * A name's position here is the index selectName returns, so the order must match branches 0
     * to 16 in fromJson; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "src",
        "src_dark",
        "fail",
        "fail_dark",
        "fade_able",
        "fade_duration",
        "scale_type",
        "image_apm_info",
        "background_color",
        "border_color",
        "corners",
        "background_color_dark",
        "border_color_dark",
        "gradient_color",
        "radius",
        "border_width",
        "visibility"
    )

    /**
     * The third argument is the property name Moshi reports in errors; this single delegate serves
     * every non-null string key, from src through border_color_dark.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "src"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(), "fadeAble"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(), "fadeDuration"
    )

    /**
     * Same String type as stringAdapter, but no null check follows its reads, so a JSON null for
     * scale_type is kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),"scaleType")

    /**
     * Reads image_apm_info as a JsonObject, and a JSON null is kept as null.
     */
    private val nullableJsonObjectAdapter: JsonAdapter<JsonObject?> =
        moshi.adapter(JsonObject::class.java,
        emptySet(), "imgApmInfo")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "corners")

    /**
     * A null read here is meaningful: together with isSetGradient it clears the gradient on the
     * result.
     */
    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(Gradient::class.java, emptySet(), "gradient")

    /**
     * Shared by radius and border_width, which both hold a DimenValue.
     */
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(DimenValue::class.java, emptySet(), "radius")

    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    /**
     * Reads one JSON object. Null for any non-null field throws, unknown keys are skipped, and a
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ImageAttributes {
        var src: String? = null
        var srcDark: String? = null
        var fail: String? = null
        var failDark: String? = null
        // fadeAble and fadeDuration start as false and 0.0f; these only reach the result through
        // the plain constructor when their keys were read, otherwise their mask bits make the
        // constructor use its defaults.
        var fadeAble = false
        var fadeDuration = 0.0f
        var scaleType: String? = null
        var imgApmInfo: JsonObject? = null
        var backgroundColor: String? = null
        var attributeBackgroundColor: String? = null
        var corners: List<String>? = null
        var darkBackgroundColor: String? = null
        var darkAttributeBackgroundColor: String? = null

        // Tells an explicit gradient_color: null, which clears the gradient, apart from an absent
        // key, which keeps it.
        var isSetGradient = false
        var gradient: Gradient? = null

        var radius: DimenValue? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null

        // Each cleared bit marks a constructor argument that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 when it
            // is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    src = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "src",
                            "src",
                            reader
                        )
                    // Clears bit 0 (value 1); bits 0 to 7 follow the eight constructor parameters
                    // in order, from src to imgApmInfo.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    srcDark = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "srcDark",
                            "src_dark",
                            reader
                        )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    fail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fail",
                            "fail",
                            reader
                        )
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    failDark = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "failDark",
                            "fail_dark",
                            reader
                        )
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    fadeAble = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fadeAble",
                            "fade_able",
                            reader
                        )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fadeDuration = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "fadeDuration",
                            "fade_duration",
                            reader
                        )
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // A JSON null is accepted here and still clears bit 6, so an explicit null
                    // overrides the constructor default.
                    scaleType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    imgApmInfo = nullableJsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                // Keys 8 to 16 are not constructor parameters and clear no mask bit; their values
                // are applied to the built object at the end.
                8 -> backgroundColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "backgroundColor",
                        "background_color",
                        reader
                    )
                // border_color is read into attributeBackgroundColor and later assigned to
                // borderColor; border_color_dark is handled the same way.
                9 -> attributeBackgroundColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "borderColor",
                        "border_color",
                        reader
                    )
                10 -> corners = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "corners",
                        "corners",
                        reader
                    )
                11 -> darkBackgroundColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "darkBackgroundColor",
                        "background_color_dark",
                        reader
                    )
                12 -> darkAttributeBackgroundColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "darkBorderColor",
                        "border_color_dark",
                        reader
                    )
                13 -> {
                    gradient = nullableGradientAdapter.fromJson(reader)
                    isSetGradient = true
                }
                14 -> radius = dimensionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "radius",
                        "radius",
                        reader
                    )
                15 -> strokeWidth = dimensionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "strokeWidth",
                        "border_width",
                        reader
                    )
                16 -> visibility = viewVisibilityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "visibility",
                        "visibility",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: ImageAttributes
        // -256 is 0xFFFFFF00, with bits 0 to 7 all cleared, so every constructor argument was read
        // and the !! casts cannot fail. Example: JSON with only src and fade_able gives -1 and
        // ~0x1 and ~0x10 = -18, so the reflective branch runs.
        if (mask0 == -256) {
            result = ImageAttributes(
                src = src!!,
                srcDark = srcDark!!,
                fail = fail!!,
                failDark = failDark!!,
                fadeAble = fadeAble,
                fadeDuration = fadeDuration,
                scaleType = scaleType,
                imgApmInfo = imgApmInfo
            )
        } else {
            // Missing arguments take their defaults through the synthetic constructor.
            val localConstructor: Constructor<ImageAttributes> = this.constructorRef
                ?: ImageAttributes::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    String::class.java,
                    JsonObject::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each bit still set in mask0 makes the constructor substitute the default for that
            // parameter, so the placeholder locals passed for absent keys are ignored; the
            // trailing null fills the marker parameter.
            result = localConstructor.newInstance(
                src,
                srcDark,
                fail,
                failDark,
                fadeAble,
                fadeDuration,
                scaleType,
                imgApmInfo,
                mask0,
                null
            )
        }
        // Each post-construction key overrides its property only when it was read. The delegates
        // reject null for these keys, so a local is null only when its key was missing, and the
        // object's own value is then kept.
        return result.apply {
            this.backgroundColor = backgroundColor ?: this.backgroundColor
            this.darkBackgroundColor = darkBackgroundColor ?: this.darkBackgroundColor
            this.corners = corners ?: this.corners
            this.borderColor = attributeBackgroundColor ?: this.borderColor
            this.darkBorderColor = darkAttributeBackgroundColor ?: this.darkBorderColor
            // Assigned even when null, unlike the others, because isSetGradient separates an
            // explicit null from a missing key.
            if(isSetGradient) {
                this.gradient = gradient
            }
            this.radius = radius ?: this.radius
            this.strokeWidth = strokeWidth ?: this.strokeWidth
            this.visibility = visibility ?: this.visibility
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; wrapping the adapter with nullSafe() is
     * how a null is written. Otherwise all seventeen keys are written on every call.
     */
    override fun toJson(writer: JsonWriter, value: ImageAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("src")
        stringAdapter.toJson(writer, value.src)
        writer.name("src_dark")
        stringAdapter.toJson(writer, value.srcDark)
        writer.name("fail")
        stringAdapter.toJson(writer, value.fail)
        writer.name("fail_dark")
        stringAdapter.toJson(writer, value.failDark)
        writer.name("fade_able")
        booleanAdapter.toJson(writer, value.fadeAble)
        writer.name("fade_duration")
        floatAdapter.toJson(writer, value.fadeDuration)
        writer.name("scale_type")
        nullableStringAdapter.toJson(writer, value.scaleType)
        writer.name("image_apm_info")
        nullableJsonObjectAdapter.toJson(writer, value.imgApmInfo)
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
        nullableGradientAdapter.toJson(writer, value.gradient)
        writer.name("radius")
        dimensionAdapter.toJson(writer, value.radius)
        writer.name("border_width")
        dimensionAdapter.toJson(writer, value.strokeWidth)
        writer.name("visibility")
        viewVisibilityAdapter.toJson(writer, value.visibility)
        writer.endObject()
    }

    override fun toString(): String { return "GeneratedJsonAdapter(ImageAttributes)" }
}
