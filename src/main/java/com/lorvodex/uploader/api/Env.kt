package com.lorvodex.uploader.api

/**
 * The server environment an upload's tokens are asked from; sent as its ordinal.
 */
enum class Env {
    PROD,
}
