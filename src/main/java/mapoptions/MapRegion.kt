package mapoptions

/**
 * The region a map view is set to: the argument of SigmaMapView.setMapRegion, which callers pass
 * whole and read nothing from.
 */
class MapRegion
