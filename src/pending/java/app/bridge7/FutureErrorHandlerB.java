package app.bridge7;

import com.samsung.android.sdk.health.data.b_2;
import com.samsung.android.sdk.health.data.c0_2;
import com.samsung.android.sdk.health.data.c_2;
import com.samsung.android.sdk.health.data.s0_2;

import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

// Stays out: R8-merged lambdas of the unserved Samsung Health SDK (minified c0_2 / s0_2 on its futures); no target exists and nothing in the app builds this class.
public final class FutureErrorHandlerB implements Consumer {
    public final FutureTask task;

    public FutureErrorHandlerB(FutureTask futureTask, int i) {
        this.switching_field = i;
        this.task = futureTask;
    }

    public final int switching_field;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Selector 0 needs a task that is also a c_2, any other value needs a b_2, or the cast
        // fails; the consumed value must be a Throwable.
        switch (this.switching_field) {
            case 0:
                c0_2.e((c_2) this.task, (Throwable) obj);
                return;
            default:
                s0_2.a((b_2) this.task, (Throwable) obj);
                return;
        }
    }
}
