/*
 * Lazily reads "android_heif_decode_thread_count" from RemoteConfigStore as an Int, passing 0 and
 * the key. The lookup runs only on the first access to threadCountLazy.value.
 */
package image.pipeline

import config.RemoteConfigStore

internal object RenviTraConfig {
    val threadCountLazy = lazy(HeifThreadCountProvider)

    private object HeifThreadCountProvider : () -> Int {
        override fun invoke(): Int {
            return RemoteConfigStore.getValue<Int>(
                0,
                "android_heif_decode_thread_count",
                IntTypeToken().type
            )
        }
    }
}
