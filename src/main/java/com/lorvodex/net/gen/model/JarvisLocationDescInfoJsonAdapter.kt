/*
 * Converts JarvisLocationDescInfo to and from a fourteen-key JSON object with Moshi. Delegate
 * adapters for each value type are resolved once, when this adapter is built, and both directions
 * use them. fromJson reads values into locals and clears one bit in mask0 for each key it sees. It
 * then calls the class's defaults constructor by reflection, caching that constructor in
 * constructorRef after the first lookup. toJson writes every property back under its key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisLocationDescInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisLocationDescInfo>() {

    /**
     * selectName returns a key's index in this list, so this order fixes the case numbers in
     * fromJson and the bit each case clears; inserting a key shifts every later index and mask.
     */
    private val options = JsonReader.Options.of(
        "location_id", "id", "type", "name", "subtitle", "image", "link", "followed",
        "latitude", "longitude", "poi_type", "can_score", "topic", "ui_type"
    )

    /**
     * One String adapter serves all eight String properties; the last argument only labels the
     * lookup. Every delegate is resolved from moshi here, so a missing adapter fails construction
     * rather than the first parse.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java, emptySet(), "locationId"
    )

    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(), "followed"
    )

    /**
     * Shared by latitude, longitude and poi_type, so all three accept the same number forms.
     */
    private val nullableBigDecimalAdapter = moshi.adapter<BigDecimal?>(
        BigDecimal::class.java, emptySet(), "latitude"
    )

    private val nullableJarvisTopicInfoAdapter = moshi.adapter<JarvisTopicInfo?>(
        JarvisTopicInfo::class.java, emptySet(), "topic"
    )

    @Volatile
    private var constructorRef: Constructor<JarvisLocationDescInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JarvisLocationDescInfo)"

    override fun fromJson(reader: JsonReader): JarvisLocationDescInfo {
        var locationId: String? = null
        var itemId: String? = null
        var type: String? = null
        var name: String? = null
        var subtitle: String? = null
        var image: String? = null
        var link: String? = null
        var followed: Boolean? = null
        var latitude: BigDecimal? = null
        var longitude: BigDecimal? = null
        var poiType: BigDecimal? = null
        var canScore: Boolean? = null
        var topic: JarvisTopicInfo? = null
        var uiType: String? = null
        // A cleared bit marks a property that was read; set bits are left to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are consumed together with their values, including nested
                    // objects or arrays, so extra members are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    locationId = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the property gets null rather
                    // than its default, and a repeated key overwrites the earlier value. Example:
                    // reading only name (bit 3) and latitude (bit 8) leaves mask0 as 0xFFFFFEF7.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // The JSON key id fills the second constructor argument, and toJson writes it
                    // back from value.id.
                    itemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    followed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    latitude = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    longitude = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    poiType = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    canScore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    topic = nullableJarvisTopicInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    uiType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

            }
        }
        reader.endObject()
        var ctor = constructorRef
        if (ctor == null) {
            // The constructor looked up here takes the fourteen parameter types, then the Int mask
            // and a DefaultConstructorMarker. This type list and the newInstance arguments must
            // match that constructor in count and order, or getDeclaredConstructor throws
            // NoSuchMethodException.
            ctor = JarvisLocationDescInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                BigDecimal::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                Boolean::class.javaObjectType,
                JarvisTopicInfo::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        }
        // Each bit still set in mask0 makes that parameter take its default instead of the null
        // passed for it; the trailing null fills the marker slot.
        return ctor.newInstance(
            locationId,
            itemId,
            type,
            name,
            subtitle,
            image,
            link,
            followed,
            latitude,
            longitude,
            poiType,
            canScore,
            topic,
            uiType,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: JarvisLocationDescInfo?) {
        // A null value is refused; wrapping the adapter with nullSafe() writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // All fourteen keys are written every time, in the same order as options; whether a null
        // property's key appears depends on the writer's serializeNulls setting.
        writer.name("location_id")
        nullableStringAdapter.toJson(writer, value.locationId)

        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)

        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)

        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)

        writer.name("followed")
        nullableBooleanAdapter.toJson(writer, value.followed)

        writer.name("latitude")
        nullableBigDecimalAdapter.toJson(writer, value.latitude)

        writer.name("longitude")
        nullableBigDecimalAdapter.toJson(writer, value.longitude)

        writer.name("poi_type")
        nullableBigDecimalAdapter.toJson(writer, value.poiType)

        writer.name("can_score")
        nullableBooleanAdapter.toJson(writer, value.canScore)

        writer.name("topic")
        nullableJarvisTopicInfoAdapter.toJson(writer, value.topic)

        writer.name("ui_type")
        nullableStringAdapter.toJson(writer, value.uiType)

        writer.endObject()
    }
}
