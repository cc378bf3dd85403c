/*
 * Holds one waiting view request: the page's arguments and its two-argument callback, kept per
 * bundle type until that bundle's result arrives.
 */
package app.elvaro

import android.app.Activity
import android.os.Bundle
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

data class CreateEvviNiaBean(
    val callback: (EvviNiaAbs, Boolean) -> Unit,
    val bundleType: String,
    val path: String,
    val bundle: Bundle?,
    val activity: Activity,
    val isNonBlockContainer: Boolean?,
    val revanStartupSessionId: String?
)
