/*
 * Builds and holds the list of debug-panel actions, plus the application, flag and build code
 * passed in at startup. init records those three values first. Only when both the application and
 * the build code are present does it empty the list and refill it in a fixed order: one click
 * action, a dark-mode switch, a base-URL edit action and two offline-resource switches, all
 * sharing one type string. Each switch and the edit field take their starting value from storage
 * at the moment init runs. The enabled flag is stored but never read here.
 */
package app.devkit

import android.app.Application
import com.lorvodex.devkit.action.ClickDevkitAction
import com.lorvodex.devkit.action.DevkitAction
import com.lorvodex.devkit.action.EditDevkitAction
import com.lorvodex.devkit.action.SwitchDevkitAction
import app.storage.DefaultStore
import app.storage.KeyValueStore

/**
 * 安卓调试行为注册
 */
object DevkitActionRegistry {

    /**
     * init replaces the contents of this list only when its null checks pass; otherwise the
     * earlier entries stay in place.
     */
    @JvmField
    val actions = mutableListOf<DevkitAction>()

    @JvmField
    var application: Application? = null
    @JvmField
    var enabled: Boolean = false
    @JvmField
    var buildCode: Int? = null


    @JvmStatic
    @Throws(Exception::class)
    fun init(application: Application?, enabled: Boolean, buildCode: Int?) {
        this.application = application
        this.enabled = enabled
        this.buildCode = buildCode

        // With a null application or build code, the method ends after recording the fields and
        // leaves the action list unchanged.
        if (application != null && buildCode != null) {
            // Clearing first keeps repeated init calls from adding duplicate entries.
            actions.clear()

// ======================================================================================
            // 点击事件
// ======================================================================================
            val type2 = "调试Hybrid"

            actions.add(
                ClickDevkitAction(
                    type = "调试Hybrid",
                    title = "RNDevelopTools",
                    enableClickText = "true",
                    actionChangedListener = ToolbarTextClickBinder(application)
                )
            )

// ======================================================================================
            // 开关事件
// ======================================================================================
            val key = "RN&Web dark 模式"
            // Only the exact stored value "dark" counts as dark. A missing key reads as "default"
            // and gives false, which is passed on as the string "false".
            val isDark = KeyValueStore.getDefault().getString("xhs_theme_type", "default") == "dark"
            actions.add(
                SwitchDevkitAction(
                    type = type2,
                    title = key,
                    checked = isDark.toString(),
                    actionChangedListener = ThemeSwitchBinder()
                )
            )
// ======================================================================================
            // 编辑事件
// ======================================================================================
            actions.add(
                EditDevkitAction(
                    "调试Hybrid", KeyValueStore.getDefault().getString("rn_base_url", ""),
                    "切换BaseUrl",
                    EditTextFocusListener()
                )
            )


// ======================================================================================
            // 开关事件
// ======================================================================================
            val type4 = "调试Hybrid"
            val key4 = "h5离线资源拦截可视化"
            // This value comes from a different store than the dark-mode and base-URL values
            // above. With no saved value, the visibility switch starts off.
            val visible4 =
                DefaultStore.openDefault(application).store.getString("builtInResourceVisible", "false")

            actions.add(
                SwitchDevkitAction(
                    type = type4,
                    title = key4,
                    checked = visible4,
                    actionChangedListener = ApplicationSwitchBinder(application))
            )


// ======================================================================================
            // 开关事件
// ======================================================================================
            val type5 = "调试Hybrid"
            val key5 = "h5离线资源拦截开关"
            // Unlike the visibility switch, a missing value here defaults to "true", so
            // interception starts switched on.
            val visible5 =
                DefaultStore.openDefault(application).store.getString("builtInResourceInterceptSwitch", "true")

            actions.add(
                SwitchDevkitAction(
                    type = type5,
                    title = key5,
                    checked = visible5,
                    actionChangedListener = ApplicationSwitchBinderAlt(application))
            )
        }
    }
}
