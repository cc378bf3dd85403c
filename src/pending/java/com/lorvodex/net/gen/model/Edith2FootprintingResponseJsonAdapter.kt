package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

public class Edith2FootprintingResponseJsonAdapter(moshi: c0_2) :
    r_2<Edith2FootprintingResponse>() {
  private val options: u_2.a_2 = u_2.a_2.a("beats")

  private val nullableArrayOfEdith2LgsqBeatsModelAdapter: r_2<Array<Edith2LgsqBeatsModel>?> =
      moshi.c(b_2.a_2(Edith2LgsqBeatsModel::class.java), emptySet(),
      "beats")

  @Volatile
  private var constructorRef: Constructor<Edith2FootprintingResponse>? = null

  public override fun a(reader: u_2): Edith2FootprintingResponse {
    var beats: Array<Edith2LgsqBeatsModel>? = null
    // Bit 0 stands for beats. It stays set when beats is absent, so the default null applies.
    var mask0 = -1
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          beats = nullableArrayOfEdith2LgsqBeatsModelAdapter.a(reader)
          // An explicit JSON null also clears the bit, which gives null, the same as the default.
          mask0 = mask0 and 0xfffffffe.toInt()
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
    val localConstructor: Constructor<Edith2FootprintingResponse> =
        this.constructorRef ?: Edith2FootprintingResponse::class.java.getDeclaredConstructor(Array<Edith2LgsqBeatsModel>::class.java,
            Integer.TYPE, b_2.c).also { this.constructorRef = it }
    return localConstructor.newInstance(
        beats,
        mask0,
        null
        )
  }

  public override fun f(writer: z, value: Edith2FootprintingResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("beats")
    nullableArrayOfEdith2LgsqBeatsModelAdapter.f(writer, value.beats)
    writer.k()
  }

  /**
   * 48 is 21 for the prefix, 26 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Edith2FootprintingResponse").append(')') }
}
