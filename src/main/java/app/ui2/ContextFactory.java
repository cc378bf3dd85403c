package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore;

import view.CharacterView;

public final class ContextFactory implements Function0 {
   public final int mode;
   public final Context context;

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Context context = this.context;
      // Mode 0 has nothing to make (below). Mode 1 returns a Boolean for whether
      // a stored marker exists. Other modes return a new ImageView.
      switch (mode) {
         case 0:
            // image3.ActivityController is in no file or library; no caller asks for mode 0.
            throw new UnsupportedOperationException("ActivityController");
         case 1:
            return new AndroidAtomicRunRecoveryBlockMarkerStore(context).read() != null;
         default: {
            int style = CharacterView.DEFAULT_VALUE;
            return new ImageView(context);
         }
      }
   }

   public ContextFactory(Context context, int mode) {
      this.mode = mode;
      this.context = context;
   }
}
