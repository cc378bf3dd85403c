package com.lorvodex.uploader.api

import o70.h_2

interface TokenDelegate {
    /**
     * business and type take the same kinds of values as RobusterParams' fields.
     */
    fun configTokenService(business: Int, type: String, fileCount: Int, version: Int): h_2<String>
}
