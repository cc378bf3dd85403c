/*
 * A vertical container that holds growth-card state (the card list, a selected index, an expanded
 * flag) and a list of divider views. It has 16dp of top padding. The divider size and colour
 * fields and the visibility toggle act on whatever views are in dividers.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import kotlin.math.max
import app.plan.GrowthCard

class GrowthCardsHostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val cardSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
    val dividerColor = 0x12FFFFFF
    /**
     * Half a dp, truncated but at least one pixel; at density 3, 1.5 becomes 1.
     */
    val dividerThickness = max(1, (0.5f * resources.displayMetrics.density).toInt())
    val dividers = mutableListOf<View>()

    var cards: List<GrowthCard>? = null
    var selectedIndex: Int = -1
    var expanded: Boolean = false

    /** 分隔线可见性：隐藏时用 INVISIBLE 保留占位 */
    var dividersVisible: Boolean = false
        set(value) {
            // INVISIBLE rather than GONE keeps each divider's space, so toggling does not shift
            // the cards; a repeated value returns early without looping.
            if (field == value) return
            field = value
            val vis = if (value) View.VISIBLE else View.INVISIBLE
            for (d in dividers) d.visibility = vis
        }

    init {
        orientation = VERTICAL
        setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(), 0, 0)
    }

}
