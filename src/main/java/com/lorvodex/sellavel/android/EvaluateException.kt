package com.lorvodex.sellavel.android

/**
 * Thrown when a template expression can't be tokenized or a value can't be converted.
 */
class EvaluateException(message: String) : RuntimeException(message)
