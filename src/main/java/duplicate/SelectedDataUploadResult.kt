/*
 * Sealed outcome of uploading selected data: either note ids on success, or an error message.
 */
package duplicate

/**
 * 上传结果
 */
internal sealed class SelectedDataUploadResult {
    /**
     * Both ids are nullable, so callers must handle a missing top note or list.
     */
    data class Success(val topNoteId: String? = "", val otherNotesId: List<String>? = null) : SelectedDataUploadResult()
    data class Error(val message: String) : SelectedDataUploadResult()
}
