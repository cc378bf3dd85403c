/*
 * Converts JSON objects to and from Edith2SPECIALADJUSTPARAM with Moshi. It uses two delegate
 * adapters, one for both string keys and one for all three numeric keys. fromJson reads keys in
 * any order, skips unknown ones and clears one mask bit for each of the five known keys. The
 * cached synthetic defaults constructor then fills any property whose bit stays set. toJson always
 * emits the five keys in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2SPECIALADJUSTPARAMJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Edith2SPECIALADJUSTPARAM>() {

	/**
	 * Index in this list equals the bit cleared in fromJson: en_name is bit 0 and max_value is bit
	 * 4.
	 */
	private val options: Options =
	    Options.of("en_name", "cn_name", "default_value", "min_value", "max_value")
	private val nullableStringAdapter: JsonAdapter<String?>
	private val nullableDoubleAdapter: JsonAdapter<Double?>
	@Volatile
	private var constructorRef: Constructor<Edith2SPECIALADJUSTPARAM>? = null

	init {
		val annotations = emptySet<Annotation>()
		
		nullableStringAdapter = moshi.adapter(String::class.java, annotations, "enName")
		// javaObjectType asks for boxed java.lang.Double, so a JSON null decodes to null instead
		// of failing as a primitive would.
		nullableDoubleAdapter = moshi.adapter(Double::class.javaObjectType, annotations, "defaultValue")
	}

	override fun fromJson(reader: JsonReader): Edith2SPECIALADJUSTPARAM {
		reader.beginObject()
		// A cleared bit marks a field read from JSON; set bits fall back to the constructor defaults.
		var mask0 = -1
		var enName: String? = null
		var cnName: String? = null
		var defaultValue: Double? = null
		var minValue: Double? = null
		var maxValue: Double? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					enName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffeL.toInt()
				}
				1 -> {
					cnName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffdL.toInt()
				}
				2 -> {
					// Numbers go through the Double adapter, so a value such as 1 is read as 1.0.
					defaultValue = nullableDoubleAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffbL.toInt()
				}
				3 -> {
					minValue = nullableDoubleAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7L.toInt()
				}
				4 -> {
					maxValue = nullableDoubleAdapter.fromJson(reader)
					// Clears bit 4. When all five keys are present, the mask ends at 0xffffffe0,
					// and no property falls back to its default.
					mask0 = mask0 and 0xffffffefL.toInt()
				}
			}
		}
		reader.endObject()
		// The three numeric parameters are looked up as boxed Double, matching the nullable
		// declarations; the primitive int is the mask.
		val localConstructor = constructorRef ?:
		    Edith2SPECIALADJUSTPARAM::class.java.getDeclaredConstructor(
			    String::class.java,
			    String::class.java,
			    Double::class.javaObjectType,
			    Double::class.javaObjectType,
			    Double::class.javaObjectType,
			    Int::class.javaPrimitiveType,
			    Util.DEFAULT_CONSTRUCTOR_MARKER
		    ).also { constructorRef = it }
		return localConstructor.newInstance(
			enName,
			cnName,
			defaultValue,
			minValue,
			maxValue,
			mask0,
			null
		)
	}

	override fun toJson(writer: JsonWriter, value: Edith2SPECIALADJUSTPARAM?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		// A null root value is rejected above, but null properties are still passed through to
		// their delegates.
		writer.beginObject()
		writer.name("en_name")
		nullableStringAdapter.toJson(writer, value.enName)
		writer.name("cn_name")
		nullableStringAdapter.toJson(writer, value.cnName)
		writer.name("default_value")
		nullableDoubleAdapter.toJson(writer, value.defaultValue)
		writer.name("min_value")
		nullableDoubleAdapter.toJson(writer, value.minValue)
		writer.name("max_value")
		nullableDoubleAdapter.toJson(writer, value.maxValue)
		writer.endObject()
	}

	override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("Edith2SPECIALADJUSTPARAM").append(')')
		}
}
