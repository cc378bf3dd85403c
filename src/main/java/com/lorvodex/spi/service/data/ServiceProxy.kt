package com.lorvodex.spi.service.data

/**
 * Makes instances of one service implementation; each registered implementation has one (in
 * com.lorvodex.spi.proxy, named after the implementation's class).
 */
interface ServiceProxy {
    fun newInstance(): Any
}
