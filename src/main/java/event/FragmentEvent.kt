package event

/**
 * A fragment's lifecycle steps, in the order they happen, as BaseFragment publishes them.
 */
enum class FragmentEvent {
    ON_ATTACH,
    ON_VIEW_CREATED,
    ON_DESTROY_VIEW,
    ON_DETACH
}
