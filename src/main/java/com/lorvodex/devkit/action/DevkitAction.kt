package com.lorvodex.devkit.action

import com.lorvodex.devkit.ActionChangedListener

/**
 * One entry of the developer panel: the category it is listed under, its text, its starting value
 * and the listener told when its view is used. The panel picks the entry's view from the suffix
 * of [className] (see CLASSNAMEENDS).
 */
abstract class DevkitAction(
    val actionCategory: String?,
    val actionTextString: String?,
    val actionDefaultValue: String?,
    val actionListener: ActionChangedListener?
) {
    val className: String
        get() = javaClass.name
}
