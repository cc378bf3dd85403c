/*
 * Reads and writes Edith2ConfiglistRecommendImageTemplateRes as a JSON object holding a single
 * image_template_items array. fromJson records with a one-bit mask whether that key appeared. It
 * then creates the object through the cached Kotlin defaults constructor, so a missing key yields
 * the declared default of null. toJson always writes the key and leaves element handling to the
 * array adapter.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ConfiglistRecommendImageTemplateResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistRecommendImageTemplateRes>() {
    private val options: Options = Options.of("image_template_items")

    /**
     * GenericArrayTypeImpl describes Edith2ImageTemplateInfo[], so Moshi resolves an array adapter
     * that delegates each element to the Edith2ImageTemplateInfo adapter.
     */
    private val nullableArrayOfEdith2ImageTemplateInfoAdapter:
            JsonAdapter<Array<Edith2ImageTemplateInfo>?> =
        moshi.adapter(Util.GenericArrayTypeImpl(Edith2ImageTemplateInfo::class.java), emptySet(),
            "imageTemplateItems")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistRecommendImageTemplateRes>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistRecommendImageTemplateRes)"

    public override fun fromJson(reader2: JsonReader): Edith2ConfiglistRecommendImageTemplateRes {
        var imageTemplateItems: Array<Edith2ImageTemplateInfo>? = null
        // Each property read clears its bit; set bits tell the constructor to use defaults.
        var mask: Int = -1
        reader2.beginObject()
        while (reader2.hasNext()) {
            // Only index 0 exists; any other key returns -1 and is dropped together with its
            // value.
            when (reader2.selectName(options)) {
                -1 -> {
                    reader2.skipName()
                    reader2.skipValue()
                }
                0 -> {
                    imageTemplateItems =
                        nullableArrayOfEdith2ImageTemplateInfoAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader2.endObject()
        // Example: {} leaves mask at -1, so the constructor substitutes null.
        // {"image_template_items":[]} clears bit 0, giving mask 0xFFFFFFFE, and keeps the empty
        // array.
        val localConstructorRef: Constructor<Edith2ConfiglistRecommendImageTemplateRes> =
            this.constructorRef
                ?: Edith2ConfiglistRecommendImageTemplateRes::class.java.getDeclaredConstructor(
                    Array<Edith2ImageTemplateInfo>::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructorRef.newInstance(imageTemplateItems,
                    mask,
                    null
                )
    }

    /**
     * Throws for a null instance; call nullSafe() on the adapter to write a JSON null instead.
     */
    public override fun toJson(writer2: JsonWriter, value_: Edith2ConfiglistRecommendImageTemplateRes?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer2.beginObject()
        writer2.name("image_template_items")
        nullableArrayOfEdith2ImageTemplateInfoAdapter.toJson(writer2,
            value_.imageTemplateItems)
        writer2.endObject()
    }
}
