package album.query

import android.os.Build

/**
 * The media read permissions the album needs: READ_MEDIA_IMAGES and READ_MEDIA_VIDEO from API 33,
 * READ_EXTERNAL_STORAGE below it.
 */
object PermissionHelper {
    @JvmField
    val PERMISSIONS: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
    } else {
        arrayOf("android.permission.READ_EXTERNAL_STORAGE")
    }
}
