package com.lorvodex.android.sellavel.exception

/**
 *  DSL模版和template不一致
 */
class TemplateNotIdenticalError(msg: String) : RuntimeException(msg)
