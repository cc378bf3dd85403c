package event

/**
 * Told by BaseFragment whenever the fragment's visibility to the user may have changed (resume,
 * pause, user-visible hint), so that it can look at the fragment's state again.
 */
fun interface BottomSheetDelegate {
    fun notifyVisibility()
}
