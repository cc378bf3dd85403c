package shoe.edit

/**
 * The poller builds this only after both final fields are checked non-empty.
 */
data class ShoeCutoutResult(
    val uploadRecordId: Long,
    val finalFileKey: String,       // 抠图结果 fileKey
    val finalPicUrl: String,        // 抠图结果图片 URL
    val brandName: String?,         // 品牌名称
    val shoeTitle: String?,         // 鞋型名
    val retireMileageM: Long?,      // 退休里程（米）
    val scenario: String?,          // 适用场景
)
