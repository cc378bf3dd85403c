/*
 * Keeps an Epoxy adapter and a map from cache keys to preloaded ViewData lists. buildCacheKey
 * derives a key from a model's class, its span size in the adapter's grid and its view type at a
 * position. CacheKey compares class, span size, view type and signature in both equals and
 * hashCode, so models alike in these share one map entry.
 */
package app.epoxy

import android.content.Context
import com.airbnb.epoxy.BaseEpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.preload.EpoxyModelPreloader
import com.airbnb.epoxy.preload.ViewData
import hash.HashCombiner

class EpoxyModelCache constructor(val adapter: BaseEpoxyAdapter) {

    class CacheKey(
        @JvmField val epoxyModelClass: Class<out EpoxyModel<*>>,
        val spanSize: Int,
        val viewType: Int
    ) {
        val signature: Any? = null

        /**
         * Starts from the class hash times 31, folds in spanSize then viewType through
         * HashCombiner, and adds the signature's hash, or 0 when it is null.
         */
        override fun hashCode(): Int {
            var result = epoxyModelClass.hashCode() * 31
            result = HashCombiner.combineHash(spanSize, result, 31)
            result = HashCombiner.combineHash(viewType, result, 31)
            return result + (signature?.hashCode() ?: 0)
        }

        override fun toString() = "CacheKey(epoxyModelClass=$epoxyModelClass, spanSize=$spanSize, viewType=$viewType, signature=$signature)"

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is EpoxyModelCache.CacheKey -> false
            epoxyModelClass != other.epoxyModelClass -> false
            spanSize != other.spanSize -> false
            viewType != other.viewType -> false
            signature != other.signature -> false
            else -> true
        }
    }

    fun <T : EpoxyModel<*>> buildCacheKey(
        spec: EpoxyModelPreloader<T, *, *>,
        model: T,
        position: Int
    ): CacheKey {
        val spanCount = adapter.spanCount
        return CacheKey(
            model.javaClass,
            if (spanCount > 1) model.spanSize(spanCount, position, adapter.itemCount) else 1,
            adapter.getItemViewType(position)
        )
    }

    val exceptionHandler: ((Context, RuntimeException) -> Unit)? = null
    val cache: Map<CacheKey, List<ViewData<*>>> = LinkedHashMap()
}
