/*
 * Exposes one setter per shown field of the school run row, and each setter writes straight into
 * the bound views, so the row keeps no state of its own and shows only what the last call set.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemSchoolRungameRankBinding

/** One user row of the school run list (epoxy2.SchoolRunListViewModel_): rank, avatar, name, score, and a tip on the current user's row. */
class SchoolRunListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflating with attachToRoot false returns the row's own root, which bind() needs; adding it
     * afterwards makes the bound views children of this FrameLayout.
     */
    private val binding = ItemSchoolRungameRankBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_school_rungame_rank, this, false).also { addView(it) })

    init {
        // Full width and content height, so the list still gets full-width rows when the parent
        // supplies no layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setUserName(userName: String) {
        binding.userNicknameText.text = userName
    }

    fun setUserScore(userScore: Long?) {
        // A null score shows as empty text, not as "null".
        binding.distanceText.text = userScore?.toString().orEmpty()
    }

    fun setUserNumber(userNumber: String) {
        binding.rankNumberOne.text = userNumber
    }

    fun setIsCurrentUser(isCurrentUser: Boolean) {
        binding.mineRankTipText.visibility = if (isCurrentUser) View.VISIBLE else View.GONE
    }

    fun setUserImage(userImage: String) {
        binding.userAvatar.setImageUrl(userImage)
    }
}
