package app.canvas2;

import java.util.Map;

import app.canvas.dsl.CardData;


/**
 * Unchecked public fields; props starts as an empty map, the others at zero or null.
 */
public final class NodeBinding {

  public long timestamp;

  public Map<String, ? extends Object> props = kotlin.collections.MapsKt.emptyMap();

  public CardData host;

  public Object payload;

}
