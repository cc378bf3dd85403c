/*
 * Converts JSON objects to and from Edith2PasserMediaValue with Moshi. The init block fetches one
 * delegate adapter for each property type. fromJson hands each known key's value to its delegate
 * and records in a bit mask which keys appeared. It then builds the instance through Kotlin's
 * synthetic defaults constructor, which is cached after first use. toJson writes all four keys in
 * a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaValueJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Edith2PasserMediaValue>() {

	/**
	 * Key order fixes the indexes selectName returns (0 status, 1 media, 2 medias, 3 feature), and
	 * the when branches below depend on it.
	 */
	private val options: Options = Options.of("status", "media", "medias", "feature")
	private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?>
	private val nullableEdith2PasserMediaMediaAdapter: JsonAdapter<Edith2PasserMediaMedia?>
	private val nullableArrayOfEdith2PasserMediaMediasAdapter: JsonAdapter<Array<Edith2PasserMediaMedias>?>
	private val nullableEdith2PasserMediaFeatureAdapter: JsonAdapter<Edith2PasserMediaFeature?>
	/**
	 * Looked up by reflection on the first fromJson and then reused; volatile makes the stored
	 * constructor visible to other threads, and a race only repeats the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<Edith2PasserMediaValue>? = null

	init {
		val annotations = emptySet<Annotation>()
		
		nullableBigDecimalAdapter = moshi.adapter(BigDecimal::class.java, annotations, "status")
		nullableEdith2PasserMediaMediaAdapter = moshi.adapter(Edith2PasserMediaMedia::class.java, annotations, "media")
		nullableArrayOfEdith2PasserMediaMediasAdapter = moshi.adapter(Types.arrayOf(Edith2PasserMediaMedias::class.java), annotations, "medias")
		nullableEdith2PasserMediaFeatureAdapter = moshi.adapter(Edith2PasserMediaFeature::class.java, annotations, "feature")
	}

	override fun fromJson(reader: JsonReader): Edith2PasserMediaValue {
		reader.beginObject()
		// A cleared bit marks a field read from JSON; set bits fall back to the constructor defaults.
		var mask0 = -1
		var status: BigDecimal? = null
		var media: Edith2PasserMediaMedia? = null
		var medias: Array<Edith2PasserMediaMedias>? = null
		var feature: Edith2PasserMediaFeature? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown keys are consumed along with their values, so extra fields are
					// dropped without error.
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					status = nullableBigDecimalAdapter.fromJson(reader)
					// Clears bit 0. For example, a body with only status and feature ends with
					// mask 0xfffffff6, so media and medias keep their defaults.
					mask0 = mask0 and 0xfffffffeL.toInt()
				}
				1 -> {
					media = nullableEdith2PasserMediaMediaAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffdL.toInt()
				}
				2 -> {
					medias = nullableArrayOfEdith2PasserMediaMediasAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffbL.toInt()
				}
				3 -> {
					feature = nullableEdith2PasserMediaFeatureAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7L.toInt()
				}
			}
		}
		reader.endObject()
		// The synthetic constructor takes the four properties, then the mask and a marker passed
		// as null, and applies a default for each parameter whose mask bit is still set.
		val localConstructor = constructorRef ?:
		    Edith2PasserMediaValue::class.java.getDeclaredConstructor(
			    java.math.BigDecimal::class.java,
			    Edith2PasserMediaMedia::class.java,
			    Array<Edith2PasserMediaMedias>::class.java,
			    Edith2PasserMediaFeature::class.java,
			    Int::class.javaPrimitiveType,
			    Util.DEFAULT_CONSTRUCTOR_MARKER
		    ).also { constructorRef = it }
		return localConstructor.newInstance(
			status,
			media,
			medias,
			feature,
			mask0,
			null
		)
	}

	override fun toJson(writer: JsonWriter, value: Edith2PasserMediaValue?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Every property is written, null or not; whether a null one appears depends on the
		// writer's serializeNulls setting.
		writer.beginObject()
		writer.name("status")
		nullableBigDecimalAdapter.toJson(writer, value.status)
		writer.name("media")
		nullableEdith2PasserMediaMediaAdapter.toJson(writer, value.media)
		writer.name("medias")
		nullableArrayOfEdith2PasserMediaMediasAdapter.toJson(writer, value.medias)
		writer.name("feature")
		nullableEdith2PasserMediaFeatureAdapter.toJson(writer, value.feature)
		writer.endObject()
	}

	override fun toString(): String = buildString(44) {
			append("GeneratedJsonAdapter(").append("Edith2PasserMediaValue").append(')')
		}
}
