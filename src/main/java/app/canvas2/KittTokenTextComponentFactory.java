/*
 * Factory for token text components in the DSL renderer. createByType ignores the type string and
 * returns a new DslKittTokenTextComponent.
 */
package app.canvas2;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.kitt.component.DslKittTokenTextComponent;
import com.lorvodex.android.sellavel.render.Component;

public final class KittTokenTextComponentFactory implements Component.ComponentFactory2 {
  @Override
  public Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
    Component.ComponentFactory2.DefaultFactory.create();
    // Throwing null raises a NullPointerException after the default hook runs, so only
    // createByType produces a component.
    throw null;
  }

  @Override
  public Component<View> createByType(CanvasContext canvasContext, String type) {
    return (Component)(new DslKittTokenTextComponent(canvasContext));
  }
}
