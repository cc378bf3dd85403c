/*
 * Keeps no state, so one instance can serve every caller, and each method's result depends only on
 * its argument.
 */
package config

import app.config2.RenderConfigProcessor
import com.lorvodex.android.sellavel.dslswitch.DslBizRenderOptConfig
import com.lorvodex.android.sellavel.dslswitch.InvokeJsbRateConfig
import com.lorvodex.android.sellavel.dslswitch.TemplateDisableInvokeJsbConfig
import com.lorvodex.android.sellavel.dslswitch.TemplateRenderOptConfig

/**
 * The render config processor used when the host gives none: every config getter answers the
 * default config it is handed, the map and list operations hand back what they are given, and the
 * expression operations compute plainly.
 */
class DefaultRenderConfigProcessor : RenderConfigProcessor {
    /**
     * These hooks return the very reference they receive, not a copy, so a null argument gives
     * null back and a caller that changes the result changes its own map or list.
     */
    override fun transformMap(map: Map<*, *>?): Map<*, *>? = map
    override fun normalizeMap(map: Map<*, *>?): Map<*, *>? = map
    override fun mergeMap(map: Map<*, *>?): Map<*, *>? = map
    override fun filterList(list: List<*>?): List<*>? = list

    /**
     * Each getter returns whatever config the caller passes, null included, so the caller's
     * default is what rendering ends up using.
     */
    override fun getDslBizRenderOptConfig(config: DslBizRenderOptConfig?): DslBizRenderOptConfig? = config
    override fun getTemplateRenderOptConfig(config: TemplateRenderOptConfig?): TemplateRenderOptConfig? = config
    override fun getTemplateDisableInvokeJsbConfig(config: TemplateDisableInvokeJsbConfig?): TemplateDisableInvokeJsbConfig? = config
    override fun getInvokeJsbRateConfig(config: InvokeJsbRateConfig?): InvokeJsbRateConfig? = config

    /**
     * Int and Long arithmetic here wraps on overflow: increment(Int.MAX_VALUE) gives
     * Int.MIN_VALUE.
     */
    override fun increment(value: Int): Int = value + 1
    override fun decrement(value: Int): Int = value - 1
    override fun toggle(b: Boolean): Boolean = !b
    /**
     * Int.MIN_VALUE has no positive counterpart, so both abs and negate return it unchanged;
     * absLong and negateLong behave the same for Long.MIN_VALUE.
     */
    override fun abs(value: Int): Int = kotlin.math.abs(value)
    override fun negate(value: Int): Int = -value
    override fun isTrue(b: Boolean): Boolean = b
    override fun isFalse(b: Boolean): Boolean = !b
    override fun not(b: Boolean): Boolean = !b
    /**
     * The case changes use the invariant locale, so the result does not depend on the device
     * language.
     */
    override fun upper(value: String?): String? = value?.uppercase()
    override fun lower(value: String?): String? = value?.lowercase()
    override fun reverse(value: String?): String? = value?.reversed()
    override fun trim(value: String?): String? = value?.trim()
    /**
     * The angles are in radians.
     */
    override fun sin(value: Double): Double = kotlin.math.sin(value)
    override fun cos(value: Double): Double = kotlin.math.cos(value)
    override fun sqrt(value: Double): Double = kotlin.math.sqrt(value)
    override fun floor(value: Double): Double = kotlin.math.floor(value)
    override fun absLong(value: Long): Long = kotlin.math.abs(value)
    override fun negateLong(value: Long): Long = -value
    /**
     * doubleLong(Long.MAX_VALUE) wraps to -2, and squareLong overflows once the value's magnitude
     * is above 3,037,000,499.
     */
    override fun squareLong(value: Long): Long = value * value
    override fun doubleLong(value: Long): Long = value * 2
}
