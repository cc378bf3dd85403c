package pending

import com.dorbevo.sigma.route.bean.JalveNorMapData

/**
 * A road book handed to the run page's map: it is kept in value until the map reports it is ready,
 * then passed to callback once (whoever sees the pair first, submitter or map, delivers it and
 * clears value).
 */
class PendingRoadBook(val callback: (JalveNorMapData) -> Any?) {
    /** Set when the map has finished initialising. */
    var ready: Boolean = false

    /** The road book waiting for the map; null once delivered. */
    var value: JalveNorMapData? = null
}
