/*
 * Hosts one material-selection fragment in a full-screen window that draws behind transparent
 * system bars. onCreate styles the window and pushes the content container down by the status bar
 * height. It then builds the fragment from the "page_config" extra through the overridable
 * createFragment and adds it to that container. The stored fragment reference is later used to
 * forward activity results and, on finish, to call the fragment's result handler. Subclasses may
 * replace createFragment, but the page id, page index and result forwarding are final.
 */
package com.dorbevo.sigma.album.select.core

import app.log.AppLog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.camvault.R
import devicecompat.RomUtil

open class MaterialSelectActivity : BaseActivity(null) {

    /**
     * Assigned only in onCreate, so until then onActivityResult and finish have no fragment to
     * reach.
     */
    private var fragment: MaterialSelectFragment? = null

    /**
     * A null cfg is stored as null under "page_config", so the fragment has to cope with a missing
     * config.
     */
    open fun createFragment(cfg: MaterialSelectPageCfg?): MaterialSelectFragment {
        val fragment = MaterialSelectFragment()
        val bundle = Bundle()
        bundle.putParcelable("page_config", cfg)
        fragment.arguments = bundle
        return fragment
    }

    final override fun getPageId(): String {
        return "album"
    }

    override fun getPageName(): String {
        return "MaterialSelectActivity"
    }

    /**
     * Notifies the fragment's selectionListener only if one is set. The exit animation is set after
     * super.finish so that it applies to this close.
     */
    override fun finish() {
        super.finish()
        this.fragment?.apply {
            selectResultHandler?.let {
                val selected = selectedItems.items
                it.onFinish()
            }
        }
        overridePendingTransition(0, R.anim.capa_bottom_out)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the fragment after the base class handles it, whatever the request
        // code.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    final override fun getPageIndex(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content lay out beneath the status bar. The flags below let the window paint the
        // bar backgrounds itself, and FLAG_TRANSLUCENT_STATUS is cleared because while it is set
        // the status bar color is ignored.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Read here and applied after the vendor-specific steps, where it replaces the transparent
        // status bar color set just above.
        val statusColor = ContextCompat.getColor(this, R.color.capa_video_bg)
        // 通过反射清除 MIUI / Flyme 的深色状态栏图标标记
        when (Build.MANUFACTURER) {
            "Xiaomi" -> {
                // Xiaomi: the dark-icon flag is read from a vendor class by reflection, and
                // setExtraFlags is called with 0 and that flag. A missing class, field or method
                // is logged and the window is left as it was.
                val windowClass: Class<out Window?>? = window?.javaClass
                try {
                    val fieldName = "EXTRA_FLAG_STATUS_BAR_DARK_MODE"
                    val layoutParamsClz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParamsClz.getField(fieldName)
                    // The field is static, so the object passed to getInt is ignored.
                    val darkModeFlag = field.getInt(layoutParamsClz)
                    val method = windowClass?.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                    method?.invoke(window, 0, darkModeFlag)
                } catch (e: Exception) {
                    AppLog.logError("StatusBarUtils", e)
                }
            }
            "Meizu" -> {
                window?.let {
                    // The Meizu branch does nothing unless RomUtil.sSupportNewApi is true.
                    if (RomUtil.sSupportNewApi) {
                        try {
                            val lp: WindowManager.LayoutParams = it.attributes
                            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                            darkFlag.isAccessible = true
                            meizuFlags.isAccessible = true
                            val bit = darkFlag.getInt(null)
                            var value = meizuFlags.getInt(lp)
                            // Clears only the dark-icon bit and keeps the others. For example,
                            // flags 0b0110 with bit 0b0100 give 0b0010.
                            value = value and bit.inv()
                            meizuFlags.setInt(lp, value)
                            // Assigning attributes back makes the window apply the edited params,
                            // which editing lp alone does not do.
                            it.attributes = lp
                        } catch (e: Throwable) {
                            AppLog.logError("StatusBarUtils", e)
                        }
                    }
                }
            }
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Sets the final visibility flags and replaces the transparent status bar color with
        // statusColor.
        window?.let {
            it.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = statusColor
        }
        var result = 0
        // Looks up the platform's status_bar_height dimension by name. If the lookup fails, result
        // stays 0 and the container gets no top margin.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        setContentView(R.layout.capa_activity_material_select)
        // The window lays out under the status bar, so the container's top margin is set to that
        // bar's height. The other margins keep their values, and layout params that are not margin
        // params are left untouched.
        findViewById<FrameLayout>(R.id.material_select_container)?.apply {
            layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    setMargins(leftMargin, result, rightMargin, bottomMargin)
                }
            }
        }
        // Enter animation for this activity; finish sets the matching exit animation.
        overridePendingTransition(R.anim.capa_bottom_in, R.anim.capa_anim_hold)
        // The reference is stored before the transaction so that finish and onActivityResult can
        // reach the fragment.
        this.fragment = createFragment(intent.getParcelableExtra<MaterialSelectPageCfg>("page_config"))
        this@MaterialSelectActivity.supportFragmentManager.beginTransaction().apply {
            val container: Int = R.id.material_select_container
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // the transaction may then be lost if the activity is restored.
            add(container, this@MaterialSelectActivity.fragment!!)
        }.commitAllowingStateLoss()
    }

    final override fun onResume() {
        super.onResume()
    }

}
