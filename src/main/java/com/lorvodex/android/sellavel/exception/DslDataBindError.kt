package com.lorvodex.android.sellavel.exception

/**
 * DSL数据绑定失败.
 */
class DslDataBindError(msg: String) : RuntimeException(msg)
