/*
 * A binding callback that does nothing when invoked; ContentViewFinder exposes it as
 * bindingCallback.
 */
package ui.viewbinding

import androidx.viewbinding.ViewBinding

internal object ViewBindingCallback : Function1<ViewBinding, Unit> {

    override fun invoke(binding: ViewBinding) {

    }
}
