package com.lorvodex.android.sellavel.exception

/**
 * 预加载构建模版异常
 */
class PreLoadParseException(msg: String, var originError: Throwable?) : RuntimeException(msg)
