/*
 * Implements PermissionDialogView by passing every argument unchanged, in the same order, to a new
 * RequestPermissionDialog and showing it straight away.
 */
package com.dorbevo.sigma.permission

import android.content.Context
import com.lorvodex.spi.service.anno.Service
import app.permission.dialog.RequestPermissionDialog
import app.di.providers.PermissionDialogView

@Service
class PermissionRequestDialogImpl : PermissionDialogView {
    override fun showPermissionRequestDialog(
        context: Context,
        message: String,
        showTag: String,
        page: String,
        positiveText: String,
        negativeText: String,
        isCancleable: Boolean,
        hasStatusBar: Boolean,
        confirmCallback: () -> Unit,
        buttonCallback: () -> Unit,
        callback: () -> Unit
    ) {
        // Each call builds a new dialog, and nothing here checks whether one is already showing.
        val dialog = RequestPermissionDialog(
            context, message, showTag, page, positiveText, negativeText, isCancleable, hasStatusBar,
            confirmCallback, buttonCallback, callback
        )
        dialog.show()
    }
}
