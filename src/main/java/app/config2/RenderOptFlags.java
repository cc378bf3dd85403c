/*
 * Holds one render optimization switch, read once when the class is first initialized.
 */
package app.config2;

import com.lorvodex.android.sellavel.SellaVel;


/**
 * 渲染优化配置标记
 */
public final class RenderOptFlags {
    /**
     * 渲染优化开关是否开启
     */
    public static final boolean OPT_ENABLED;

    static {
        // 读取以触发类初始化
        kotlin.Lazy lazyConfig = DslExpUtils.INSTANCE.getLazyAllSwitch();
        SellaVel.Companion companion = SellaVel.Companion;
        // Because this is computed in the static block, later changes in the provider's answer are
        // not seen.
        OPT_ENABLED = SellaVel.Companion.getInstance().getExpProvider().isRenderOptEnabled(true);
    }
}
