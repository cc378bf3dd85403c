package app.config11

/**
 * The events of the sig tab's badge bus (Caches.defaultCache): show the badge, or hide it.
 */
sealed class SigTipsEvent {
    object ShowBadge : SigTipsEvent()

    object HideBadge : SigTipsEvent()
}
