/*
 * Empty, kept base type that module result payloads extend.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import androidx.annotation.Keep

@Keep
open class DslModuleResultData
