package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisUseruserTaxonomyJsonAdapter(moshi: c0_2) : r_2<JarvisUseruserTaxonomy>() {
    private val options: u_2.a_2 = u_2.a_2.a("author_taxonomy", "user_id", "chapter_guide")

    private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java, emptySet(),
        "authorTaxonomy")

    /**
     * Uses the boxed Boolean type so that a null can be held, which the primitive type cannot.
     */
    private val nullableBooleanAdapter: r_2<Boolean?> = moshi.c(Boolean::class.javaObjectType, emptySet(),
        "chapterGuide")

    @Volatile
    private var constructorRef: Constructor<JarvisUseruserTaxonomy>? = null

    override fun a(reader: u_2): JarvisUseruserTaxonomy {
        var authorTaxonomy: String? = null
        var userId: String? = null
        var chapterGuide: Boolean? = null
        // Bits 0 to 2 track author_taxonomy, user_id and chapter_guide, and a bit stays set only
        // if its key never appeared. A lone "user_id" key gives -3 (0xFFFFFFFD).
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    authorTaxonomy = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    userId = nullableStringAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    chapterGuide = nullableBooleanAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // Looked up once and then cached. The Int mask and a trailing null follow the three
        // fields, in declared order.
        val localConstructor: Constructor<JarvisUseruserTaxonomy> = this.constructorRef ?:
                JarvisUseruserTaxonomy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaObjectType, kotlin.Int::class.javaPrimitiveType, b_2.c).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            authorTaxonomy,
            userId,
            chapterGuide,
            mask0,
            null
        )
    }

    /**
     * Capacity 44 is 21 for the prefix, 22 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("JarvisUseruserTaxonomy").append(')')
    }

    override fun f(writer: z, value: JarvisUseruserTaxonomy?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.r("author_taxonomy")
        nullableStringAdapter.f(writer, value.authorTaxonomy)
        writer.r("user_id")
        nullableStringAdapter.f(writer, value.userId)
        writer.r("chapter_guide")
        nullableBooleanAdapter.f(writer, value.chapterGuide)
        writer.k()
    }
}
