package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisCapaAlertLinkJsonAdapter(moshi: c0_2) :
    r_2<JarvisCapaAlertLink>() {
  /**
   * The position of each name here is the index matched in a(), so reordering names changes which
   * field a key fills.
   */
  private val options: u_2.a_2 = u_2.a_2.a("text", "deeplink")

  private val nullableStringAdapter: r_2<String?> =
      moshi.c(String::class.java, emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaAlertLink>? = null

  override fun a(reader: u_2): JarvisCapaAlertLink {
    var text: String? = null
    var deeplink: String? = null
    // Starting at -1 sets every bit, and each key read clears its bit. For example, reading only
    // deeplink gives 0xFFFFFFFD.
    var mask = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          // text
          text = nullableStringAdapter.a(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // deeplink
          deeplink = nullableStringAdapter.a(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAlertLink::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.java, b_2.c
        ).also {
          // The constructor is cached after the first lookup, and later reads reuse it.
          this.constructorRef = it
        }
    // The arguments must follow the declared parameter order, followed by the mask.
    return localConstructor.newInstance(
        text,
        deeplink,
        mask,
        null
    )
  }

  override fun f(writer: z, `value`: JarvisCapaAlertLink?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    // Every key is passed to the writer in this fixed order, even when its value is null.
    writer.r("text")
    nullableStringAdapter.f(writer, value.text)
    writer.r("deeplink")
    nullableStringAdapter.f(writer, value.deeplink)
    writer.k()
  }

  /**
   * 41 is the exact length: 21 for the prefix, 19 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAlertLink").append(')')
    }
}
