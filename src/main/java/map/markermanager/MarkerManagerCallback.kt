package map.markermanager

/**
 * The marker manager's callback that the POI map view holds; the view asks for it around map
 * events and passes nothing to it.
 */
interface MarkerManagerCallback
