/*
 * Shows a permission-denied message with a button that opens the app's system permission page.
 */
package com.dorbevo.sigma.album.select.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbevo.sigma.camvault.R
import settings.SystemSettings

class CapaPermissionDeniedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var requestPermissionView: TextView?
    private var permissionTipView: TextView?

    var clickedJump = false

    init {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.capa_layout_permission_denied,
            this,
            true
        )
        requestPermissionView = contentView.findViewById(R.id.requestPermission)
        permissionTipView = contentView.findViewById(R.id.permissionTip)

        requestPermissionView?.setOnClickListener {
            if (!clickedJump) {
                clickedJump = true
                SystemSettings.instance.openAppPermissionPage(context)
            }
        }
    }

    /**
     * Does nothing when the layout has no permissionTip view.
     */
    fun setTipMessage(message: String) {
        permissionTipView?.text = message
    }
}
