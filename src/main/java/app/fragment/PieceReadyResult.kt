package app.fragment

import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto

/**
 * Result that both download coroutines hand to onComplete.
 */
data class PieceReadyResult(
    val dto: FragmentDto,
    val localVideoPath: String?,
    val fromCache: Boolean
)
