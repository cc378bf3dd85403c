package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2CreateResultCommonResultJsonAdapter(moshi: c0_2) :
    r_2<Edith2CreateResultCommonResult>() {
  private val options: u_2.a_2 = u_2.a_2.a("success", "code", "message")

  private val booleanAdapter: r_2<Boolean> = moshi.c(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableBigDecimalAdapter: r_2<BigDecimal?> =
      moshi.c(BigDecimal::class.java, emptySet(), "code")

  private val nullableStringAdapter: r_2<String?> = moshi.c(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<Edith2CreateResultCommonResult>? = null

  public override fun a(reader: u_2): Edith2CreateResultCommonResult {
    var success: Boolean? = null
    var code: BigDecimal? = null
    var message: String? = null
    // Each bit still set tells the synthetic constructor to use that parameter's default. Bit 0
    // (success) is never cleared, because success has no default and is checked separately.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> success = booleanAdapter.a(reader) ?: throw b_2.m("success",
            "success", reader)
        1 -> {
          code = nullableBigDecimalAdapter.a(reader)
          // Clearing bit 1 keeps code exactly as read, even an explicit null. With only success
          // and message present, mask0 ends as 0xfffffffb, so code takes its default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.a(reader)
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
    val localConstructor: Constructor<Edith2CreateResultCommonResult> =
        this.constructorRef ?: Edith2CreateResultCommonResult::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE,
            BigDecimal::class.java, String::class.java, Integer.TYPE, b_2.c).also {
            this.constructorRef = it }
    return localConstructor.newInstance(
        success ?: throw b_2.g("success", "success", reader),
        code,
        message,
        mask0,
        null
        )
  }

  public override fun f(writer: z, value: Edith2CreateResultCommonResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("success")
    booleanAdapter.f(writer, value.success)
    writer.r("code")
    nullableBigDecimalAdapter.f(writer, value.code)
    writer.r("message")
    nullableStringAdapter.f(writer, value.message)
    writer.k()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Edith2CreateResultCommonResult").append(')') }
}
