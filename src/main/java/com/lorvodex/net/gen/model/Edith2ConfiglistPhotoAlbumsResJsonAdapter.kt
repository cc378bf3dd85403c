/*
 * Converts Edith2ConfiglistPhotoAlbumsRes to and from a JSON object with Moshi. fromJson walks the
 * object's keys and routes each known key through its delegate adapter. It records in a bitmask
 * which keys appeared, then builds the instance through the Kotlin defaults constructor, which it
 * looks up once and caches. toJson writes the four keys in a fixed order through the same
 * delegates. The options order, the when indices and the mask bits must stay aligned.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2ConfiglistPhotoAlbumsResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistPhotoAlbumsRes>() {
    /**
     * Key order fixes the indices selectName returns: has_next is 0, photo_albums 1, category_id 2
     * and version 3. The when branches and mask bits follow these positions, so adding or
     * reordering a key means updating both.
     */
    private val options: Options = Options.of("has_next", "photo_albums", "category_id",
        "version")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasNext")

    private val nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter:
            JsonAdapter<Array<Edith2ConfiglistPhotoAlbums>?> =
        moshi.adapter(Types.arrayOf(Edith2ConfiglistPhotoAlbums::class.java), emptySet(),
            "photoAlbums")

    /**
     * Shared by both category_id and version; the "categoryId" label names it in lookup errors.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "categoryId")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistPhotoAlbumsRes>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(Edith2ConfiglistPhotoAlbumsRes)"

    public override fun fromJson(reader2: JsonReader): Edith2ConfiglistPhotoAlbumsRes {
        var hasNext: Boolean? = null
        var photoAlbums: Array<Edith2ConfiglistPhotoAlbums>? = null
        var categoryId: BigDecimal? = null
        var version: BigDecimal? = null
        // Each property read clears its bit; set bits tell the constructor to use defaults.
        var mask: Int = -1
        reader2.beginObject()
        while (reader2.hasNext()) {
            // An unknown key gives -1 and is skipped along with its value. A repeated known key
            // overwrites the earlier value, and its bit is already clear.
            when (reader2.selectName(options)) {
                -1 -> {
                    reader2.skipName()
                    reader2.skipValue()
                }
                0 -> {
                    hasNext = nullableBooleanAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    photoAlbums = nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    categoryId = nullableBigDecimalAdapter.fromJson(reader2)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    version = nullableBigDecimalAdapter.fromJson(reader2)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader2.endObject()
        // Example: {"has_next":true,"version":1} clears bits 0 and 3, leaving mask 0xFFFFFFF6, so
        // the constructor fills photoAlbums and categoryId from their declared defaults. A key
        // present with a JSON null still clears its bit, so null is kept rather than the default.
        val localConstructorRef: Constructor<Edith2ConfiglistPhotoAlbumsRes> =
            this.constructorRef ?: Edith2ConfiglistPhotoAlbumsRes::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Array<Edith2ConfiglistPhotoAlbums>::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The marker parameter takes null. newInstance wraps any exception the constructor throws
        // in InvocationTargetException.
        return localConstructorRef.newInstance(hasNext,
                    photoAlbums,
                    categoryId,
                    version,
                    mask,
                    null
                )
    }

    /**
     * Rejects null instead of writing a JSON null; wrapping with nullSafe() handles that case.
     * Every key is written even when its value is null, so the writer's serializeNulls setting
     * decides whether null pairs appear.
     */
    public override fun toJson(writer2: JsonWriter, value_: Edith2ConfiglistPhotoAlbumsRes?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer2.beginObject()
        writer2.name("has_next")
        nullableBooleanAdapter.toJson(writer2, value_.hasNext)
        writer2.name("photo_albums")
        nullableArrayOfEdith2ConfiglistPhotoAlbumsAdapter.toJson(writer2,
            value_.photoAlbums)
        writer2.name("category_id")
        nullableBigDecimalAdapter.toJson(writer2, value_.categoryId)
        writer2.name("version")
        nullableBigDecimalAdapter.toJson(writer2, value_.version)
        writer2.endObject()
    }
}
