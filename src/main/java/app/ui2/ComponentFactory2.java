/*
 * Callback whose invoke picks its work by mode. Mode 0 builds a new NoSlotBottomGoNextViewAdapter
 * on the stored context. Every other mode finishes the context's activity, when the context is
 * one, and returns Unit.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextView;
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextViewAdapter;

public final class ComponentFactory2 implements Function0 {
   public final int mode;
   public final Context context;

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Context context = this.context;
      switch (mode) {
         case 0: {
            return new NoSlotBottomGoNextViewAdapter(context);
         }
         default: {
            Activity activity;
            // A context that is not an Activity, including null, leaves nothing to finish, so only
            // the Unit result remains.
            if (context instanceof Activity) {
               activity = (Activity) context;
            } else {
               activity = null;
            }
            if (activity != null) {
               activity.finish();
            }
            return Unit.INSTANCE;
         }
      }
   }

   public ComponentFactory2(Context context, int mode) {
      this.mode = mode;
      this.context = context;
   }
}
