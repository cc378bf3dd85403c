package app.bridge7;

import com.samsung.android.sdk.health.data.r0;
import com.samsung.android.sdk.health.data.response.DeviceResponse;
import com.samsung.android.sdk.health.data.w;

import java.util.List;
import java.util.function.Function;

// Stays out: R8-merged lambdas of the unserved Samsung Health SDK (minified r0.a / w.a); no target exists and nothing in the app builds this class.
public final class ListResponseMapperB implements Function {
    public final int switching_field;

    public ListResponseMapperB(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Selector 0 expects a List and calls r0.a; any other value expects a DeviceResponse for
        // w.a, and a mismatched input throws on the cast.
        switch (this.switching_field) {
            case 0:
                return r0.a((List) obj);
            default:
                return w.a((DeviceResponse) obj);
        }
    }
}
