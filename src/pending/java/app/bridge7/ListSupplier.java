package app.bridge7;

import com.samsung.android.sdk.health.data.c_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Stays out: case 0 is the unserved Samsung Health SDK's static c_2.a() (the stub's c_2 has only the instance a(onSuccess, onError)); nothing in the app builds this class.
public final class ListSupplier implements Callable {
    public final int switching_field;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only 0 delegates to c_2.a(); every other value returns a new, empty ArrayList on each
        // call, never a shared one.
        switch (this.switching_field) {
            case 0:
                return c_2.a();
            default:
                return new ArrayList();
        }
    }

    public ListSupplier(int i) {
        this.switching_field = i;
    }
}
