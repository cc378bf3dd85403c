/*
 * Maps JSON topic entries to and from this all-optional model. While reading, it records which of
 * the four keys appeared by clearing bits in an Int that starts at -1. It then passes that Int to
 * the default-arguments constructor, fetched once by reflection and kept in a volatile field.
 * Writing outputs id, link, name and page_id in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ConfiglistTopicsJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ConfiglistTopics>() {
	private val options: JsonReader.Options

	private val nullableStringAdapter: JsonAdapter<String?>

	@Volatile
	private var constructorRef: Constructor<Edith2ConfiglistTopics>? = null

	init {
		options = JsonReader.Options.of("id", "link", "name", "page_id")
		nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
	}

	public override fun fromJson(reader: JsonReader): Edith2ConfiglistTopics {
		reader.beginObject()
		var id: String? = null
		var link: String? = null
		var name: String? = null
		var pageId: String? = null
		// A set bit means the parameter takes its default value
		var mask0 = -1
		while (reader.hasNext()) {
			// Indexes 0 to 3 follow the options list, which matches the constructor's parameter
			// order. If a key appears twice, the last value wins.
			when (reader.selectName(options)) {
				0 -> {
					id = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffe.toInt()
				}
				1 -> {
					link = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					name = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					pageId = nullableStringAdapter.fromJson(reader)
					// Clears bit 3. If only id and page_id arrive, mask0 ends as 0xfffffff6,
					// leaving bits 1 and 2 set, so link and name get their defaults.
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				-1 -> {
					// For keys not in options, both the name and its value must be consumed to
					// keep the reader in step.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The cached reference is reused after the first call, which avoids repeated reflection.
		val localConstructor: Constructor<Edith2ConfiglistTopics> = this.constructorRef
				?: Edith2ConfiglistTopics::class.java.getDeclaredConstructor(String::class.java, String::class.java,
						String::class.java, String::class.java, Int::class.javaPrimitiveType,
						Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		return localConstructor.newInstance(
				id,
				link,
				name,
				pageId,
				mask0,
				null
			)
	}

	/**
	 * A null model is rejected, not written; wrap the adapter with nullSafe() to allow it.
	 */
	public override fun toJson(writer: JsonWriter, value_: Edith2ConfiglistTopics?) {
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		nullableStringAdapter.toJson(writer, value_.id)
		writer.name("link")
		nullableStringAdapter.toJson(writer, value_.link)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value_.name)
		writer.name("page_id")
		nullableStringAdapter.toJson(writer, value_.pageId)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistTopics)"
}
