package app.vo

import com.airbnb.epoxy.IdUtils

data class SchoolUserRankVo(
    /**     * 用户openId     */
    val openUserId: String? = null,
    /**     * 用户昵称     */
    val nickName: String? = null,
    /**     * 用户头像     */
    val headPicUrl: String? = null,
    /**     * 总距离     */
    val totalDistance: Long? = 0,
    /**     * 排名     */
    val rankings: Int? = 0,
    val source: Int? = 0,

    ) {

    /**
     * Built once on first access; equals and hashCode ignore it.
     */
    val rankingsBg by lazy { RankingsBgFactory.createDrawable(rankings) }

    /** Epoxy id of the row, from the user's openId. */
    val lazyId: Lazy<Long> = lazy { IdUtils.hashString64Bit(openUserId) }

}
