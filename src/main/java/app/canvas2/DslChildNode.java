/*
 * Child-node variant of StyleParams that adds nothing and only forwards the context and property
 * map.
 */
package app.canvas2;

import java.util.Map;

import com.lorvodex.android.sellavel.CanvasContext;

public final class DslChildNode extends StyleParams {
  public DslChildNode(CanvasContext canvasContext, Map<String, ? extends Object> value) {
    super(canvasContext, value);
  }
}
