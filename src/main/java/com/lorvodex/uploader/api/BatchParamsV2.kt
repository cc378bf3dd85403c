/*
 * Wraps Uploadable items gathered through Builder. It is valid only when each item's own
 * verifyParam passes, and its file count is the number of items.
 */
package com.lorvodex.uploader.api

class BatchParamsV2 private constructor(builder: Builder) {
    internal var uploadables: List<Uploadable>

    init {
        // This holds the builder's own list reference, so items added later through that Builder
        // also show up here.
        uploadables = builder.uploadables
    }


    data class Builder(internal var uploadables: MutableList<Uploadable> = ArrayList<Uploadable>()) {

        fun addUploadable(item: Uploadable): Builder {
            this.uploadables.add(item)
            return this
        }

        fun addUploadables(items: List<Uploadable>): Builder {
            this.uploadables.addAll(items)
            return this
        }

        fun build(): BatchParamsV2 {
            return BatchParamsV2(this)
        }

    }

    fun verifyParam(): Boolean {
        // An empty list verifies as true.
        return uploadables.all {
            it.verifyParam()
        }
    }

    fun fileNum(): Int {
        return uploadables.size
    }

}
