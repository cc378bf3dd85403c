/*
 * Holds a string list named delete and a mutable map named modify, both empty by default.
 */
package com.lorvodex.abtest.entities

import androidx.annotation.Keep

@Keep
class ABSafeModeBean {

    var delete: List<String> = emptyList()

    var modify: MutableMap<String, Any> = mutableMapOf()
}
