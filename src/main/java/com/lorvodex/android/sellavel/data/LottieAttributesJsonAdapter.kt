/*
 * Converts LottieAttributes to and from JSON objects with Moshi, mapping snake_case keys such as
 * repeat_mode and background_color_dark onto the class's properties. fromJson reads keys in any
 * order into locals. It builds the object from the first eight values through a constructor, then
 * assigns the other nine values to mutable properties on the result. A bit mask records which
 * constructor arguments were present, so absent ones fall back to the class defaults through a
 * cached reflective constructor. toJson writes all seventeen keys in one fixed order.
 */
package com.lorvodex.android.sellavel.data

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import canvas.style.Visibility

class LottieAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<LottieAttributes>() {
    /**
     * Key order fixes the index returned by selectName, so each entry must stay in step with the
     * branch numbers in fromJson and the mask bit each constructor argument clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("path", "image_assets_folder",
            "loop", "repeat_mode", "repeat_count", "speed", "render_mode", "auto_play",
            "background_color", "border_color", "corners", "background_color_dark", "border_color_dark",
            "gradient_color", "radius", "border_width", "visibility")

    /**
     * One String adapter serves path, repeat_mode and the four colour keys; the trailing name only
     * labels Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "path")

    /**
     * The nullable adapters pass a JSON null through as a value, so an explicit null for
     * image_assets_folder, loop, repeat_count or gradient_color replaces any default.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "imageAssetsFolder")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "loop")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "repeatCount")

    /**
     * speed, render_mode and auto_play use non-null adapters, so a JSON null for any of them ends
     * parsing with an error.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "speed")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "renderMode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "autoPlay")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "corners"
    )

    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(Gradient::class.java,
            emptySet(), "gradient")

    /**
     * Shared by radius and border_width.
     */
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(DimenValue::class.java, emptySet(), "radius")

    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")

    @Volatile
    private var constructorRef: Constructor<LottieAttributes>? = null

    /**
     * Each key overwrites its local, so with a duplicate key the last value wins. Constructor
     * locals start at placeholders that the defaults constructor ignores while their mask bit
     * stays set.
     */
    override fun fromJson(reader: JsonReader): LottieAttributes {
        var path: String? = null
        var imageAssetsFolder: String? = null
        var loop: Boolean? = null
        var repeatMode: String? = null
        var repeatCount: Int? = null
        var speed = 0.0f
        var renderMode = 0
        var autoPlay = false
        var backgroundColor: String? = null
        var borderColor: String? = null
        var corners: List<String>? = null
        var darkBackgroundColor: String? = null
        var darkBorderColor: String? = null
        var gradient: Gradient? = null
        var radius: DimenValue? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null
        // A cleared bit marks a constructor parameter read from JSON; set bits keep their defaults.
        var mask: Int = -1
        // Tracks gradient_color separately because null is an accepted gradient, so the local
        // alone cannot tell an absent key from an explicit null.
        var gradientSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 without consuming the name
            // when nothing matches.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null yields null from the adapter and is rejected through
                    // Util.unexpectedNull, which names the property, the JSON key and the reader
                    // path; every non-null key below is guarded this way.
                    path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "path", "path", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    imageAssetsFolder = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    loop = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    repeatMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "repeatMode", "repeat_mode", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    repeatCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "speed", "speed", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    renderMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "renderMode", "render_mode", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    autoPlay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "autoPlay", "auto_play", reader)
                    mask = mask and 0x80.inv()
                }
                // Keys 8 to 16 are not constructor arguments, so they clear no mask bit and are
                // applied to the built object afterwards.
                8 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundColor", "background_color", reader)
                9 -> borderColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "borderColor", "border_color", reader)
                10 -> {
                    corners = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "corners", "corners", reader)
                }
                11 -> {
                    darkBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "darkBackgroundColor", "background_color_dark", reader)
                }
                12 -> {
                    darkBorderColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "darkBorderColor", "border_color_dark", reader)
                }
                13 -> {
                    gradient = nullableGradientAdapter.fromJson(reader)
                    gradientSet = true
                }
                14 -> radius = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "radius", "radius", reader)
                15 -> strokeWidth = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeWidth", "border_width", reader)
                16 -> visibility = viewVisibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "visibility", "visibility", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value too leaves the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Read once into a local so the check and the use below see one reference.
        val localConstructor = constructorRef
        // Only when all eight constructor keys were read are the low eight bits cleared, giving
        // 0xffffff00. For example, JSON with only path and speed clears 0x1 and 0x20 from -1,
        // giving 0xffffffde, so the defaults constructor runs with the eight values, the mask and
        // a null marker, and uses class defaults for each set bit.
        val result = if (mask == 0xffffff00.toInt()) {
            // path and repeatMode cannot be null here because their bits clear only after a
            // non-null read.
            LottieAttributes(
                    path = path!!,
                    imageAssetsFolder = imageAssetsFolder,
                    loop = loop,
                    repeatMode = repeatMode!!,
                    repeatCount = repeatCount,
                    speed = speed,
                    renderMode = renderMode,
                    autoPlay = autoPlay
            )
        } else {
            (localConstructor ?: LottieAttributes::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Float::class.java,
                    Int::class.java,
                    Boolean::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }).newInstance(
                    path,
                    imageAssetsFolder,
                    loop,
                    repeatMode,
                    repeatCount,
                    speed,
                    renderMode,
                    autoPlay,
                    mask,
                    null
            )
        }
        // These locals are null only when their key was absent, since non-null reads throw on
        // null, so the elvis keeps the value the constructor gave.
        return result.also {
            it.backgroundColor = backgroundColor ?: it.backgroundColor
            it.darkBackgroundColor = darkBackgroundColor ?: it.darkBackgroundColor
            it.corners = corners ?: it.corners
            it.borderColor = borderColor ?: it.borderColor
            it.darkBorderColor = darkBorderColor ?: it.darkBorderColor
            // Only gradient can be set to null, and only when its key appeared.
            if (gradientSet) {
                it.gradient = gradient
            }
            it.radius = radius ?: it.radius
            it.strokeWidth = strokeWidth ?: it.strokeWidth
            it.visibility = visibility ?: it.visibility
        }
    }

    /**
     * Refuses a null value outright. Null properties go to the nullable adapters, and whether
     * their entries appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LottieAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value.path)

        writer.name("image_assets_folder")
        nullableStringAdapter.toJson(writer, value.imageAssetsFolder)

        writer.name("loop")
        nullableBooleanAdapter.toJson(writer, value.loop)

        writer.name("repeat_mode")
        stringAdapter.toJson(writer, value.repeatMode)

        writer.name("repeat_count")
        nullableIntAdapter.toJson(writer, value.repeatCount)

        writer.name("speed")
        floatAdapter.toJson(writer, value.speed)

        writer.name("render_mode")
        intAdapter.toJson(writer, value.renderMode)

        writer.name("auto_play")
        booleanAdapter.toJson(writer, value.autoPlay)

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

    /**
     * 38 is the length of GeneratedJsonAdapter(LottieAttributes): 21 + 16 + 1.
     */
    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(").append("LottieAttributes").append(')') }
    }
}
