/*
 * Converts JarvisGoodsInfoDto to and from a JSON object with the keys id, image, price, subtitle
 * and price_desc using Moshi. Reading matches each key against a prebuilt option table and hands
 * the value to a shared String or BigDecimal adapter. It records in a bit mask which keys
 * appeared, then builds the object through a constructor found by reflection that takes that mask,
 * so absent fields keep their declared defaults. Writing emits all five keys in a fixed order. The
 * constructor is looked up once and then kept in a volatile field reused by later calls.
 */
package com.lorvodex.net.gen.model

import java.io.IOException
import java.lang.reflect.Constructor
import java.math.BigDecimal
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisGoodsInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisGoodsInfoDto?>() {
    /**
     * selectName returns a key's position in this table, so the order here must match the when
     * branches in fromJson: id is 0 and price_desc is 4.
     */
    private val options: JsonReader.Options

    /**
     * One String adapter is shared by id, image, subtitle and price_desc; the "id" argument passed
     * when it is created does not limit it to that field.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>

    /**
     * Cache for the defaults-aware constructor. Two threads racing may both look it up, but each
     * sees either null or a complete reference.
     */
    @Volatile private var constructorRef: Constructor<JarvisGoodsInfoDto>? = null

    init {
        options = JsonReader.Options.of("id", "image", "price", "subtitle", "price_desc")

        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "id")

        nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet(), "price")
    }

    @Throws(IOException::class)
    public override fun fromJson(reader: JsonReader): JarvisGoodsInfoDto? {
        run {
            reader.beginObject()

            var id: String? = null
            var image: String? = null
            var price: BigDecimal? = null
            var subtitle: String? = null
            var priceDesc: String? = null
            // Bit n stays set while the n-th field is absent, so its default is used
            var mask0 = -1

            // Each recognised key clears its bit in mask0. Example: input with only id and price
            // gives -1 and ~1 and ~4 = -6, so bits 1, 3 and 4 stay set and image, subtitle and
            // priceDesc take their defaults.
            while (reader.hasNext()) {
                // selectName gives -1 for any key not in options.
                when (reader.selectName(options)) {
                    -1 -> {
                        // Both the unknown name and its whole value must be consumed so that the
                        // reader stands at the next key; continue leaves mask0 untouched.
                        reader.skipName()
                        reader.skipValue()
                        continue
                    }

                    0 -> {
                        // An explicit JSON null still clears the bit, so the value read, even
                        // null, is used instead of the default.
                        id = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000001.inv()
                    }
                    1 -> {
                        image = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000002.inv()
                    }
                    2 -> {
                        price = nullableBigDecimalAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000004.inv()
                    }
                    3 -> {
                        subtitle = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000008.inv()
                    }
                    4 -> {
                        priceDesc = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x00000010.inv()
                    }
                }
            }

            // Reached once hasNext is false; consumes the closing brace and fails if the object is
            // not properly closed.
            reader.endObject()

            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Looks for the constructor taking the five field types plus an int mask and a
                // marker parameter, the signature Kotlin gives a class whose parameters have
                // default values.
                localConstructor =
                    JarvisGoodsInfoDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        BigDecimal::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter; mask0 tells the constructor which
            // arguments to replace with their defaults.
            return localConstructor.newInstance(
                id, image, price, subtitle, priceDesc, mask0, null)
        }
    }

    @Throws(IOException::class)
    public override fun toJson(writer: JsonWriter, value: JarvisGoodsInfoDto?) {
        // A null value throws instead of writing JSON null; callers that need null output must use
        // nullSafe().
        if (value == null) {
            throw kotlin.NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table, and null field values are
        // passed unchanged to the delegate adapters.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value!!.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value!!.image)
        writer.name("price")
        nullableBigDecimalAdapter.toJson(writer, value!!.price)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value!!.subtitle)
        writer.name("price_desc")
        nullableStringAdapter.toJson(writer, value!!.priceDesc)
        writer.endObject()
    }

    override fun toString(): String {
        val result: String
        // Capacity 40 is the exact length of the appended text, so the builder never grows.
        val localStringBuilder = StringBuilder(40)
        result =
            localStringBuilder.append("GeneratedJsonAdapter(JarvisGoodsInfoDto)").toString()

        return result
    }
}
