/*
 * Converts JarvisCapaPhotoAlbumTopic to and from a JSON object whose four string keys all go
 * through one shared nullable String adapter. fromJson clears a mask bit for each known key it
 * reads and skips any other key. It then builds the object through the cached default-arguments
 * constructor, so missing keys keep their null defaults. toJson writes id, link, name and page_id
 * in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class JarvisCapaPhotoAlbumTopicJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JarvisCapaPhotoAlbumTopic>() {
    public override fun fromJson(reader: JsonReader): JarvisCapaPhotoAlbumTopic {
        var id: String? = null
        var link: String? = null
        var name: String? = null
        var pageId: String? = null
        // All bits start set; bits 0 to 3 stand for id, link, name and pageId in constructor
        // order.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // link
                    link = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // page_id
                    pageId = nullableStringAdapter.fromJson(reader)
                    // Example: a body with only page_id leaves 0xfffffff7, so id, link and name
                    // fall back to their defaults.
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looked up by reflection on the first call only; later calls reuse constructorRef.
        val localConstructor: Constructor<JarvisCapaPhotoAlbumTopic> = this.constructorRef ?:
            JarvisCapaPhotoAlbumTopic::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            kotlin.jvm.internal.DefaultConstructorMarker::class.java).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(id, link, name, pageId, _mask0, null)
    }

    /**
     * A null object throws NullPointerException, so callers that need JSON null must wrap this
     * adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, `value`: JarvisCapaPhotoAlbumTopic?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, `value`.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, `value`.link)
        writer.name("name")
        nullableStringAdapter.toJson(writer, `value`.name)
        writer.name("page_id")
        nullableStringAdapter.toJson(writer, `value`.pageId)
        writer.endObject()
    }

    /**
     * 47 = 21 prefix characters + 25 for the class name + 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("JarvisCapaPhotoAlbumTopic")
            append(')')
        }

    private val options: JsonReader.Options = JsonReader.Options.of("id", "link", "name", "page_id")

    /**
     * One adapter serves all four properties, since they all have the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaPhotoAlbumTopic>? = null
}
