/*
 * A coroutine Job slot plus the lock callers hold while reading or replacing it.
 */
package app.media3;

import kotlinx.coroutines.Job;

import app.scope.ApplicationScope;

public final class JobHolder {
   public final Object lock = new Object();
   public Job job;

   public JobHolder() {
      ApplicationScope scope = ApplicationScope.instance;
   }
}
