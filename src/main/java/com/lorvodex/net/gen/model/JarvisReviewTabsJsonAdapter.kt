/*
 * Reads and writes the single review_tabs key of JarvisReviewTabs, using the same mask and cached
 * default-argument constructor scheme as the adapter for one tab.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisReviewTabsJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisReviewTabs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("review_tabs")

  /**
   * GenericArrayTypeImpl describes Array<JarvisReviewTab>, so Moshi builds an array adapter that
   * reads each element with whatever adapter this Moshi instance has for JarvisReviewTab.
   */
  private val nullableArrayOfJarvisReviewTabAdapter: JsonAdapter<Array<JarvisReviewTab>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisReviewTab::class.java), emptySet(), "reviewTabs")

  @Volatile
  private var constructorRef: Constructor<JarvisReviewTabs>? = null

  override fun fromJson(reader: JsonReader): JarvisReviewTabs {
    // Bit 0 stands for reviewTabs: it stays set, giving -1, when review_tabs is absent, and is
    // cleared to 0xfffffffe (-2) once the key is read.
    var mask0 = -1
    var reviewTabs: Array<JarvisReviewTab>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          reviewTabs = nullableArrayOfJarvisReviewTabAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown keys and their values are dropped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor =
          JarvisReviewTabs::class.java.getDeclaredConstructor(Array<JarvisReviewTab>::class.java,
          Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructor
    }
    // The arguments are the array, the mask and null for the constructor marker.
    val result = localConstructor!!.newInstance(reviewTabs, mask0, null)
    return result
  }

  override fun toJson(writer: JsonWriter, value_: JarvisReviewTabs?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("review_tabs")
    nullableArrayOfJarvisReviewTabAdapter.toJson(writer, value_.reviewTabs)

    writer.endObject()
  }

  /**
   * 38 is the length of GeneratedJsonAdapter(JarvisReviewTabs).
   */
  override fun toString(): String = StringBuilder(38)
      .append("GeneratedJsonAdapter")
      .append("(")
      .append("JarvisReviewTabs")
      .append(")")
      .toString()
}
