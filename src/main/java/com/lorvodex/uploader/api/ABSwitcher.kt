/*
 * Holds one flag, isPreCheckFileExists, which defaults to false.
 */
package com.lorvodex.uploader.api

data class ABSwitcher(
    val isPreCheckFileExists: Boolean = false
)
