/*
 * Moshi adapter for Edith2PasserMediaAiPassersegRes, whose JSON object holds a numeric status and
 * a result array of Edith2PasserMediaResult. fromJson reads status with a BigDecimal adapter and
 * result with an array adapter, and clears bit 0 or bit 1 of mask0 for whichever key appears. It
 * passes both values and the mask to the class's defaults constructor, which it looks up by
 * reflection once and caches. toJson writes status, then result.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaAiPassersegResJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<com.lorvodex.net.gen.model.Edith2PasserMediaAiPassersegRes>() {
    
    /**
     * These positions, status at 0 and result at 1, are the values selectName returns in fromJson.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("status",
            "result",
            )
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableBigDecimalAdapter: com.squareup.moshi.JsonAdapter<java.math.BigDecimal?> =
            moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "status")
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableArrayOfEdith2PasserMediaResultAdapter:
            com.squareup.moshi.JsonAdapter<kotlin.Array<com.lorvodex.net.gen.model.Edith2PasserMediaResult>?> =
            moshi.adapter(Types.arrayOf(com.lorvodex.net.gen.model.Edith2PasserMediaResult::class.java), emptySet(), "result")
    
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<com.lorvodex.net.gen.model.Edith2PasserMediaAiPassersegRes>? =
            null
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Edith2PasserMediaAiPassersegRes? {
        reader.beginObject()
        var status: BigDecimal? = null
        var result: Array<Edith2PasserMediaResult>? = null
        // Each bit still set marks a parameter that takes its default value
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableBigDecimalAdapter.fromJson(reader)
                    // Example: {"status":1} clears only bit 0, giving 0xfffffffe, so result keeps
                    // its default of null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result = nullableArrayOfEdith2PasserMediaResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Needed after skipName so that unknown keys are consumed whole, whatever the
                    // shape of their value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Edith2PasserMediaAiPassersegRes> = this.constructorRef
                ?: Edith2PasserMediaAiPassersegRes::class.java.getDeclaredConstructor(BigDecimal::class.java,
                        Array<Edith2PasserMediaResult>::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Four arguments match the four parameters looked up above: the two fields, the mask and a
        // null marker.
        return localConstructor.newInstance(status, result, mask0, null)
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Edith2PasserMediaAiPassersegRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableBigDecimalAdapter.toJson(writer, value.status)
        writer.name("result")
        nullableArrayOfEdith2PasserMediaResultAdapter.toJson(writer, value.result)
        writer.endObject()
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(Edith2PasserMediaAiPassersegRes)"
    
}
