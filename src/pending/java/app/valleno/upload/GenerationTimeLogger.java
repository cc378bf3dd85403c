package app.valleno.upload;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;

import app.log.AppLog;
import app.coroutines.u0_2;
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
        hb0.f_2.f(LifecycleOwnerKt.getLifecycleScope(homeValleNoGaoDeFragment.getViewLifecycleOwner()), u0_2.b, null, new DelayedMapRefreshA(homeValleNoGaoDeFragment, null), 2);
        return Unit.INSTANCE;
    }
}
