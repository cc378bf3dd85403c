/*
 * Writes each key and value it receives to one Parcel as two consecutive strings, so a
 * Map<String,String> forEach fills the parcel with alternating keys and values that must be read
 * back in the same pairs.
 */
package app.belsavo;

import android.os.Parcel;

import java.util.function.BiConsumer;

public final class ParcelPairConsumer implements BiConsumer {
    public final int kind;
    public final Parcel parcel;

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // the AIDL stubs' map-entry lambdas (com.xiaomi.NetworkBoost, not served) written out
                this.parcel.writeString((String) obj);
                this.parcel.writeString((String) obj2);
                return;
            default:
                this.parcel.writeString((String) obj);
                this.parcel.writeString((String) obj2);
                return;
        }
    }

    public ParcelPairConsumer(Parcel parcel2, int i) {
        this.kind = i;
        this.parcel = parcel2;
    }
}
