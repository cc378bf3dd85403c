/*
 * Reads and writes the topic info model, whose six string fields are all optional. Each matched
 * key fills a local variable and clears its bit in an Int mask, so bits that stay set tell the
 * constructor which parameters should keep their defaults. The default-arguments constructor is
 * found by reflection on the first read and is then cached. Writing always emits all six keys in
 * the class's order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ConfiglistTopicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ConfiglistTopicInfo>() {
	private val options: JsonReader.Options

	private val nullableStringAdapter: JsonAdapter<String?>

	@Volatile
	private var constructorRef: Constructor<Edith2ConfiglistTopicInfo>? = null

	init {
		// The key order here matches the constructor's parameter order, so an index from
		// selectName is also that parameter's mask bit.
		options = JsonReader.Options.of("id", "page_id", "name", "image", "link", "discuss_num")
		nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "id")
	}

	public override fun fromJson(reader: JsonReader): Edith2ConfiglistTopicInfo {
		reader.beginObject()
		var id: String? = null
		var pageId: String? = null
		var name: String? = null
		var image: String? = null
		var link: String? = null
		var discussNum: String? = null
		// A set bit means the parameter takes its default value
		var mask0 = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					id = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffe.toInt()
				}
				1 -> {
					pageId = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffd.toInt()
				}
				2 -> {
					name = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> {
					image = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffff7.toInt()
				}
				4 -> {
					link = nullableStringAdapter.fromJson(reader)
					// Clears bit 4. For example, an object holding only image and discuss_num ends
					// with mask0 at 0xffffffd7: the bits for id, pageId, name and link stay set,
					// so those four take their defaults.
					mask0 = mask0 and 0xffffffef.toInt()
				}
				5 -> {
					discussNum = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}
				-1 -> {
					// An unmatched key is not consumed by selectName, so its name and its value
					// are both skipped here.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The lookup asks for six String parameters, then the mask and the marker. It runs only
		// while the volatile cache is empty.
		val localConstructor: Constructor<Edith2ConfiglistTopicInfo> = this.constructorRef
				?: Edith2ConfiglistTopicInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
						String::class.java, String::class.java, String::class.java, String::class.java,
						Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
		// The arguments must follow the declared parameter order, and the trailing null fills the
		// marker slot.
		return localConstructor.newInstance(
				id,
				pageId,
				name,
				image,
				link,
				discussNum,
				mask0,
				null
			)
	}

	/**
	 * Throws on a null value instead of writing JSON null, so callers wanting nulls must use
	 * nullSafe().
	 */
	public override fun toJson(writer: JsonWriter, value_: Edith2ConfiglistTopicInfo?) {
		if (value_ == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		nullableStringAdapter.toJson(writer, value_.id)
		writer.name("page_id")
		nullableStringAdapter.toJson(writer, value_.pageId)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value_.name)
		writer.name("image")
		nullableStringAdapter.toJson(writer, value_.image)
		writer.name("link")
		nullableStringAdapter.toJson(writer, value_.link)
		writer.name("discuss_num")
		nullableStringAdapter.toJson(writer, value_.discussNum)
		writer.endObject()
	}

	public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistTopicInfo)"
}
