package app.camera

import util.pair.Pair2

data class InitialCameraArgs(val centerLat: Double? = null, val centerLng: Double?=null, val zoom: Float? = null) {
  /**
   * Null unless both centerLat and centerLng are set; zoom is ignored.
   */
  val center : Pair2<Double,Double>?
  get() {
    if(centerLat != null)
      if(centerLng != null)
        return Pair2(centerLat!!, centerLng!!)
    return null
  }
}
