/*
 * Holds a fixed 105000 ms (105 s) timeout, the main dispatcher and a started flag that begins
 * false; because the flag is atomic, compareAndSet on it lets only one caller switch it on.
 */
package app.bridge5;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class TimeoutState {
   public final long timeoutMs = 105000L;
   public final MainCoroutineDispatcher dispatcher;
   public final AtomicBoolean started;

   public TimeoutState() {
      this(0);
   }

   public TimeoutState(int defaults) {
      MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
      this.dispatcher = mainDispatcher;
      this.started = new AtomicBoolean(false);
   }
}
