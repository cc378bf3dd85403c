package app.bridge7;

import com.samsung.android.sdk.health.data.a0_2;
import com.samsung.android.sdk.health.data.response.DeviceResponse;
import com.samsung.android.sdk.health.data.x;

import java.util.function.Function;

// Stays out: R8-merged lambdas of the unserved Samsung Health SDK (minified a0_2.a / x.a); no target exists and nothing in the app builds this class.
public final class ResponseMapper implements Function {
    public final int switching_field;

    public ResponseMapper(int i) {
        this.switching_field = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any value other than 0 selects x.a instead of a0_2.a; in both cases the input must be a
        // DeviceResponse or the cast throws.
        switch (this.switching_field) {
            case 0:
                return a0_2.a((DeviceResponse) obj);
            default:
                return x.a((DeviceResponse) obj);
        }
    }
}
