package app.canvas

import json.stream.c0_2
import json.stream.f0
import json.stream.r_2
import java.lang.reflect.Type
import java.util.Properties

class MapTypeAdapterFactory : r_2.a_2 {
    override fun a(type: Type?, annotations: Set<Annotation?>, moshi: c0_2): r_2<*>? {
        val rawType = f0.c(type)
        // Returns null for any annotated type or any raw type other than Map, so this factory
        // declines it.
        return if (annotations.isNotEmpty() || rawType != Map::class.java) {
            null
        } else {
            // Properties keep string keys and values; other maps take any objects
            val typeArguments = if (type === Properties::class.java) {
                arrayOf(String::class.java, String::class.java)
            } else {
                arrayOf(Any::class.java, Any::class.java)
            }
            MapAdapter<Any, Any>(moshi, typeArguments[0], typeArguments[1])
                .d()
        }
    }
}
