/*
 * Contract for a node that holds child items and binding data; bindNode receives the children,
 * props, host, payload, id, type and timestamp together.
 */
package app.canvas2;

import java.util.List;
import java.util.Map;

import app.canvas.dsl.CardData;

public interface DslNodeHost {
  List<Object> getItems();

  void setItems(List<? extends Object> value);

  void bindNode(List<? extends Object> childNodes, Map<String, ? extends Object> props, CardData host, Object payload, String id, String type, long timestamp);

  NodeBinding getNodeBinding();
}
