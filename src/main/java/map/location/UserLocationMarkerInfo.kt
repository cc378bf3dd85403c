package map.location

import android.graphics.Bitmap

//图标信息
data class UserLocationMarkerInfo(
    val userImageSize: Size2,
    val bitmap: Bitmap?
)
