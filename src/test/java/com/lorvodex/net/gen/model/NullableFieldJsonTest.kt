package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NullableFieldJsonTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun aCommentUserWithANullOrNoLevelStillReads() {
        val adapter = moshi.adapter(CommentCommentUser::class.java)
        val withNull = adapter.fromJson("""{"level":null,"nickname":"ann"}""")!!
        assertNull(withNull.level)
        assertEquals("ann", withNull.nickname)
        assertNull(adapter.fromJson("""{"nickname":"bo"}""")!!.level)
    }

    @Test
    fun aKeyValueWithANullKeyStillReads() {
        val read = moshi.adapter(InlineObject11::class.java).fromJson("""{"key":null,"value":3}""")!!
        assertNull(read.key)
        assertEquals(3, read.value)
    }
}
