package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

public class Edith2ImageSlotJsonAdapter(moshi: c0_2) : r_2<Edith2ImageSlot>() {
  private val options: u_2.a_2 = u_2.a_2.a("abilities", "extra_cv_json",
      "replace")

  /**
   * The element type is the boxed Integer, matching Array<Int> rather than IntArray.
   */
  private val nullableArrayOfIntAdapter: r_2<Array<Int>?> =
      moshi.c(b_2.a_2(Int::class.javaObjectType), emptySet(),
      "abilities")

  private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
      emptySet(), "extraCvJson")

  /**
   * Boolean is boxed so that replace can be null.
   */
  private val nullableBooleanAdapter: r_2<Boolean?> =
      moshi.c(Boolean::class.javaObjectType, emptySet(), "replace")

  @Volatile
  private var constructorRef: Constructor<Edith2ImageSlot>? = null

  public override fun a(reader: u_2): Edith2ImageSlot {
    var abilities: Array<Int>? = null
    var extraCvJson: String? = null
    var replace: Boolean? = null
    // Bits 0, 1 and 2 map to abilities, extraCvJson and replace, and a set bit means use the
    // default. With only replace read, mask0 is 0xfffffffb, that is -5.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          abilities = nullableArrayOfIntAdapter.a(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          extraCvJson = nullableStringAdapter.a(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          replace = nullableBooleanAdapter.a(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "UNUSED_EXPRESSION")
    val localConstructor: Constructor<Edith2ImageSlot> =
        this.constructorRef ?: Edith2ImageSlot::class.java.getDeclaredConstructor(Array<Int>::class.java,
            String::class.java, java.lang.Boolean::class.java, Integer.TYPE,
            b_2.c).also { this.constructorRef = it }
    return localConstructor.newInstance(
        abilities,
        extraCvJson,
        replace,
        mask0,
        null
        )
  }

  public override fun f(writer: z, value: Edith2ImageSlot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("abilities")
    nullableArrayOfIntAdapter.f(writer, value.abilities)
    writer.r("extra_cv_json")
    nullableStringAdapter.f(writer, value.extraCvJson)
    writer.r("replace")
    nullableBooleanAdapter.f(writer, value.replace)
    writer.k()
  }

  /**
   * 37 is 21 for the prefix, 15 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Edith2ImageSlot").append(')') }
}
