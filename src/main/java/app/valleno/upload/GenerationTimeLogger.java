/*
 * Runs when drawing completes. It logs the milliseconds elapsed since val$startTm and then starts
 * DelayedMapRefreshA in a coroutine on the IO dispatcher. For example, with a start of 1000 and a
 * current time of 1350, it logs 350.
 */
package app.valleno.upload;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GenerationTimeLogger implements Function0 {
    public final HomeValleNoGaoDeFragment this$0;
    public final long val$startTm;

    public GenerationTimeLogger(long j, HomeValleNoGaoDeFragment homeValleNoGaoDeFragment) {
        this.val$startTm = j;
        this.this$0 = homeValleNoGaoDeFragment;
    }

    @Override
    public final Object invoke() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AppLog.logDebug("HomeValleNoGaoDeFragment", "国家绘制完成耗时time = " + (jCurrentTimeMillis - this.val$startTm));
        com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment homeValleNoGaoDeFragment = this.this$0;
        // The job is scoped to the view lifecycle, so it is cancelled when the fragment's view is
        // destroyed. getViewLifecycleOwner throws if the fragment has no view.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeValleNoGaoDeFragment.getViewLifecycleOwner()), kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SetupMapContinuation.DelayedMapRefreshA(homeValleNoGaoDeFragment).invoke(continuation));
        return Unit.INSTANCE;
    }
}
