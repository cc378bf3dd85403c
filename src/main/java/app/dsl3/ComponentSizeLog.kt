/*
 * Builds log text naming the component, possibly null, seen by a getComponentSize run.
 */
package app.dsl3

import android.view.View
import com.lorvodex.android.sellavel.render.Component

class ComponentSizeLog(
  private val component: Component<*>?,
) : Function0<String> {
  override fun invoke(): String = "run getComponentSize component is  $component"
}
