package duplicate

/**
 * 上传结果
 */
internal sealed class UploadResult2 {
    /**
     * Both fields may be null. UserSelectionHandler only checks the result type.
     */
    data class Success(val topNoteId: String? = "", val otherNotesId: List<String>? = null) : UploadResult2()
    data class Error(val message: String) : UploadResult2()
}
