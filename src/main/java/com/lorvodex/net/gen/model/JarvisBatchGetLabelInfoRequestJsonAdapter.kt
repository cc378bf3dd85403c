/*
 * Maps JarvisBatchGetLabelInfoRequest to and from a JSON object whose one required key is
 * label_info_reqs. The array adapter from Moshi decodes each element with the adapter Moshi holds
 * for JarvisBatchGetLabelInfoRequestItem, so element errors surface through this call. fromJson
 * rejects both a JSON null and a missing key, and skips unknown keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JarvisBatchGetLabelInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JarvisBatchGetLabelInfoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label_info_reqs")

    /**
     * Resolved once per adapter for the array-of-items type. An empty JSON array yields an empty
     * array, which passes the null checks below.
     */
    private val arrayOfJarvisBatchGetLabelInfoRequestItemAdapter:
        JsonAdapter<Array<JarvisBatchGetLabelInfoRequestItem>?> =
        moshi.adapter(
            Util.GenericArrayTypeImpl(JarvisBatchGetLabelInfoRequestItem::class.java),
            emptySet(),
            "labelInfoReqs"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(JarvisBatchGetLabelInfoRequest)"
    }

    override fun fromJson(reader: JsonReader): JarvisBatchGetLabelInfoRequest {
        var labelInfoReqs: Array<JarvisBatchGetLabelInfoRequestItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    labelInfoReqs =
                        arrayOfJarvisBatchGetLabelInfoRequestItemAdapter.fromJson(reader)
                    // A JSON null for the key fails here, before the rest of the object is read.
                    if (labelInfoReqs == null) {
                        throw Util.unexpectedNull(
                            "labelInfoReqs",
                            "label_info_reqs",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // An object with no label_info_reqs key, such as {}, ends here with a missing-property
        // error.
        if (labelInfoReqs == null) {
            throw Util.missingProperty(
                "labelInfoReqs",
                "label_info_reqs",
                reader
            )
        } else {
            return JarvisBatchGetLabelInfoRequest(labelInfoReqs)
        }
    }

    override fun toJson(writer: JsonWriter, value: JarvisBatchGetLabelInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label_info_reqs")
        arrayOfJarvisBatchGetLabelInfoRequestItemAdapter.toJson(writer, value.labelInfoReqs)
        writer.endObject()
    }
}
