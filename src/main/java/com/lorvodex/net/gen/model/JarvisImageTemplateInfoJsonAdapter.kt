/*
 * Reads and writes JarvisImageTemplateInfo as a JSON object with eleven keys. fromJson matches
 * names through an option table and sends each value to one of four delegate adapters: BigDecimal,
 * String, Jarvisuser, or an array of JarvisImageTemplateSlieSlipImage. It clears a bit in a mask
 * for each key found and passes the mask to a cached, reflectively found constructor so that
 * missing fields take their defaults. toJson writes all eleven keys in the same order as the
 * option table.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisImageTemplateInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisImageTemplateInfo?>() {
    /**
     * Positions 0 to 10 in this table are the branch numbers in fromJson, so inserting or
     * reordering a key means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options

    /**
     * Used only for id; the conversion from JSON is whatever BigDecimal adapter the given Moshi
     * instance supplies.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>

    /**
     * Shared by all eight string fields, from cnName through backgroudColor.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * Delegate for the nested firstImageUser value.
     */
    private val nullableJarvisuserAdapter: JsonAdapter<Jarvisuser?>

    /**
     * Reads and writes the sideslip_images array, handling each element with the element class's
     * own adapter.
     */
    private val nullableArrayOfJarvisImageTemplateSlieSlipImageAdapter:
            JsonAdapter<Array<JarvisImageTemplateSlieSlipImage>?>

    /**
     * Holds the constructor after its first lookup. Volatile makes a reference stored by one
     * thread visible to the others.
     */
    @Volatile private var constructorRef: Constructor<JarvisImageTemplateInfo>? = null

    init {
        options =
            JsonReader.Options.of("id", "cn_name", "introduction", "first_image_demo", "first_origin_image",
                "first_image_user", "source_url", "source_md5", "banner_cover", "backgroud_color",
                "sideslip_images")

        nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet(), "id")

        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "cnName")

        nullableJarvisuserAdapter = moshi.adapter(Jarvisuser::class.java, emptySet(), "firstImageUser")

        // Types.arrayOf describes the array type Array<JarvisImageTemplateSlieSlipImage> so that
        // Moshi can build an array adapter for it.
        nullableArrayOfJarvisImageTemplateSlieSlipImageAdapter =
            moshi.adapter(Types.arrayOf(JarvisImageTemplateSlieSlipImage::class.java), emptySet(), "sideslipImages")
    }

    @Throws(IOException::class)
    public override fun fromJson(reader: JsonReader): JarvisImageTemplateInfo? {
        run {
            reader.beginObject()

            var id: BigDecimal? = null
            var cnName: String? = null
            var introduction: String? = null
            var firstImageDemo: String? = null
            var firstOriginImage: String? = null
            var firstImageUser: Jarvisuser? = null
            var sourceUrl: String? = null
            var sourceMd5: String? = null
            var bannerCover: String? = null
            var backgroudColor: String? = null
            var sideslipImages: Array<JarvisImageTemplateSlieSlipImage>? = null
            // Bit n stays set while the n-th field is absent, so its default is used
            var mask0 = -1

            // Example: input holding only cn_name and sideslip_images clears bits 1 and 10,
            // leaving mask0 = ~0x402 = -1027. The nine other fields then get their default of
            // null.
            while (reader.hasNext()) {
                // A result of -1 means the key is not in options; any other result is that key's
                // position.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Skipping the name and then the value keeps the reader aligned when it
                        // meets keys not listed in options.
                        reader.skipName()
                        reader.skipValue()
                        continue
                    }

                    0 -> {
                        // A JSON null here still clears bit 0, so id stays null rather than taking
                        // the default, which is also null.
                        id = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000001.inv()
                    }
                    1 -> {
                        cnName = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000002.inv()
                    }
                    2 -> {
                        introduction = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000004.inv()
                    }
                    3 -> {
                        firstImageDemo = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000008.inv()
                    }
                    4 -> {
                        firstOriginImage = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000010.inv()
                    }
                    5 -> {
                        // The delegate consumes the whole nested value, object or null, before the
                        // loop checks for the next key.
                        firstImageUser = nullableJarvisuserAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000020.inv()
                    }
                    6 -> {
                        sourceUrl = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000040.inv()
                    }
                    7 -> {
                        sourceMd5 = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000080.inv()
                    }
                    8 -> {
                        bannerCover = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000100.inv()
                    }
                    9 -> {
                        backgroudColor = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000200.inv()
                    }
                    10 -> {
                        // A JSON null yields a null array and still clears bit 10.
                        sideslipImages =
                            nullableArrayOfJarvisImageTemplateSlieSlipImageAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000400.inv()
                    }
                }
            }

            // Must follow the loop, once hasNext has reported no more keys, to consume the closing
            // brace.
            reader.endObject()

            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature has thirteen parameters: the eleven field types in declaration
                // order, then the int mask and the marker type. Its order must match the data
                // class exactly or the lookup fails.
                localConstructor =
                    JarvisImageTemplateInfo::class.java.getDeclaredConstructor(
                        BigDecimal::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Jarvisuser::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Array<JarvisImageTemplateSlieSlipImage>::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Argument order follows the constructor signature. Bits still set in mask0 make the
            // constructor ignore the value passed and use the property default.
            return localConstructor.newInstance(
                id,
                cnName,
                introduction,
                firstImageDemo,
                firstOriginImage,
                firstImageUser,
                sourceUrl,
                sourceMd5,
                bannerCover,
                backgroudColor,
                sideslipImages, mask0, null)
        }
    }

    @Throws(IOException::class)
    public override fun toJson(writer: JsonWriter, value: JarvisImageTemplateInfo?) {
        // Null input is rejected; writing JSON null requires wrapping this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eleven keys are written whether or not the field is null; each null field is handed
        // to its delegate adapter as it is.
        writer.beginObject()
        writer.name("id")
        nullableBigDecimalAdapter.toJson(writer, value!!.id)
        writer.name("cn_name")
        nullableStringAdapter.toJson(writer, value!!.cnName)
        writer.name("introduction")
        nullableStringAdapter.toJson(writer, value!!.introduction)
        writer.name("first_image_demo")
        nullableStringAdapter.toJson(writer, value!!.firstImageDemo)
        writer.name("first_origin_image")
        nullableStringAdapter.toJson(writer, value!!.firstOriginImage)
        writer.name("first_image_user")
        nullableJarvisuserAdapter.toJson(writer, value!!.firstImageUser)
        writer.name("source_url")
        nullableStringAdapter.toJson(writer, value!!.sourceUrl)
        writer.name("source_md5")
        nullableStringAdapter.toJson(writer, value!!.sourceMd5)
        writer.name("banner_cover")
        nullableStringAdapter.toJson(writer, value!!.bannerCover)
        writer.name("backgroud_color")
        nullableStringAdapter.toJson(writer, value!!.backgroudColor)
        writer.name("sideslip_images")
        nullableArrayOfJarvisImageTemplateSlieSlipImageAdapter.toJson(writer, value!!.sideslipImages)
        writer.endObject()
    }

    override fun toString(): String {
        val result: String
        // Capacity 45 matches the length of the appended string exactly.
        val localStringBuilder = StringBuilder(45)
        result =
            localStringBuilder.append("GeneratedJsonAdapter(JarvisImageTemplateInfo)").toString()

        return result
    }
}
