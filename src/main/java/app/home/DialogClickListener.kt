/*
 * Handles a dialog button press in one of two modes chosen by kind, reading its inputs from the
 * untyped target and extra fields. In the upgrade mode the click closes the dialog, shows a long
 * toast and starts the APK download. In the other mode the text typed into an EditText goes to the
 * RN debug manager. The caller must pair each kind with matching target and extra objects, or the
 * casts throw ClassCastException.
 */
package app.home

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import app.resources.LanguageManager
import app.upgrade2.ApkUpgradeManager
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.dorbevo.sigma.R
import com.lorvodex.xhsreactnative.engine.debug.XhsRNInstanceDebugManager
import upgrade.model.AppUpgradeVo

class DialogClickListener(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        // kind 0: upgrade dialog confirm; any other kind: React debug engine action
        when (this.kind) {
            0 -> {
                // The unchecked cast throws if a kind 0 listener was built with anything other
                // than an AppUpgradeVo, including null.
                val appUpgradeVo = this.target as AppUpgradeVo
                // The dialog is dismissed before the URL is checked, so it closes on both the
                // download path and the failure path.
                dialog.dismiss()
                val str = appUpgradeVo.apkUrl
                if (str != null) {
                    val downloadStartDescription = LanguageManager.getLocalizedString(
                        R.string.setting_downloadAndWait,
                    )

                    val params = ToastParams()
                    params.text = downloadStartDescription
                    params.duration = Toast.LENGTH_LONG
                    params.crossPageShow = false
                    Toaster.show(params)

                    val newVersion = appUpgradeVo.versionCode
                    // The numeric versionCode is passed as its string form.
                    ApkUpgradeManager.downloadApk(
                        str,
                        newVersion.toString(),
                    )
                } else {
                    // Reached only when apkUrl is null; a fixed toast text is shown and no
                    // download starts.
                    Toaster.show("更新失败")
                }
            }

            else -> {
                val editText = this.target as EditText
                // extra may be null. Only the exact string "dirty" marks the typed instance dirty;
                // any other value, null included, caches the engine under that text.
                val target = this.extra as String?
                val text = editText.text.toString()
                if (target == "dirty") {
                    XhsRNInstanceDebugManager.markInstanceDirty(text)
                } else {
                    XhsRNInstanceDebugManager.cacheEngine(text)
                }
            }
        }
    }
}
