package com.lorvodex.devkit.action

import com.lorvodex.devkit.ActionChangedListener

/**
 * A panel entry shown as an editable text holding [text] at first, under [title].
 */
class EditDevkitAction(
    type: String?,
    text: String?,
    title: String?,
    actionChangedListener: ActionChangedListener?
) : DevkitAction(type, title, text, actionChangedListener)
