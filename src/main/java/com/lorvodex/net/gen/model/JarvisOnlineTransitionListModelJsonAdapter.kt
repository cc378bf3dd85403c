/*
 * Converts JarvisOnlineTransitionListModel to and from a JSON object with one optional key. The
 * array itself is handled by an element adapter obtained from the Moshi instance. fromJson reads
 * keys in any order and records in a bitmask whether the key was supplied. It then calls the
 * class's synthetic default-arguments constructor, which is found by reflection once and cached.
 * toJson always writes the single key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisOnlineTransitionListModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnlineTransitionListModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transition_info_list")

  private val transitionInfoListAdapter: JsonAdapter<Array<JarvistransitionInfo>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvistransitionInfo::class.java), emptySet(),
      "transitionInfoList")

  @Volatile
  private var constructorRef: Constructor<JarvisOnlineTransitionListModel>? = null

  override fun fromJson(reader: JsonReader): JarvisOnlineTransitionListModel {
    var mask0 = -1
    var transitionInfoList: Array<JarvistransitionInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          transitionInfoList = transitionInfoListAdapter.fromJson(reader)
          // Clearing bit 0 tells the constructor to use the parsed value instead of the default.
          // An empty object leaves mask0 at -1, so the default null applies. A decoded null and an
          // absent key therefore both end as null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor applies defaults for parameters whose mask bit is still set.
    val localConstructor: Constructor<JarvisOnlineTransitionListModel> = constructorRef
        ?: JarvisOnlineTransitionListModel::class.java.getDeclaredConstructor(Array<JarvistransitionInfo>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
   }
    return localConstructor.newInstance(
        transitionInfoList,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisOnlineTransitionListModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transition_info_list")
    transitionInfoListAdapter.toJson(writer, value.transitionInfoList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(JarvisOnlineTransitionListModel)"
}
