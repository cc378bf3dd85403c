package app.bridge7;

import com.samsung.android.sdk.health.data.n0_2;
import com.samsung.android.sdk.health.data.response.DeviceResponse;
import com.samsung.android.sdk.health.data.v_2;

import java.util.List;
import java.util.function.Function;

// Stays out: R8-merged lambdas of the unserved Samsung Health SDK (minified n0_2.a / v_2.a); no target exists and nothing in the app builds this class.
public final class ListResponseMapper implements Function {
    public final int switching_field;

    public ListResponseMapper(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Selector 0 expects a List and calls n0_2.a; any other value expects a DeviceResponse for
        // v_2.a, and a mismatched input throws on the cast.
        switch (this.switching_field) {
            case 0:
                return n0_2.a((List) obj);
            default:
                return v_2.a((DeviceResponse) obj);
        }
    }
}
