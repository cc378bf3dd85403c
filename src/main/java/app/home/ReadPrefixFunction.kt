/*
 * Reads at most the first 4096 bytes of a file with one read call; an empty file yields an empty
 * array, and any exception yields null.
 */
package app.home

import com.dorbevo.sigma.home.AmapStyleCacheInspector
import java.io.File

class ReadPrefixFunction(receiver: AmapStyleCacheInspector) : kotlin.jvm.internal.Lambda<ByteArray?>(1), Function1<File, ByteArray?> {

    override fun invoke(p1: File): ByteArray? {
        return try {
            p1.inputStream().use { stream ->
                val buffer = ByteArray(4096)
                val read = stream.read(buffer)
                if (read < 0) ByteArray(0) else buffer.copyOf(read)
            }
        } catch (e: Exception) {
            null
        }
    }
}
