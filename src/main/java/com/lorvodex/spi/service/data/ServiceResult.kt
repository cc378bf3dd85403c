package com.lorvodex.spi.service.data

/**
 * A lookup that found an implementation: the interface's class name, the alias and the instance.
 */
class ServiceResult(val iClazzName: String, val alias: String, val serviceImpl: Any?)
