/*
 * Holds layout settings for the user-location marker and its wave: two anchor points, two sizes
 * and a switchable flag. Each defaults to a MarkerConstants value or true, and toString lists the
 * same five properties.
 */
package map.location

data class UserLocLayoutInfo(
    val userAnchorPoint: AnchorPoint = MarkerConstants.HALF_SHADOW,
    val waveAnchorPoint: AnchorPoint = MarkerConstants.FULL_SHADOW,
    val userImageSize: Size2 = MarkerConstants.SMALL_SIZE,
    val waveSize: Size2 = MarkerConstants.LARGE_SIZE,
    val switchable: Boolean = true
) {
    override fun toString(): String = "UserLocLayoutInfo(" +
            "userAnchorPoint=${userAnchorPoint}, " +
            "waveAnchorPoint=${waveAnchorPoint}, " +
            "userImageSize=${userImageSize}, " +
            "waveSize=${waveSize}, " +
            "switchable=${switchable}" +
            ")"
}
