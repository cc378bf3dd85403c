package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2

public class Edith2ConfiglistnotExistFileIdsJsonAdapter(moshi: c0_2) :
    r_2<Edith2ConfiglistnotExistFileIds>() {
  private val options: u_2.a_2 = u_2.a_2.a("notExistFileIds")

  private val arrayOfStringAdapter: r_2<Array<String>> =
      moshi.c(b_2.a_2(String::class.java), emptySet(), "notExistFileIds")

  public override fun a(reader: u_2): Edith2ConfiglistnotExistFileIds {
    var notExistFileIds: Array<String>? = null
    reader.d()
    while (reader.k()) {
      // 0 matches notExistFileIds, and -1 means the name is not in options.
      when (reader.D(options)) {
        // A null value fails here. An absent name fails only after the loop, when the variable is
        // still null.
        0 -> notExistFileIds = arrayOfStringAdapter.a(reader) ?: throw
            b_2.m("notExistFileIds", "notExistFileIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    return Edith2ConfiglistnotExistFileIds(
        notExistFileIds = notExistFileIds ?: throw b_2.g("notExistFileIds",
            "notExistFileIds", reader))
  }

  public override fun f(writer: z, value: Edith2ConfiglistnotExistFileIds?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("notExistFileIds")
    arrayOfStringAdapter.f(writer, value.notExistFileIds)
    writer.k()
  }

  /**
   * 53 is 21 for the prefix, 31 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistnotExistFileIds").append(')') }
}
