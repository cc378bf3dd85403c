package app.vo

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.R
import com.lorvodex.utils.XYUtilsCenter

/**
 * The background of a rank badge: the medal art of the first three ranks. Other ranks, and an
 * unknown rank, have none.
 */
object RankingsBgFactory {
    fun createDrawable(rankings: Int?): Drawable? {
        val res = when (rankings) {
            1 -> R.drawable.ic_rank_top1
            2 -> R.drawable.ic_rank_top2
            3 -> R.drawable.ic_rank_top3
            else -> return null
        }
        return ContextCompat.getDrawable(XYUtilsCenter.getApplication(), res)
    }
}
