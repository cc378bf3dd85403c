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
     * This adapter is non-null, so a photo_albums sent as null throws unexpectedNull instead of
     * being kept.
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
                            arrayOfJarvisCapaPhotoAlbumsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoAlbums",
                                    "photo_albums", reader)
                // A total_num sent as null throws as well, the same as photo_albums.
                1 -> totalNum =
                            bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalNum",
                                    "total_num", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no defaults here, so the plain constructor is called. An absent key throws
        // missingProperty, so both fields are required even though their types allow null.
        return JarvisCapaTemplateRes(photoAlbums = photoAlbums ?: throw Util.missingProperty(                    "photoAlbums", "photo_albums",
                reader), totalNum =
                    totalNum ?: throw Util.missingProperty("totalNum", "total_num",
                reader))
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
