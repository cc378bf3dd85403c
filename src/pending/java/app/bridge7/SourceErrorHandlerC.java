package app.bridge7;

import com.samsung.android.sdk.health.data.c0_2;
import com.samsung.android.sdk.health.data.c_2;
import com.samsung.android.sdk.health.data.s0_2;

import java.util.function.Consumer;

// Stays out: R8-merged lambdas of the unserved Samsung Health SDK (minified c0_2 / s0_2); no target exists and nothing in the app builds this class.
public final class SourceErrorHandlerC implements Consumer {
    public final c_2 source;

    public SourceErrorHandlerC(c_2 source, int i) {
        this.switching_field = i;
        this.source = source;
    }

    public final int switching_field;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Selector 0 hands the source and error to c0_2.f, any other value to s0_2.d; the consumed
        // value must be a Throwable.
        switch (this.switching_field) {
            case 0:
                c0_2.f(this.source, (Throwable) obj);
                return;
            default:
                s0_2.d(this.source, (Throwable) obj);
                return;
        }
    }
}
