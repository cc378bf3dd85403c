/*
 * Checks that generated Moshi model classes read JSON whose fields are null or absent, leaving the
 * matching properties null instead of failing. Each test parses a literal with an adapter from one
 * shared Moshi instance and inspects the result.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.math.BigDecimal

class NullableFieldJsonTest {

    /**
     * The models hold BigDecimal ids, for which Moshi has no built-in adapter; this one reads the
     * token with nextString, which also accepts numbers, and nullSafe turns JSON null into null.
     */
    private val moshi = Moshi.Builder().add(BigDecimal::class.java, object : JsonAdapter<BigDecimal>() {
        override fun fromJson(reader: JsonReader) = BigDecimal(reader.nextString())
        override fun toJson(writer: JsonWriter, value: BigDecimal?) { writer.value(value) }
    }.nullSafe()).build()

    @Test
    fun aCommentUserWithANullOrNoLevelStillReads() {
        val adapter = moshi.adapter(CommentCommentUser::class.java)
        val withNull = adapter.fromJson("""{"level":null,"nickname":"ann"}""")!!
        assertNull(withNull.level)
        assertEquals("ann", withNull.nickname)
        // An absent level reads the same as an explicit null.
        assertNull(adapter.fromJson("""{"nickname":"bo"}""")!!.level)
    }

    @Test
    fun aKeyValueWithANullKeyStillReads() {
        val read = moshi.adapter(InlineObject11::class.java).fromJson("""{"key":null,"value":3}""")!!
        assertNull(read.key)
        assertEquals(3, read.value)
    }

    @Test
    fun aTemplateListWithNullAlbumsOrTotalStillReads() {
        val read = moshi.adapter(JarvisCapaTemplateRes::class.java).fromJson("""{"photo_albums":null,"total_num":null}""")!!
        assertNull(read.photoAlbums)
        assertNull(read.totalNum)
        // A null producer inside a list element; id 4 passes through the BigDecimal adapter and
        // equals BigDecimal(4).
        val album = moshi.adapter(JarvisCapaTemplateRes::class.java).fromJson("""{"photo_albums":[{"producer":null,"id":4}]}""")!!.photoAlbums!![0]
        assertNull(album.producer)
        assertEquals(BigDecimal(4), album.id)
    }

    @Test
    fun aTitleFontWithNullFieldsStillReads() {
        val read = moshi.adapter(JarvisCapaTexts::class.java)
            .fromJson("""{"title_font":{"id":7,"icon":null,"name":"bold","font_styles":null}}""")!!.titleFont!!
        assertEquals(BigDecimal(7), read.id)
        assertEquals("bold", read.name)
        assertNull(read.icon)
        // type is absent from the JSON and reads as null.
        assertNull(read.type)
        // A second model's title_font, holding only id and a null icon, must read the same way.
        val configFont = moshi.adapter(Edith2ConfiglistTexts::class.java)
            .fromJson("""{"title_font":{"id":7,"icon":null}}""")!!.titleFont!!
        assertEquals(BigDecimal(7), configFont.id)
        assertNull(configFont.icon)
    }
}
