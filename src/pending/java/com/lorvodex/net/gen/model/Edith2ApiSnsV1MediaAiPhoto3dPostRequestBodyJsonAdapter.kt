package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.io.IOException

class Edith2ApiSnsV1MediaAiPhoto3dPostRequestBodyJsonAdapter(
  moshi: c0_2,
) : r_2<Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody>() {
  private val options: u_2.a_2 = u_2.a_2.a("requests")

  private val apiSnsV1MediaAiPhoto3dRequestsAdapter:
      r_2<ApiSnsV1MediaAiPhoto3dRequests> = moshi.c(ApiSnsV1MediaAiPhoto3dRequests::class.java,
      emptySet(), "requests")

  @Throws(IOException::class)
  override fun a(reader: u_2): Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody {
    var requests: ApiSnsV1MediaAiPhoto3dRequests? = null
    reader.d()
    while (reader.k()) {
      when (reader.D(options)) {
        // A JSON null for "requests" fails here, while the key is still being read, because the
        // property is non-null.
        0 -> requests = apiSnsV1MediaAiPhoto3dRequestsAdapter.a(reader) ?: throw b_2.m("requests",
                  "requests", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          // Unknown names are skipped with their values, so extra fields in the JSON do not fail
          // the read.
          reader.G()
        }
      }
    }
    reader.h()
    // An absent "requests" key is only detected after the object closes, and it fails with a
    // different error than an explicit null.
    return Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody(
        requests = requests ?: throw b_2.g("requests", "requests", reader)
    )
  }

  @Throws(IOException::class)
  override fun f(writer: z, value: Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.r("requests")
    apiSnsV1MediaAiPhoto3dRequestsAdapter.f(writer, value.requests)
    writer.k()
  }

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody").append(')') }
}
