package com.lorvodex.devkit.entities

import android.view.View
import com.lorvodex.devkit.ActionChangedListener

/**
 * One developer-panel entry as the panel shows it: its category, text, starting value, kind
 * (ACTIONTYPE), listener and, for view entries, its view.
 */
data class ActionEntities(
    val category: String?,
    val textString: String?,
    val defaultValue: String?,
    val actionType: String?,
    val listener: ActionChangedListener?,
    val view: View?
)
