package com.lorvodex.devkit.entities

/**
 * The class-name suffixes by which the developer panel tells its entries' kinds apart.
 */
object CLASSNAMEENDS {
    val EDIT_ACTION = "EditDevkitAction"
    val SWITCH_ACTION = "SwitchDevkitAction"
    val CLICK_ACTION = "ClickDevkitAction"
    val INFO_ACTION = "InfoDevkitAction"
    val VIEW_ACTION = "ViewAction"
}
