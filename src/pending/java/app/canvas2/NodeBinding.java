package app.canvas2;

import java.util.Map;

import app.canvas.dsl.CardData;

import k80.z;

/**
 * Unchecked public fields; props starts as z.a, the others at zero or null.
 */
public final class NodeBinding {

  public long timestamp;

  public Map<String, ? extends Object> props = z.a;

  public CardData host;

  public Object payload;

}
