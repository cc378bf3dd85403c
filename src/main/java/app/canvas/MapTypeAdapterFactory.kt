/*
 * Moshi factory that claims only unannotated types whose raw type is Map and hands them to the
 * next adapter for a parameterized Map, made null-safe. Returning null for anything else lets
 * Moshi try its remaining factories.
 */
package app.canvas

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import java.lang.reflect.Type
import java.util.Properties

class MapTypeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val rawType = Types.getRawType(type)
        return if (annotations.isNotEmpty() || rawType != Map::class.java) {
            null
        } else {
            // Properties keep string keys and values; other maps take any objects
            val typeArguments = if (type === Properties::class.java) {
                arrayOf(String::class.java, String::class.java)
            } else {
                arrayOf(Any::class.java, Any::class.java)
            }
            // nextAdapter skips this factory, so building the delegate cannot recurse back into
            // create.
            moshi.nextAdapter<Map<Any, Any>>(this, Types.newParameterizedType(Map::class.java, typeArguments[0], typeArguments[1]), annotations)
                .nullSafe()
        }
    }
}
