/*
 * Converts JarvisOnboardingLoginRecommendTopicContent to and from an eight-key JSON object with
 * Moshi. Delegate adapters for String, BigDecimal, Int and the tag array are resolved once, at
 * construction, and properties of the same type share them. fromJson fills locals, clears one mask
 * bit for each key it sees and passes the mask to the class's defaults constructor. That
 * constructor is found by reflection and cached in constructorRef. toJson writes all eight keys
 * back in the options order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisOnboardingLoginRecommendTopicContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnboardingLoginRecommendTopicContent>() {

    /**
     * A key's index in this list is at once the selectName result, the when branch and the mask
     * bit; for example, select_min is 3 and clears 0x8.
     */
    private val options = JsonReader.Options.of(
        "title", "total", "ratio", "select_min", "sub_title", "tags", "flag", "style_flag"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java, emptySet(), "title"
    )

    private val nullableBigDecimalAdapter = moshi.adapter<BigDecimal?>(
        BigDecimal::class.java, emptySet(), "total"
    )

    /**
     * Types.arrayOf describes Array<JarvisOnboardingLoginRecommendTopicTag>, so a JSON array is
     * read element by element through the tag type's adapter into a typed array.
     */
    private val nullableArrayOfJarvisOnboardingLoginRecommendTopicTagAdapter:
        JsonAdapter<Array<JarvisOnboardingLoginRecommendTopicTag>?> =
        moshi.adapter(Types.arrayOf(JarvisOnboardingLoginRecommendTopicTag::class.java), emptySet(), "tags")

    /**
     * Serves flag and style_flag; a JSON number that is not a whole value within Int range makes
     * the read fail.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "flag")

    @Volatile
    private var constructorRef: Constructor<JarvisOnboardingLoginRecommendTopicContent>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(JarvisOnboardingLoginRecommendTopicContent)"

    override fun fromJson(reader: JsonReader): JarvisOnboardingLoginRecommendTopicContent {
        var title: String? = null
        var total: BigDecimal? = null
        var ratio: BigDecimal? = null
        var selectMin: BigDecimal? = null
        var subTitle: String? = null
        var tags: Array<JarvisOnboardingLoginRecommendTopicTag>? = null
        var flag: Int? = null
        var styleFlag: Int? = null
        // A cleared bit marks a property that was read; set bits are left to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    total = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    ratio = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    selectMin = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    subTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    tags =
                        nullableArrayOfJarvisOnboardingLoginRecommendTopicTagAdapter.fromJson(reader)
                    // An explicit null still clears bit 5, so tags becomes null, which is also its
                    // default here; an empty JSON array gives an empty array.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    flag = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    styleFlag = nullableIntAdapter.fromJson(reader)
                    // Bit 7 is the last one used: with all eight keys present, mask0 is 0xFFFFFF00
                    // and no defaults apply.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

            }
        }
        reader.endObject()
        var ctor = constructorRef
        if (ctor == null) {
            // Array<JarvisOnboardingLoginRecommendTopicTag>::class.java is the runtime array class
            // that the tags parameter needs. The two Int? flags use javaObjectType
            // (java.lang.Integer), while the mask uses the primitive int.
            ctor = JarvisOnboardingLoginRecommendTopicContent::class.java.getDeclaredConstructor(
                String::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                String::class.java,
                Array<JarvisOnboardingLoginRecommendTopicTag>::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        }
        // The arguments follow the parameter list above, and null fills the marker slot.
        return ctor.newInstance(
            title,
            total,
            ratio,
            selectMin,
            subTitle,
            tags,
            flag,
            styleFlag,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisOnboardingLoginRecommendTopicContent?) {
        // Null is refused; nullSafe() is needed to write a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("total")
        nullableBigDecimalAdapter.toJson(writer, value.total)

        writer.name("ratio")
        nullableBigDecimalAdapter.toJson(writer, value.ratio)

        writer.name("select_min")
        nullableBigDecimalAdapter.toJson(writer, value.selectMin)

        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value.subTitle)

        // tags is written as a JSON array through the same array adapter that reads it.
        writer.name("tags")
        nullableArrayOfJarvisOnboardingLoginRecommendTopicTagAdapter.toJson(writer, value.tags)

        writer.name("flag")
        nullableIntAdapter.toJson(writer, value.flag)

        writer.name("style_flag")
        nullableIntAdapter.toJson(writer, value.styleFlag)

        writer.endObject()
    }
}
