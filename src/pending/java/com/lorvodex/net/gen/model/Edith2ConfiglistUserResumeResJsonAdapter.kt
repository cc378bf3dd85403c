package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.math.BigDecimal

public class Edith2ConfiglistUserResumeResJsonAdapter(moshi: c0_2) :
    r_2<Edith2ConfiglistUserResumeRes>() {
  private val options: u_2.a_2 = u_2.a_2.a("status",
      "review_resume_message")

  private val bigDecimalAdapter: r_2<BigDecimal> =
      moshi.c(BigDecimal::class.java, emptySet(), "status")

  private val stringAdapter: r_2<String> = moshi.c(String::class.java, emptySet(),
      "reviewResumeMessage")

  public override fun a(reader: u_2): Edith2ConfiglistUserResumeRes {
    var status: BigDecimal? = null
    var reviewResumeMessage: String? = null
    reader.d()
    while (reader.k()) {
      // The index follows the order passed to options: 0 is status, 1 is review_resume_message,
      // and -1 is any other name.
      when (reader.D(options)) {
        // A name that is present with a null value fails here. A name that never appears fails
        // after the loop instead.
        0 -> status = bigDecimalAdapter.a(reader) ?: throw b_2.m("status",
            "status", reader)
        1 -> reviewResumeMessage = stringAdapter.a(reader) ?: throw
            b_2.m("reviewResumeMessage", "review_resume_message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    return Edith2ConfiglistUserResumeRes(
        status = status ?: throw b_2.g("status", "status", reader),
        reviewResumeMessage = reviewResumeMessage ?: throw
            b_2.g("reviewResumeMessage", "review_resume_message", reader)
        )
  }

  public override fun f(writer: z, value: Edith2ConfiglistUserResumeRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("status")
    bigDecimalAdapter.f(writer, value.status)
    writer.r("review_resume_message")
    stringAdapter.f(writer, value.reviewResumeMessage)
    writer.k()
  }

  /**
   * 51 is 21 for the prefix, 29 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistUserResumeRes").append(')') }
}
