package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisVideoTemplateBannerModelJsonAdapter(moshi: c0_2) : r_2<JarvisVideoTemplateBannerModel>() {
    private val options: u_2.a_2 = u_2.a_2.a("videoTemplateBanners")

    private
    val nullableArrayOfJarvisVideoTemplateBannerAdapter: r_2<Array<JarvisVideoTemplateBanner>?> =
            moshi.c(b_2.a_2(JarvisVideoTemplateBanner::class.java), emptySet(),
            "videoTemplateBanners")

    @Volatile
    private var constructorRef: Constructor<JarvisVideoTemplateBannerModel>? = null

    override fun a(reader: u_2): JarvisVideoTemplateBannerModel {
        var videoTemplateBanners: Array<JarvisVideoTemplateBanner>? = null
        // Only bit 0 is used. It is cleared once "videoTemplateBanners" is read, even as null,
        // which leaves -2. It stays -1 when the key is absent.
        var mask0 = -1
        reader.d()
        while (reader.k()) {
            when (reader.D(options)) {
                0 -> {
                    videoTemplateBanners = nullableArrayOfJarvisVideoTemplateBannerAdapter.a(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                -1 -> {
                    reader.F()
                    reader.G()
                }
            }
        }
        reader.h()
        // Array<JarvisVideoTemplateBanner>::class.java is the array class, so the lookup targets
        // the constructor whose first parameter has that array type.
        val localConstructor: Constructor<JarvisVideoTemplateBannerModel> = this.constructorRef ?:
                JarvisVideoTemplateBannerModel::class.java.getDeclaredConstructor(Array<JarvisVideoTemplateBanner>::class.java,
        kotlin.Int::class.javaPrimitiveType, b_2.c).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            videoTemplateBanners,
            mask0,
            null
        )
    }

    /**
     * Capacity 52 is 21 for the prefix, 30 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("JarvisVideoTemplateBannerModel").append(')')
    }

    override fun f(writer: z, value: JarvisVideoTemplateBannerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.d()
        writer.r("videoTemplateBanners")
        nullableArrayOfJarvisVideoTemplateBannerAdapter.f(writer, value.videoTemplateBanners)
        writer.k()
    }
}
