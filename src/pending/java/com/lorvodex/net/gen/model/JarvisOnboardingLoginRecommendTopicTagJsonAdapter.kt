package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisOnboardingLoginRecommendTopicTagJsonAdapter(moshi: c0_2) :
        r_2<JarvisOnboardingLoginRecommendTopicTag>() {
    /**
     * A key's index in this list is the number the reader match returns. The when branches and
     * mask bits follow this order, so reordering keys here needs the same change in both.
     */
    private val options: u_2.a_2 = u_2.a_2.a("id",
        "name",
        "image",
        "type",
        "emoji_url",
        "followed",
        "background_color")

    private val nullableStringAdapter: r_2<kotlin.String?> = moshi.c(kotlin.String::class.java, emptySet(),
        "id")

    private val nullableBooleanAdapter: r_2<kotlin.Boolean?> = moshi.c(kotlin.Boolean::class.javaObjectType, emptySet(),
        "followed")

    /**
     * Looked up once by reflection and then cached. Two threads may both look it up, which does no
     * harm because they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisOnboardingLoginRecommendTopicTag>? = null

    override fun toString(): kotlin.String {
        return "GeneratedJsonAdapter(${"JarvisOnboardingLoginRecommendTopicTag"})"
    }

    override fun a(reader: u_2): JarvisOnboardingLoginRecommendTopicTag {
        var id: kotlin.String? = null
        var name: kotlin.String? = null
        var image: kotlin.String? = null
        var type: kotlin.String? = null
        var emojiUrl: kotlin.String? = null
        var followed: kotlin.Boolean? = null
        var backgroundColor: kotlin.String? = null
        // A set bit n means option n was not read. Each branch clears its own bit: reading only
        // "name" and "followed" leaves 0xFFFFFFDD.
        var mask1 = -1
        reader.d()
        while (reader.k()) {
            // A key outside the options gives -1 and sets no field and no mask bit.
            when (reader.D(options)) {
                -1 -> {
                    reader.F()
                    reader.G()
                }
                0 -> {
                    id = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                2 -> {
                    image = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                4 -> {
                    emojiUrl = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                5 -> {
                    followed = nullableBooleanAdapter.a(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                6 -> {
                    backgroundColor = nullableStringAdapter.a(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
            }
        }
        reader.h()
        var localConstructor: Constructor<JarvisOnboardingLoginRecommendTopicTag>? = this.constructorRef
        if (localConstructor == null) {
            localConstructor =
                    JarvisOnboardingLoginRecommendTopicTag::class.java.getDeclaredConstructor(
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.String::class.java,
                            kotlin.Boolean::class.javaObjectType,
                            kotlin.String::class.java,
                            Int::class.javaPrimitiveType,
                            b_2.c)
            this.constructorRef = localConstructor
        }
        // Kotlin's synthetic default constructor takes the mask, and a set bit makes that
        // parameter use its declared default, here null. A key sent as JSON null clears its bit
        // and passes null explicitly.
        return localConstructor!!.newInstance(id,
                name,
                image,
                type,
                emojiUrl,
                followed,
                backgroundColor,
                mask1,
                null)
    }

    /**
     * All seven keys are written every time, in declaration order, even when the property is null.
     */
    override fun f(writer: z, value: JarvisOnboardingLoginRecommendTopicTag?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.r("id")
        nullableStringAdapter.f(writer, value.id)
        writer.r("name")
        nullableStringAdapter.f(writer, value.name)
        writer.r("image")
        nullableStringAdapter.f(writer, value.image)
        writer.r("type")
        nullableStringAdapter.f(writer, value.type)
        writer.r("emoji_url")
        nullableStringAdapter.f(writer, value.emojiUrl)
        writer.r("followed")
        nullableBooleanAdapter.f(writer, value.followed)
        writer.r("background_color")
        nullableStringAdapter.f(writer, value.backgroundColor)
        writer.k()
    }
}
