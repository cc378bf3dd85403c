package com.lorvodex.spi.service.data

/**
 * A lookup that failed: the interface's class name, the alias, the instance (if any) and why.
 */
class ServiceErrorResult(val iClazzName: String, val alias: String, val serviceImpl: Any?, val throwable: Throwable?)
