/*
 * Maps the current skin to a ComponentKind: the night skin gives ContainerKind, and the light skin
 * or any other skin gives LeafKind. The constructor registers the instance as an observer of the
 * default SkinManager when one exists and stores the resulting kind in theme. isEnabled reports
 * true only for ContainerKind.
 */
package com.lorvodex.android.sellavel.internal

import android.content.Context
import com.lorvodex.android.sellavel.render.ComponentKind
import app.canvas.component.RenderViewProvider
import theme.skin.SkinManager
import skin.SkinTheme
import kotlin.jvm.internal.Ref

internal class ThemeManagerImpl(context: Context) : RenderViewProvider, SkinManager.SkinObserver {
    @Volatile
    @JvmField
    var theme: ComponentKind

    init {
        SkinManager.getDefault()?.addObserver(this)
        theme = ComponentKind.LeafKind
        Ref.ObjectRef<ComponentKind>()
        theme = createRenderer(context)
    }

    override fun createRenderer(context: Context): ComponentKind {
        val skinTheme = SkinManager.getInstance(context).skinTheme.skin_index
        // Compares skin_index values, so an unknown index falls back to LeafKind.
        val retKind = when (skinTheme) {
            SkinTheme.SKIN_THEME_LIGHT.skin_index -> {
                ComponentKind.LeafKind
            }
            SkinTheme.SKIN_THEME_NIGHT.skin_index -> {
                ComponentKind.ContainerKind
            }
            else -> {
                ComponentKind.LeafKind
            }
        }
        return retKind
    }

    override fun isEnabled(): Boolean {
        return theme == ComponentKind.ContainerKind
    }
}
