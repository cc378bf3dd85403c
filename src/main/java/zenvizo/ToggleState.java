/*
 * Holds a fixed enabled flag and a started flag that begins false and, being atomic, can be tested
 * and set in one step.
 */
package zenvizo;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ToggleState {
  public final boolean enabled;
  public final AtomicBoolean started;

  public ToggleState(final boolean enabled) {
    this.enabled = enabled;
    this.started = new AtomicBoolean(false);
  }
}
