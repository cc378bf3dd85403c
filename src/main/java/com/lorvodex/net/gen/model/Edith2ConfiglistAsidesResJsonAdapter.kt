/*
 * Reads and writes Edith2ConfiglistAsidesRes as a JSON object whose only known key is asides. Each
 * element of that array goes through the Edith2ConfiglistAside adapter that the Moshi instance
 * resolves. fromJson then builds the result through the cached default-argument constructor, and
 * any other keys are skipped.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistAsidesResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistAsidesRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "asides"
    )

    private val nullableArrayOfEdith2ConfiglistAsideAdapter: JsonAdapter<Array<Edith2ConfiglistAside>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistAside::class.java), emptySet(), "asides")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistAsidesRes>? = null

    public override fun fromJson(reader: JsonReader): Edith2ConfiglistAsidesRes? {
        var asides: Array<Edith2ConfiglistAside>? = null
        // Only bit 0 matters: it stays set (-1) when asides is absent, so the default applies, and
        // becomes -2 once the key is read, even if its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                     asides = nullableArrayOfEdith2ConfiglistAsideAdapter.fromJson(reader)
                     mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var constructor = constructorRef
        // Looked up by reflection on first use and kept in constructorRef for later calls.
        if (constructor == null) {
            constructor = Edith2ConfiglistAsidesRes::class.java.getDeclaredConstructor(
                Array<Edith2ConfiglistAside>::class.java,
                kotlin.Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
             .also { constructorRef = it }
        }
        return constructor.newInstance(
            /* asides = */asides,
            /* mask0 = */mask0,

            /* constructorMarker = */null,
        )
    }

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(Edith2ConfiglistAsidesRes)"

    /**
     * Always emits the asides key; a null argument throws rather than writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, `value`: Edith2ConfiglistAsidesRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
         }
        writer.beginObject()
        writer.name("asides")
        nullableArrayOfEdith2ConfiglistAsideAdapter.toJson(writer, value.asides)
        writer.endObject()
    }
}
