package hooks

/**
 * A view holder's attach and detach work, with whether it is attached now, so the work runs once
 * per attach and once per detach however often the holder is told.
 */
class LifecycleHooks(
    val onAttach: () -> Unit,
    val onDetach: () -> Unit
) {
    var attached: Boolean = false
}
