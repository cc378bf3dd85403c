package app.room

/**
 * 跑步上传成功后的收据
 */
public data class SamsungRunUploadReceiptEntity(
    val userId: String,
    val recordKey: String,
    val payloadHash: String,
    val hashVersion: Int,
    val confirmedAt: Long,
    val noteId: String?,
)
