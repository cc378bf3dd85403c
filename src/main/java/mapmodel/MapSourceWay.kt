package mapmodel

/**
 * The way a map's source buttons offer to look at it; [Route] is the route button.
 */
sealed class MapSourceWay {
    object Route : MapSourceWay()
}
