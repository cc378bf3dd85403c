/*
 * Supplies a new CornerShadowDrawer on each invocation, as a Function0.
 */
package app.canvas.corner

internal object CornerShadowFactory : Function0<CornerShadowDrawer> {

    override fun invoke(): CornerShadowDrawer {
        return CornerShadowDrawer()
    }
}
