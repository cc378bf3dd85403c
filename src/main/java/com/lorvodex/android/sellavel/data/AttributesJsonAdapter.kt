/*
 * Converts between JSON objects and Attributes by mapping nine snake_case keys to constructor
 * parameters. fromJson reads the keys in any order into locals through delegate adapters that are
 * built once from the Moshi instance, and it records each key it saw as a cleared bit in an int
 * mask. When all nine keys were seen it calls the constructor directly. Otherwise it calls
 * Kotlin's default-argument constructor by reflection and caches that Constructor in
 * constructorRef. toJson writes all nine keys in the same order as options.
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

class AttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Attributes>() {
    /**
     * The position of each name here is the index selectName returns, and index n clears mask bit
     * in fromJson for its key's position in the Attributes constructor, so reordering means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "background_color",
        "background_color_dark",
        "gradient_color",
        "radius",
        "corners",
        "border_color",
        "border_color_dark",
        "border_width",
        "visibility",
    )

    /**
     * Shared by all four colour keys (background and border, light and dark) in both fromJson and
     * toJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "backgroundColor",
    )

    /**
     * Typed as nullable because gradient_color is the only key here whose JSON null is accepted
     * rather than rejected.
     */
    private val nullableGradientAdapter: JsonAdapter<Gradient?> = moshi.adapter(
        Gradient::class.java,
        emptySet(),
        "gradient",
    )

    /**
     * Reused for both radius and border_width.
     */
    private val dimensionAdapter: JsonAdapter<DimenValue> = moshi.adapter(
        DimenValue::class.java,
        emptySet(),
        "radius",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "corners",
    )

    /**
     * Handles the visibility key, which rejects a JSON null.
     */
    private val viewVisibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(
        Visibility::class.java,
        emptySet(),
        "visibility",
    )


    /**
     * Filled with the default-argument constructor the first time an object lacks a key, then
     * reused; Volatile makes the stored reference visible to other threads sharing this adapter.
     */
    @Volatile
    private var constructorRef: Constructor<Attributes>? = null

    /**
     * A JSON null for any key except gradient_color throws the JsonDataException that
     * Util.unexpectedNull builds, which names both the property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): Attributes {
        // Each local stays null until its key is read, and the direct constructor path runs only
        // when every key was read, so its !! checks cannot fail.
        var backgroundColor: String? = null
        var darkBackgroundColor: String? = null
        var gradient: Gradient? = null
        var radius: DimenValue? = null
        var corners: List<String>? = null
        var borderColor: String? = null
        var darkBorderColor: String? = null
        var strokeWidth: DimenValue? = null
        var visibility: Visibility? = null


        reader.beginObject()
        // Each cleared bit marks a constructor parameter that was read; set bits take their defaults
        var mask: Int = -1

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so extra
                    // JSON fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value, and clearing a bit that is
                    // already clear changes nothing.
                    backgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "backgroundColor",
                            "background_color",
                            reader,
                        )
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    darkBackgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "darkBackgroundColor",
                            "background_color_dark",
                            reader,
                        )
                    // background_color_dark is option 1 but clears bit 5, because bits follow
                    // constructor order, where darkBackgroundColor is the sixth parameter.
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                2 -> {
                    gradient = nullableGradientAdapter.fromJson(reader)
                    // An explicit null still clears bit 2, so null is passed as given rather than
                    // being replaced by a default.
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    radius = dimensionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "radius",
                        "radius",
                        reader,
                    )
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    corners =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "corners",
                            "corners",
                            reader,
                        )
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    borderColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "borderColor",
                            "border_color",
                            reader,
                        )
                    // border_color is option 5 yet clears bit 1, because borderColor is the second
                    // constructor parameter.
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                6 -> {
                    darkBorderColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "darkBorderColor",
                            "border_color_dark",
                            reader,
                        )
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    strokeWidth = dimensionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "strokeWidth",
                            "border_width",
                            reader,
                        )
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    visibility = viewVisibilityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "visibility",
                            "visibility",
                            reader,
                        )
                    mask = mask and 0xFFFFFEFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFE00 has exactly bits 0-8 clear, so this matches only when all nine keys were
        // read; an object holding just radius leaves mask at 0xFFFFFFF7 and takes the reflective
        // branch.
        return if (mask == 0xFFFFFE00.toInt()) {
            Attributes(
                backgroundColor = backgroundColor!!,
                darkBackgroundColor = darkBackgroundColor!!,
                gradient = gradient,
                radius = radius!!,
                corners = corners!!,
                borderColor = borderColor!!,
                darkBorderColor = darkBorderColor!!,
                strokeWidth = strokeWidth!!,
                visibility = visibility!!
            )
        } else {
            // The synthetic default-argument constructor takes the nine parameters, then the int
            // mask, then a DefaultConstructorMarker; the type list must match the argument order
            // below.
            val localConstructor = this.constructorRef ?: Attributes::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Gradient::class.java,
                DimenValue::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                DimenValue::class.java,
                Visibility::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Arguments follow constructor order, not options order, matching bits 0-8; each
            // parameter whose bit is still set gets its declared default in place of the null
            // passed, and the trailing null fills the marker slot.
            localConstructor.newInstance(
                backgroundColor,
                borderColor,
                gradient,
                radius,
                corners,
                darkBackgroundColor,
                darkBorderColor,
                strokeWidth,
                visibility,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every property, including gradient when it is null; a null Attributes throws, so
     * callers that need null support must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Attributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("background_color")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("background_color_dark")
        stringAdapter.toJson(writer, value_.darkBackgroundColor)
        writer.name("gradient_color")
        nullableGradientAdapter.toJson(writer, value_.gradient)
        writer.name("radius")
        dimensionAdapter.toJson(writer, value_.radius)
        writer.name("corners")
        listOfStringAdapter.toJson(writer, value_.corners)
        writer.name("border_color")
        stringAdapter.toJson(writer, value_.borderColor)
        writer.name("border_color_dark")
        stringAdapter.toJson(writer, value_.darkBorderColor)
        writer.name("border_width")
        dimensionAdapter.toJson(writer, value_.strokeWidth)
        writer.name("visibility")
        viewVisibilityAdapter.toJson(writer, value_.visibility)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Attributes)"
    }
}
