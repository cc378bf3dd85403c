/*
 * Reads and writes the topic model in which every field is required. Each of id, link, name and
 * page_id must appear with a non-null value. A null on a present key fails at once through
 * unexpectedNull, and a key that never appears fails after the object ends through
 * missingProperty. Because no field has a default, the plain constructor is called directly, with
 * no mask and no reflection.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Edith2ConfiglistTopicJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ConfiglistTopic>() {
	private val options: JsonReader.Options

	/**
	 * Typed as non-null, yet each read below still checks for a null result and rejects it.
	 */
	private val stringAdapter: JsonAdapter<String>

	init {
		options = JsonReader.Options.of("id", "link", "name", "page_id")
		stringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
	}

	public override fun fromJson(reader: JsonReader): Edith2ConfiglistTopic {
		reader.beginObject()
		var id: String? = null
		var link: String? = null
		var name: String? = null
		var pageId: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
						id = stringAdapter.fromJson(reader)
						// Failing here, while the reader is still at this key, reports where the
						// null occurred. The Kotlin and JSON names differ only for pageId and
						// page_id.
						if (id == null) {
								throw Util.unexpectedNull("id", "id", reader)
						}
					}
				1 -> {
						link = stringAdapter.fromJson(reader)
						if (link == null) {
								throw Util.unexpectedNull("link", "link", reader)
						}
					}
				2 -> {
						name = stringAdapter.fromJson(reader)
						if (name == null) {
								throw Util.unexpectedNull("name", "name", reader)
						}
					}
				3 -> {
						pageId = stringAdapter.fromJson(reader)
						if (pageId == null) {
								throw Util.unexpectedNull("pageId", "page_id", reader)
						}
					}
				-1 -> {
					// Unknown keys are ignored so that extra server fields do not break parsing.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Absent keys are checked in the order id, link, name, pageId, so only the first missing
		// one is reported.
		if (id == null) {
			throw Util.missingProperty("id", "id", reader)
		} else if (link == null) {
			throw Util.missingProperty("link", "link", reader)
		} else if (name == null) {
			throw Util.missingProperty("name", "name", reader)
		} else if (pageId == null) {
			throw Util.missingProperty("pageId", "page_id", reader)
		} else {
			return Edith2ConfiglistTopic(
				id = id,
				link = link,
				name = name,
				pageId = pageId,
			)
		}
	}

	/**
	 * Writes the four keys in fixed order; the class's types keep every value non-null.
	 */
	public override fun toJson(writer: JsonWriter, value_: Edith2ConfiglistTopic?) {
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("link")
		stringAdapter.toJson(writer, value_.link)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("page_id")
		stringAdapter.toJson(writer, value_.pageId)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistTopic)"
}
