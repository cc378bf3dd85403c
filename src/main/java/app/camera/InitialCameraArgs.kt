/*
 * Holds an optional starting latitude, longitude and zoom, each defaulting to null.
 */
package app.camera

data class InitialCameraArgs(val centerLat: Double? = null, val centerLng: Double?=null, val zoom: Float? = null) {
  val center : Pair<Double,Double>?
  get() {
    // Center is null unless both coordinates are set; latitude 1.0 with a null longitude gives
    // null.
    if(centerLat != null)
      if(centerLng != null)
        return Pair(centerLat!!, centerLng!!)
    return null
  }
}
