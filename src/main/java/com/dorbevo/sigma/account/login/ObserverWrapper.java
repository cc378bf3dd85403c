/*
 * Adapts a Kotlin one-argument function into a LiveData Observer that forwards each value to it,
 * with equality and hashing taken from the wrapped function so two wrappers around one function
 * compare equal.
 */
package com.dorbevo.sigma.account.login;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

public final class ObserverWrapper implements Observer, FunctionAdapter {
   public final Function1 function;
   
   public ObserverWrapper(Function1 function) {
      this.function = function;
   }
   
   @Override
   public final void onChanged(Object p1) {
      this.function.invoke(p1);
   }
   
   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }
   
   @Override
   public final boolean equals(Object other) {
      boolean var2;
      // Any object that is not both an Observer and a FunctionAdapter, a plain Observer included,
      // compares unequal.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         var2 = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
      } else {
         var2 = false;
      }
      
      return var2;
   }
   
   @Override
   public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
