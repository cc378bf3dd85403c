/*
 * Static helpers that build a property reference and append strings to StringBuilder instances.
 */
package androidx.camera.core

import android.util.Log
import kotlin.reflect.KProperty1

public object StringConcatOutlines {
    @JvmStatic
    public fun propertyReference(owner: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> {
        // Wraps owner, name and JVM signature in a PropertyReference1Impl, resolved through
        // Reflection.property1.
        return kotlin.jvm.internal.Reflection.property1(kotlin.jvm.internal.PropertyReference1Impl(owner, name, signature, flags))
    }

    @JvmStatic
    public fun concat(builder: StringBuilder, first: String?, second: String?): String {
        // A null argument is appended as the text null.
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    public fun flushAndRestart(builder: StringBuilder, first: String?, second: String?, target: StringBuilder, next: String): StringBuilder {
        builder.append(first)
        builder.append(second)
        target.append(builder.toString())
        // The combined text is copied into target, and a fresh builder seeded with next is
        // returned, while the passed builder keeps its content.
        return StringBuilder(next)
    }

    @JvmStatic
    public fun logError(e: Exception, builder: StringBuilder, tag: String?) {
        builder.append(e.message)
        // The exception's message ends the line, logged as an error.
        Log.e(tag, builder.toString())
    }
}
