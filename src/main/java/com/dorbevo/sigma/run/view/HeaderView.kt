/*
 * Holds a vertically stacked header whose content layout is swapped in on demand, plus a tip line
 * whose wording depends on a type code and a match flag. The inflated layout must contain the tip
 * text view that the school-rank header binding reads. Callers set the layout first, then the
 * match flag, then the text.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.run.databinding.LayoutSchoolRankHeaderBinding

class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * -1 means no layout has been inflated yet.
     */
    private var headerLayout = -1
    /**
     * setHeaderText works only when the inflated header contains the view this binding expects.
     */
    private val binding: LayoutSchoolRankHeaderBinding by viewBinding(LayoutSchoolRankHeaderBinding::bind)

    private var isInMatch = false

    init {
        orientation = VERTICAL
    }

    fun setHeaderLayout(@LayoutRes layoutRes: Int) {
        // It inflates again only when there are no children or the resource has changed. Calling
        // it twice with the same id keeps the existing views and any text already set on them.
        if (getChildCount() == 0 || layoutRes != headerLayout) {
            removeAllViews()
            LayoutInflater.from(getContext()).inflate(layoutRes, this, true)
            headerLayout = layoutRes
        }
    }

    /**
     * For type "0" the text depends on isInMatch, so setIsInMatch must come first. Any type other
     * than "0", "3" or "4" leaves the current text as it is.
     */
    fun setHeaderText(type: String) {
        when (type) {
            "0"
                -> if (isInMatch) {
                binding.tvRungameScoreTip
                    .setText("实时更新，仅统计 12月20日至12月30日比赛数据")
            } else {
                binding.tvRungameScoreTip
                    .setText("加入学校期间，跑量计入总公里")
            }

            "3"
                -> binding.tvRungameScoreTip
                .setText("实时更新，每周一 0点开始统计")

            "4"
                -> binding.tvRungameScoreTip
                .setText("实时更新，每日 0 点开始统计")
        }
    }

    /**
     * This only stores the flag. Shown text changes only on the next setHeaderText call.
     */
    fun setIsInMatch(isInMatch: Boolean) {
        this.isInMatch = isInMatch
    }

}
