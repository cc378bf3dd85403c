/*
 * Converts JSON objects to and from Edith2RecommendRes with Moshi. fromJson matches each key
 * against a fixed option list, decodes the value with a shared String adapter or the array
 * adapter, and clears one mask bit for each key it sees. The mask then tells the cached synthetic
 * defaults constructor which properties to default. toJson writes all three keys in declaration
 * order.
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

class Edith2RecommendResJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Edith2RecommendRes>() {

	/**
	 * selectName returns 0, 1 or 2 from this order, or -1 for any other key.
	 */
	private val options: Options = Options.of("recommend_title", "recommend_desc", "templates")
	private val nullableStringAdapter: JsonAdapter<String?>
	private val nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter:
	    JsonAdapter<Array<Edith2ConfiglistPhotoAlbums>?>
	@Volatile
	private var constructorRef: Constructor<Edith2RecommendRes>? = null

	init {
		val annotations = emptySet<Annotation>()
		
		// One String adapter serves both text keys; the last argument names a property only for
		// Moshi's error messages.
		nullableStringAdapter = moshi.adapter(String::class.java, annotations, "recommendTitle")
		nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter =
		    moshi.adapter(Types.arrayOf(Edith2ConfiglistPhotoAlbums::class.java), annotations, "templates")
	}

	override fun fromJson(reader: JsonReader): Edith2RecommendRes {
		reader.beginObject()
		// A cleared bit marks a field read from JSON; set bits fall back to the constructor defaults.
		var mask0 = -1
		var recommendTitle: String? = null
		var recommendDesc: String? = null
		var templates: Array<Edith2ConfiglistPhotoAlbums>? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					recommendTitle = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffeL.toInt()
				}
				1 -> {
					// A key repeated in the JSON overwrites the earlier value; its bit is already
					// cleared, so the mask does not change.
					recommendDesc = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffdL.toInt()
				}
				2 -> {
					templates = nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffbL.toInt()
				}
			}
		}
		reader.endObject()
		// Parameter types must match the declaration exactly, including the primitive int mask, or
		// getDeclaredConstructor throws NoSuchMethodException.
		val localConstructor = constructorRef ?:
		    Edith2RecommendRes::class.java.getDeclaredConstructor(
			    String::class.java,
			    String::class.java,
			    Array<Edith2ConfiglistPhotoAlbums>::class.java,
			    Int::class.javaPrimitiveType,
			    Util.DEFAULT_CONSTRUCTOR_MARKER
		    ).also { constructorRef = it }
		// For an empty JSON object the mask stays -1, so every bit is set and all three properties
		// take their null defaults.
		return localConstructor.newInstance(
			recommendTitle,
			recommendDesc,
			templates,
			mask0,
			null
		)
	}

	override fun toJson(writer: JsonWriter, value: Edith2RecommendRes?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Keys are written in a fixed order, independent of the order in the JSON that was read.
		writer.beginObject()
		writer.name("recommend_title")
		nullableStringAdapter.toJson(writer, value.recommendTitle)
		writer.name("recommend_desc")
		nullableStringAdapter.toJson(writer, value.recommendDesc)
		writer.name("templates")
		nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter.toJson(writer, value.templates)
		writer.endObject()
	}

	override fun toString(): String = buildString(40) {
			append("GeneratedJsonAdapter(").append("Edith2RecommendRes").append(')')
		}
}
