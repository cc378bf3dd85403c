/*
 * Reads and writes JarvisCapaStToolConfig as a JSON object whose keys license and
 * model_test_resources are both required. fromJson fails as soon as either key holds JSON null,
 * and after the object ends it fails if either key never appeared. It then calls the primary
 * constructor directly, because the class declares no defaults and needs no mask or reflection.
 * toJson writes both keys through the same two adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class JarvisCapaStToolConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaStToolConfig>() {
    private val options: Options = Options.of("license", "model_test_resources")

    /**
     * The adapter's type is non-null, so a null result from it is treated as an error below rather
     * than stored.
     */
    private val jarvisCapaLicenseAdapter: JsonAdapter<JarvisCapaLicense> =
        moshi.adapter(JarvisCapaLicense::class.java, emptySet(), "license")

    private val arrayOfJarvisCapaModelTestResourceAdapter:
            JsonAdapter<Array<JarvisCapaModelTestResource>> =
            moshi.adapter(Types.arrayOf(JarvisCapaModelTestResource::class.java), emptySet(),
        "modelTestResources"
    )

    public override fun fromJson(reader: JsonReader): JarvisCapaStToolConfig {
        reader.beginObject()
        var license: JarvisCapaLicense? = null
        var modelTestResources: Array<JarvisCapaModelTestResource>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    license = this.jarvisCapaLicenseAdapter.fromJson(reader)
                    // An explicit null is rejected through unexpectedNull, which names both the
                    // Kotlin property and the JSON key, so it is reported differently from a
                    // missing key.
                    if (license == null) {
                        throw Util.unexpectedNull("license", "license", reader)
                    }
                }
                1 -> {
                    modelTestResources = this.arrayOfJarvisCapaModelTestResourceAdapter.fromJson(reader)
                    if (modelTestResources == null) {
                        throw Util.unexpectedNull("modelTestResources",
                            "model_test_resources", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are still null here and raise missingProperty; for example a
        // body holding only license fails on model_test_resources.
        return JarvisCapaStToolConfig(
            license = license ?: throw Util.missingProperty("license", "license",
                reader),
            modelTestResources =
                    modelTestResources ?: throw Util.missingProperty("modelTestResources",
                    "model_test_resources", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: JarvisCapaStToolConfig?) {
        // Serializing a null config requires wrapping this adapter with nullSafe(); called
        // directly, it throws here.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license")
        this.jarvisCapaLicenseAdapter.toJson(writer, value.license)
        writer.name("model_test_resources")
        this.arrayOfJarvisCapaModelTestResourceAdapter.toJson(writer,
            value.modelTestResources
        )
        writer.endObject()
    }

    /**
     * 44 is the length of GeneratedJsonAdapter(JarvisCapaStToolConfig).
     */
    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("JarvisCapaStToolConfig")
            append(')')
        }
}
