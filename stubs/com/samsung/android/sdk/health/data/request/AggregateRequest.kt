/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

/** Aggregates one operation over a range, grouped by local dates or local time. */
class AggregateRequest<T> internal constructor(
    val operation: String,
    val pageSize: Int?,
    val pageToken: String?,
    val filter: Any?,
    val group: Any?,
) {
    open class Builder<T>(protected val operation: String) {
        protected var pageSize: Int? = null
        protected var pageToken: String? = null
        protected var filter: Any? = null
        protected var group: Any? = null

        open fun setPageSize(pageSize: Int): Builder<T> = apply { this.pageSize = pageSize }
        open fun setPageToken(pageToken: String): Builder<T> = apply { this.pageToken = pageToken }
        fun build(): AggregateRequest<T> = AggregateRequest(operation, pageSize, pageToken, filter, group)
    }

    class LocalDateBuilder<T>(operation: String) : Builder<T>(operation) {
        override fun setPageSize(pageSize: Int): LocalDateBuilder<T> = apply { this.pageSize = pageSize }
        override fun setPageToken(pageToken: String): LocalDateBuilder<T> = apply { this.pageToken = pageToken }
        fun setLocalDateFilterWithGroup(filter: LocalDateFilter, group: LocalDateGroup): LocalDateBuilder<T> =
            apply { this.filter = filter; this.group = group }

        companion object {
            /** The SDK's internal factory: a builder for [operation] of the type named [dataTypeName] (store code [typeCode]). */
            @JvmName("builder\$SDK_clientRelease")
            fun builder(typeCode: Int, dataTypeName: String, operation: String): LocalDateBuilder<Any?> = LocalDateBuilder("$dataTypeName.$operation")
        }
    }

    class LocalTimeBuilder<T>(operation: String) : Builder<T>(operation) {
        override fun setPageSize(pageSize: Int): LocalTimeBuilder<T> = apply { this.pageSize = pageSize }
        override fun setPageToken(pageToken: String): LocalTimeBuilder<T> = apply { this.pageToken = pageToken }
        fun setLocalTimeFilterWithGroup(filter: LocalTimeFilter, group: LocalTimeGroup): LocalTimeBuilder<T> =
            apply { this.filter = filter; this.group = group }

        companion object {
            /** The SDK's internal factory: a builder for [operation] of the type named [dataTypeName] (store code [typeCode]). */
            @JvmName("builder\$SDK_clientRelease")
            fun builder(typeCode: Int, dataTypeName: String, operation: String): LocalTimeBuilder<Any?> = LocalTimeBuilder("$dataTypeName.$operation")
        }
    }

    /** Aggregates over local dates across all sources (goal types). */
    class AllSourceLocalDateBuilder<T>(operation: String) : Builder<T>(operation) {
        companion object {
            /** The SDK's internal factory: a builder for [operation] of the type named [dataTypeName] (store code [typeCode]). */
            @JvmName("builder\$SDK_clientRelease")
            fun builder(typeCode: Int, dataTypeName: String, operation: String): AllSourceLocalDateBuilder<Any?> = AllSourceLocalDateBuilder("$dataTypeName.$operation")
        }
    }

    /** Aggregates over local dates or local time (water intake). */
    class DualTimeBuilder<T>(operation: String) : Builder<T>(operation) {
        companion object {
            /** The SDK's internal factory: a builder for [operation] of the type named [dataTypeName] (store code [typeCode]). */
            @JvmName("builder\$SDK_clientRelease")
            fun builder(typeCode: Int, dataTypeName: String, operation: String): DualTimeBuilder<Any?> = DualTimeBuilder("$dataTypeName.$operation")
        }
    }
}
