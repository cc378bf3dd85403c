/*
 * Abstract base for a streaming JSON writer that tracks nesting in parallel scopes, names and
 * indices arrays, with size as the current depth. Subclasses implement the structure and value
 * methods. push does no bounds check, so ensureCapacity must run before it, or a full stack throws
 * ArrayIndexOutOfBoundsException. getPath turns the live stack into a path string used in error
 * messages.
 */
package json.stream;

import app.training.TrainingPlanUtils;
import com.squareup.moshi.JsonDataException;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.Arrays;

public abstract class JsonStreamWriter implements Closeable, Flushable {
  public boolean serializeNulls;

  /**
   * The nesting stack. It starts with room for 32 levels and is doubled on demand, up to 256
   * levels.
   */
  public int size = 0;
  public int[] scopes = new int[32];
  public String[] names = new String[32];
  public int[] indices = new int[32];

  public int deferredIndex = -1;

  /**
   * Does nothing until size reaches the capacity. At a full 256 it throws JsonDataException with
   * the current path instead of doubling again.
   */
  public final void ensureCapacity() {
    if (size != scopes.length) return;
    if (size == 256) {
      throw new JsonDataException(
          "Nesting too deep at " + getPath() + ": circular reference?");
    }
    scopes = Arrays.copyOf(scopes, scopes.length * 2);
    names = Arrays.copyOf(names, names.length * 2);
    indices = Arrays.copyOf(indices, indices.length * 2);
    // A JsonValueWriter's stack array is doubled here too, so it stays as long as the other
    // arrays.
    if (this instanceof JsonValueWriter) {
      JsonValueWriter jsonValueWriter = (JsonValueWriter) this;
      jsonValueWriter.stack = Arrays.copyOf(jsonValueWriter.stack, jsonValueWriter.stack.length * 2);
    }
  }

  public final void push(int newScope) {
    scopes[size++] = newScope;
  }

  /**
   * Returns the innermost scope; an empty stack is reported as a closed writer.
   */
  public final int peekScope() {
    int stackSize = size;
    if (stackSize == 0) {
      throw new IllegalStateException("JsonWriter is closed.");
    }
    return scopes[stackSize - 1];
  }

  public abstract JsonStreamWriter beginArray() throws IOException;

  public abstract JsonStreamWriter endArray() throws IOException;

  public abstract JsonStreamWriter beginObject() throws IOException;

  public abstract JsonStreamWriter endObject() throws IOException;

  public abstract JsonStreamWriter name(String name) throws IOException;

  public abstract JsonStreamWriter nullValue() throws IOException;

  public abstract JsonStreamWriter stringValue(String value) throws IOException;

  public abstract JsonStreamWriter numberValue(Number value) throws IOException;

  public abstract JsonStreamWriter value(boolean value) throws IOException;

  public abstract JsonStreamWriter longValue(long value) throws IOException;

  public abstract JsonStreamWriter doubleValue(double value) throws IOException;

  public final String getPath() {
    return TrainingPlanUtils.buildJsonPath(names, scopes, indices, size);
  }
}
