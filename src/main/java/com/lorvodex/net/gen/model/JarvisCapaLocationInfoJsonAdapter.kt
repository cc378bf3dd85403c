/*
 * Converts JarvisCapaLocationInfo to and from a JSON object with eleven keys. fromJson requires
 * poi_type and throws on a missing key or a JSON null. The ten optional keys are read with
 * nullable adapters and tracked in a bit mask. The collected values and the mask go to the class's
 * defaults constructor, which is found once by reflection and cached. toJson writes all eleven
 * keys back in table order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class JarvisCapaLocationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaLocationInfo>() {
  /**
   * Key i is handled by branch i, clears bit i and fills constructor parameter i, so this order,
   * the branches and the mask constants must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("poi_type", "type", "location_id",
      "id", "link", "image", "name", "subtitle", "latitude", "longitude", "ui_type")

  /**
   * This adapter is used only for poi_type; fromJson still checks its result and throws
   * Util.unexpectedNull on null.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "poiType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * latitude and longitude share this adapter, which lets either coordinate be null.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "latitude")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaLocationInfo>? = null

  /**
   * 44 is the exact length of "GeneratedJsonAdapter(JarvisCapaLocationInfo)": 21 + 22 + 1
   * characters.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("JarvisCapaLocationInfo").append(')') }

  public override fun fromJson(reader: JsonReader): JarvisCapaLocationInfo {
    var poiType: BigDecimal? = null
    var type: String? = null
    var locationId: String? = null
    var id: String? = null
    var link: String? = null
    var image: String? = null
    var name: String? = null
    var subtitle: String? = null
    var latitude: BigDecimal? = null
    var longitude: BigDecimal? = null
    var uiType: String? = null
    // All bits start set. Bit 0 is never cleared because poi_type has no default, so only bits 1
    // to 10 vary. For example, a body with poi_type, name and latitude clears bits 6 and 8, giving
    // 0xfffffebf, and the other eight optional properties take their null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Unlike the other branches, this one leaves the mask untouched, and a JSON null fails
        // here immediately instead of at the missing-key check below.
        0 -> {
          // poi_type
          poiType = this.bigDecimalAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("poiType", "poi_type", reader)
        }
        1 -> {
          // type
          type = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // location_id
          locationId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // id
          id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // link
          link = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // image
          image = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // name
          name = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // subtitle
          subtitle = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // latitude
          latitude = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // longitude
          longitude = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // ui_type
          uiType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<JarvisCapaLocationInfo> = this.constructorRef ?:
        JarvisCapaLocationInfo::class.java.getDeclaredConstructor(BigDecimal::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, BigDecimal::class.java,
        BigDecimal::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The parameter list must be the eleven property types in declaration order, followed by
        // the Int mask and the DefaultConstructorMarker. Otherwise getDeclaredConstructor throws
        // NoSuchMethodException.
        this.constructorRef = it }
    // poiType is checked only after the loop, so a body without poi_type is read to its end before
    // Util.missingProperty throws. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        poiType ?: throw Util.missingProperty("poiType", "poi_type", reader),
        type,
        locationId,
        id,
        link,
        image,
        name,
        subtitle,
        latitude,
        longitude,
        uiType,
        mask0,
        null
    )
  }

  /**
   * Writes poi_type and all ten optional keys. Whether null optional values appear in the output
   * depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: JarvisCapaLocationInfo?): Unit {
    if (value == null) return throw NullPointerException(
        "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("poi_type")
    this.bigDecimalAdapter.toJson(writer, value.poiType)
    writer.name("type")
    this.nullableStringAdapter.toJson(writer, value.type)
    writer.name("location_id")
    this.nullableStringAdapter.toJson(writer, value.locationId)
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value.id)
    writer.name("link")
    this.nullableStringAdapter.toJson(writer, value.link)
    writer.name("image")
    this.nullableStringAdapter.toJson(writer, value.image)
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value.name)
    writer.name("subtitle")
    this.nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("latitude")
    this.nullableBigDecimalAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    this.nullableBigDecimalAdapter.toJson(writer, value.longitude)
    writer.name("ui_type")
    this.nullableStringAdapter.toJson(writer, value.uiType)
    writer.endObject()
  }
}
