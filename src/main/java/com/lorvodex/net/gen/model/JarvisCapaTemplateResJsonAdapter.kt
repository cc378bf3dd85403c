package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class JarvisCapaTemplateResJsonAdapter(moshi: Moshi): JsonAdapter<JarvisCapaTemplateRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("photo_albums", "total_num")


    /**
     * This adapter gives null for a photo_albums sent as null, and that null is kept.
     */
    private val arrayOfJarvisCapaPhotoAlbumsAdapter: JsonAdapter<Array<JarvisCapaPhotoAlbums>> = moshi.adapter<Array<JarvisCapaPhotoAlbums>>(Types.arrayOf(                    JarvisCapaPhotoAlbums::class.java), emptySet(),
                "photoAlbums")


    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(),
                "totalNum")


    override fun fromJson(reader: JsonReader): JarvisCapaTemplateRes {
        var photoAlbums: Array<JarvisCapaPhotoAlbums>? = null
        var totalNum: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> photoAlbums =
                            arrayOfJarvisCapaPhotoAlbumsAdapter.fromJson(reader)
                // A total_num sent as null is kept as null, the same as photo_albums.
                1 -> totalNum =
                            bigDecimalAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no defaults here, so the plain constructor is called. An absent key gives
        // null, as both types allow.
        return JarvisCapaTemplateRes(photoAlbums = photoAlbums, totalNum =
                    totalNum)
    }

    override fun toJson(writer: JsonWriter, value: JarvisCapaTemplateRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("photo_albums")
        arrayOfJarvisCapaPhotoAlbumsAdapter.toJson(writer, value.photoAlbums)
        writer.name("total_num")
        bigDecimalAdapter.toJson(writer, value.totalNum)
        writer.endObject()
    }

    /**
     * 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(")
            append("JarvisCapaTemplateRes")
            append(')')
        }
}
