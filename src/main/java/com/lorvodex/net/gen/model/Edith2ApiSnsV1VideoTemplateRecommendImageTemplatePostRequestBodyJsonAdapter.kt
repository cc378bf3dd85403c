/*
 * Maps the recommend-image request body to and from JSON with Moshi. fromJson reads the required
 * recommend_images array and the optional source, and records in a bit mask whether source
 * appeared. It then builds the instance through the cached synthetic defaults constructor. toJson
 * writes both keys back in order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class
    Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recommend_images", "source")

  private val arrayOfApiSnsV1VideoTemplateRecommendImageTemplateRecommendImagesAdapter:
      JsonAdapter<Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>> =
          moshi.adapter<Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>>(Types.arrayOf(ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages::class.java),
          emptySet(), "recommendImages")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "source")

  // 86 = 21 for the prefix + 64 for the class name + 1 for the closing parenthesis.
  public override fun toString(): String = buildString(86) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody")
      append(')')
  }

  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody>? =
      null

  public override
      fun fromJson(reader: JsonReader): Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody {
    var recommendImages: Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>? = null
    var source: Int? = null
    // Only bit 1, for source at parameter position 1, is ever cleared. recommendImages is required
    // and has no default, so its bit is left alone.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here. An absent key is caught later by missingProperty.
          recommendImages =
              arrayOfApiSnsV1VideoTemplateRecommendImageTemplateRecommendImagesAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("recommendImages", "recommend_images", reader)
        }
        1 -> {
          source = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Cached after the first lookup. The parameter list is the two properties, then the Int mask,
    // then the DefaultConstructorMarker slot that the trailing null fills.
    val localConstructor: Constructor<Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody>
        =
        this.constructorRef ?:
            Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody::class.java.getDeclaredConstructor(Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"recommend_images":[]} leaves mask0 at -1, so source takes its default of null.
    // {"recommend_images":[],"source":5} clears bit 1, giving 0xfffffffd, and passes 5.
    return localConstructor.newInstance(
        recommendImages ?: throw Util.missingProperty("recommendImages", "recommend_images", reader),
        source,
        mask0,
        null
    )
  }

  public override
      fun
      toJson(writer: JsonWriter, value_: Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // A null source is still handed to nullableIntAdapter. The writer's serializeNulls setting
    // decides whether its key is emitted.
    writer.beginObject()
    writer.name("recommend_images")
    arrayOfApiSnsV1VideoTemplateRecommendImageTemplateRecommendImagesAdapter.toJson(writer,
        value_.recommendImages)
    writer.name("source")
    nullableIntAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
