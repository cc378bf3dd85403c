/*
 * Converts NoteProductReview to and from JSON for Moshi. All ten fields are optional, so fromJson
 * has no missing-key checks. Each recognised key clears its own bit in mask0, and the cached
 * synthetic constructor gives every field whose bit stays set its null default. The eight string
 * fields share one nullable String adapter, while the Int rating and the string array of rating
 * icons get separate delegates. toJson writes all ten keys in constructor order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

class NoteProductReviewJsonAdapter(moshi: Moshi): JsonAdapter<NoteProductReview>() {

    /**
     * The index of each name here is both the selectName result and the mask bit its branch
     * clears. For example, link at index 9 clears bit 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "item_id", "main_item_id", "package_id", "image", "rating", "rating_desc", "rating_icons", "selected_desc", "link")

    /**
     * This adapter is built once with "title" as its field name but is reused for all eight
     * String? fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "title")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "rating")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(Types.arrayOf(String::class.java), kotlin.collections.emptySet(), "ratingIcons")

    @Volatile
    private var constructorRef: Constructor<NoteProductReview>? = null

    override fun fromJson(reader: JsonReader): NoteProductReview? {
        var title: String? = null
        var itemId: String? = null
        var mainItemId: String? = null
        var packageId: String? = null
        var image: String? = null
        var rating: Int? = null
        var ratingDesc: String? = null
        var ratingIcons: Array<String>? = null
        var selectedDesc: String? = null
        var link: String? = null
        // Trace: {} leaves mask0 at -1, so all ten fields take their null defaults. {"rating":5}
        // clears bit 5 alone, giving -33.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // 4294967294 is 0xFFFFFFFE and clears bit 0 for title, and each later branch
                    // clears the next bit up.
                    mask0 = mask0 and 4294967294L.toInt()
                }
                1 -> {
                    itemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    mainItemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    packageId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
                4 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279L.toInt()
                }
                5 -> {
                    // 4294967263 is 0xFFFFFFDF, so bit 5 records that rating was given, even as
                    // JSON null.
                    rating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263L.toInt()
                }
                6 -> {
                    ratingDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967231L.toInt()
                }
                7 -> {
                    ratingIcons = nullableArrayOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967167L.toInt()
                }
                8 -> {
                    selectedDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967039L.toInt()
                }
                9 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    // 4294966783 is 0xFFFFFDFF and clears bit 9, the highest bit used, well within
                    // the 32 bits one Int mask holds.
                    mask0 = mask0 and 4294966783L.toInt()
                }
                -1 -> {
                    // An unrecognised key is skipped along with its whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The ten parameter types, then the Int mask and the marker class, must match the data
        // class constructor exactly, or the lookup throws NoSuchMethodException.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<NoteProductReview> = this.constructorRef ?: NoteProductReview::class.java.getDeclaredConstructor(java.lang.String::class.java/* title */, java.lang.String::class.java/* itemId */, java.lang.String::class.java/* mainItemId */, java.lang.String::class.java/* packageId */, java.lang.String::class.java/* image */, java.lang.Integer::class.java/* rating */, java.lang.String::class.java/* ratingDesc */, Array<String>::class.java/* ratingIcons */, java.lang.String::class.java/* selectedDesc */, java.lang.String::class.java/* link */, Int::class.javaPrimitiveType/* mask0 */, DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
                // With no required fields, every value is passed through as read, including nulls.
                return localConstructor.newInstance(
                title,
                itemId,
                mainItemId,
                packageId,
                image,
                rating,
                ratingDesc,
                ratingIcons,
                selectedDesc,
                link,
                mask0,
                null /* DefaultConstructorMarker */
        )
    }

    override fun toJson(writer: JsonWriter, value: NoteProductReview?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null field is still named, and the writer's serializeNulls setting decides whether it
        // is kept.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("item_id")
        nullableStringAdapter.toJson(writer, value.itemId)
        writer.name("main_item_id")
        nullableStringAdapter.toJson(writer, value.mainItemId)
        writer.name("package_id")
        nullableStringAdapter.toJson(writer, value.packageId)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value.rating)
        writer.name("rating_desc")
        nullableStringAdapter.toJson(writer, value.ratingDesc)
        writer.name("rating_icons")
        nullableArrayOfStringAdapter.toJson(writer, value.ratingIcons)
        writer.name("selected_desc")
        nullableStringAdapter.toJson(writer, value.selectedDesc)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    /**
     * 39 equals 21 + 17 + 1, which is the prefix, the class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("NoteProductReview").append(')')
    }
}
