/*
 * Cursor-based page request in which both the cursor id and the limit are required.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class CursorPageRequest(
    @SerializedName("cursorId") internal val cursorId: String,
    @SerializedName("limit") internal val limit: Int
)
