/*
 * Consumer given to the SkeletonEpoxyModel subscription; invoke receives each model and does
 * nothing with it.
 */
package app.reactnative3

object FpsTraceLogger: (SkeletonEpoxyModel)->Unit {
    override fun invoke(model: SkeletonEpoxyModel) {
    }
    
}
