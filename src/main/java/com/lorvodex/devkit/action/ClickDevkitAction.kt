package com.lorvodex.devkit.action

import com.lorvodex.devkit.ActionChangedListener

/**
 * A panel entry shown as a clickable text; [enableClickText] ("true"/"false") says whether it takes clicks.
 */
class ClickDevkitAction(
    type: String?,
    title: String?,
    enableClickText: String?,
    actionChangedListener: ActionChangedListener?
) : DevkitAction(type, title, enableClickText, actionChangedListener)
