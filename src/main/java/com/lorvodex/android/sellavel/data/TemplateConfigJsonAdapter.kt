/*
 * Maps TemplateConfig to a JSON object with package and js keys and hands each section to its own
 * Moshi adapter. Both sections are nullable, so no mask or defaults constructor is needed.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TemplateConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("package", "js")
    private val nullableTemplatePackageAdapter: JsonAdapter<TemplatePackage?> = moshi.adapter(TemplatePackage::class.java, emptySet(),
            "packageInfo")
    private val nullableJsInfoAdapter: JsonAdapter<JsInfo?> = moshi.adapter(JsInfo::class.java, emptySet(),
            "jsInfo")

    /**
     * An absent key and an explicit null both leave null, a repeated key keeps its last value, and
     * unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): TemplateConfig? {
        var packageInfo: TemplatePackage? = null
        var jsInfo: JsInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> packageInfo = nullableTemplatePackageAdapter.fromJson(reader)
                1 -> jsInfo = nullableJsInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TemplateConfig(packageInfo, jsInfo)
    }

    /**
     * Both keys are always named, with null sections handed to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: TemplateConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("package")
        nullableTemplatePackageAdapter.toJson(writer, value.packageInfo)
        writer.name("js")
        nullableJsInfoAdapter.toJson(writer, value.jsInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the length of GeneratedJsonAdapter(TemplateConfig).
        return buildString(36) { append("GeneratedJsonAdapter(").append("TemplateConfig").append(')') }
    }
}
