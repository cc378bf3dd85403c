/*
 * Bottom bar of the publish album picker. applyConfig must run first: it stores the page config
 * and its min and max counts, and it fills the tips text. Each selection change then enables Next
 * once the minimum is reached and shows the current count.
 */
package com.dorbevo.sigma.run.fragment.albumselect

import android.content.Context
import android.util.AttributeSet
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextView
import com.dorbevo.sigma.run.R
import app.resources.LanguageManager
import java.util.LinkedList

class PublishMaterialSelectBottomView
@JvmOverloads
constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : NoSlotBottomGoNextView(context, attr, defStyle) {

    // 最小默认值
    var minCount: Int = 0

    // 最大默认值
    var maxCount: Int = 0

    override fun updateItems(items: LinkedList<Item>): Boolean {
        // With minCount 1, zero items disable Next and one item enables it.
        val state = items.size >= minCount
        setGoNextEnabled(state)
        // Three selected items show the localized "next" text followed by "(3)".
        setGoNextText(LanguageManager.getLocalizedString(R.string.common_next) + "(" + items.size + ")")
        return updateSelectedItems(items)
    }

    override fun applyConfig(cfg: MaterialSelectPageCfg) {
        config = cfg
        minCount = cfg.minSelectCount
        maxCount = cfg.maxSelectCount
        val config = LanguageManager.getLocalizedString(R.string.album_selectPhotosFormat)
        // The {config} placeholder is replaced with the maximum selection count.
        val tipsString = config.replace(
            "{config}", maxCount.toString())
        tipsTextView?.text = tipsString
    }

    override fun getRecyclerViewBottomPadding(): Int {
        return 200
    }
}
