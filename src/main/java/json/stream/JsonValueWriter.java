package json.stream;

/**
 * The writer that builds values in memory (as moshi JsonValueWriter). stack holds the open containers and grows with
 * the scopes of JsonStreamWriter.ensureCapacity.
 */
public abstract class JsonValueWriter extends JsonStreamWriter {
  public Object[] stack = new Object[32];
}
