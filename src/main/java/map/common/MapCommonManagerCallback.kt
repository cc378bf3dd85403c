package map.common

/**
 * What the POI map view tells its common manager: a camera move has finished.
 */
fun interface MapCommonManagerCallback {
    fun onCameraChangeFinish()
}
