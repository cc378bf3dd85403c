/*
 * Marks a reload as pending, clears the loaded flag, then restarts the container's presenter.
 */
package app.render3

class ReloadAction(private val owner: EvviNiaNonBlockContainer) : () -> Unit {
    override fun invoke() {
        owner.reloadPending = true
        owner.pageLoaded = false
        owner.startPresenter()
    }
}
