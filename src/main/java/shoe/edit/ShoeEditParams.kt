/*
 * Carries the values for editing one shoe; every field except shoesId may be null.
 */
package shoe.edit

data class ShoeEditParams(
    val shoesId: Long,
    val shoeTitle: String?,
    val brandName: String?,
    val picUrl: String?,
    val fileKey: String?,
    val retireMileageM: Long?,
    val initDistanceM: Long?,       // 初始里程（米）
    val scenario: String?,
)
