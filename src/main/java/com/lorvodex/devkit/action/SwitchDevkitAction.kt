package com.lorvodex.devkit.action

import com.lorvodex.devkit.ActionChangedListener

/**
 * A panel entry shown as a switch, starting checked when [checked] is "true".
 */
class SwitchDevkitAction(
    type: String?,
    title: String?,
    checked: String?,
    actionChangedListener: ActionChangedListener?
) : DevkitAction(type, title, checked, actionChangedListener)
