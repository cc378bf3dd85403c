package com.lorvodex.uploader.api

/**
 * Queue order of an upload task: a smaller value() reaches the queue head sooner.
 */
enum class UploaderPriority(private val level: Int) {
    HIGH(0),
    DEFAULT(1),
    NORMAL(1),
    LOW(2);

    fun value(): Int = level
}
