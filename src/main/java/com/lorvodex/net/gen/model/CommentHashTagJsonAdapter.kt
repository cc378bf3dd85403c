package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentHashTagJsonAdapter(moshi: Moshi) : JsonAdapter<CommentHashTag>() {
  /**
   * The name order sets the index that selectName returns, and that index picks both the when
   * branch and the mask bit: id 0 through goods_type 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "link", "type",
      "goods_id", "goods_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<CommentHashTag>? = null

  public override fun fromJson(reader: JsonReader): CommentHashTag {
    // All bits start set, which means "use the constructor default". Each key that is read clears
    // its bit. If only "id" and "link" are read, the mask is -1 and ~1 and ~4, which is -6.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var link: String? = null
    var type: String? = null
    var goodsId: String? = null
    var goodsType: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null still clears the bit, so the null is kept as given instead of the default.
          id = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          goodsId = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          goodsType = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // The lookup result is kept after the first call. Concurrent first calls may each look up the
    // constructor and store the same one.
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // Six String slots, the Int mask and the marker make up Kotlin's synthetic defaults
      // constructor. Their order must follow the primary constructor's parameters.
      val constructorParams = arrayOf<Class<*>?>(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
      CommentHashTag::class.java.getDeclaredConstructor(
          *constructorParams).also { this.constructorRef = it }
    } else {
      localConstructorRef
    }.newInstance(
        id,
        name,
        link,
        type,
        goodsId,
        goodsType,
        mask0,
        /*DefaultConstructorMarker*/null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommentHashTag?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("goods_id")
    nullableStringAdapter.toJson(writer, value_.goodsId)
    writer.name("goods_type")
    nullableStringAdapter.toJson(writer, value_.goodsType)
    writer.endObject()
  }

  /**
   * 36 is the exact output length: 21 + 14 + 1.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CommentHashTag").append(')')
  }
}
