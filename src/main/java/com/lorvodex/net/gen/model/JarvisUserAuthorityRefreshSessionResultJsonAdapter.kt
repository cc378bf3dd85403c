/*
 * Reads and writes JarvisUserAuthorityRefreshSessionResult as a JSON object with the single key
 * new_sid. The property has no default, so fromJson calls the primary constructor directly, with
 * no mask or cached constructor. Other keys are skipped on read, and on write the one key is
 * always emitted.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisUserAuthorityRefreshSessionResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<JarvisUserAuthorityRefreshSessionResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("new_sid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "newSid")

    /**
     * 61 is the exact length: 21 for "GeneratedJsonAdapter(", 39 for the class name and 1 for the
     * closing bracket.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("JarvisUserAuthorityRefreshSessionResult").append(')')
    }

    /**
     * "new_sid" is required and non-null. An explicit null and a missing key both end in a throw,
     * built by Util.m and Util.g respectively.
     */
    override fun fromJson(reader: JsonReader): JarvisUserAuthorityRefreshSessionResult {
        // Still null after the loop only if the key never appeared, since an explicit null throws
        // inside the loop; a repeated key keeps its last value.
        var newSid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"new_sid": null} fails here at once, while {} gets through the loop
                // and fails on the missingProperty throw after endObject.
                0 -> newSid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newSid",
                        "new_sid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JarvisUserAuthorityRefreshSessionResult(
                newSid = newSid ?: throw Util.missingProperty("newSid", "new_sid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisUserAuthorityRefreshSessionResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("new_sid")
        stringAdapter.toJson(writer, value.newSid)
        writer.endObject()
    }
}
