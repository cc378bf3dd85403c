/*
 * A shared, stateless Function1 that takes a Throwable, discards it and returns Unit.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThrowableIgnoringCallback implements Function1 {
   public static final ThrowableIgnoringCallback INSTANCE = new ThrowableIgnoringCallback();

   @Override
   public final Object invoke(Object it) {
      // The cast still throws ClassCastException for a non-Throwable argument, while null passes
      // through.
      Throwable error = (Throwable)it;
      return Unit.INSTANCE;
   }
}
