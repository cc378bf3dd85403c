/*
 * Root-node variant of StyleParams that only forwards the context and property map to its parent.
 */
package app.canvas2;

import java.util.Map;

import com.lorvodex.android.sellavel.CanvasContext;

public final class DslRootNode extends StyleParams {
  public DslRootNode(CanvasContext canvasContext, Map<String, ? extends Object> value) {
    super(canvasContext, value);
  }
}
