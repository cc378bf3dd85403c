package com.lorvodex.devkit.entities

/**
 * The kinds of view the developer panel shows for an entry.
 */
object ACTIONTYPE {
    val EDIT = "edit"
    val SWITCH = "switch"
    val CLICK = "click"
    val INFO = "info"
    val VIEW = "view"
}
