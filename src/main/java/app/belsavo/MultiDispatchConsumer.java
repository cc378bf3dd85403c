/*
 * Adapts a two-argument callback to BiConsumer, with the kind fixed at construction choosing what
 * accept does. Kinds 0 and 1 treat target as a Parcel and write each pair as two consecutive
 * strings, as when a string map's forEach fills a parcel. Any other kind treats target as a Kotlin
 * Function2 and passes both arguments to it.
 */
package app.belsavo;

import android.os.Parcel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import app.bridge10.UploadRecord;
import app.bridge10.VideoBridge;
import kotlin.jvm.functions.Function2;

public final class MultiDispatchConsumer implements BiConsumer {
    public final int kind;
    public final Object target;

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // the AIDL stubs' map-entry lambdas (com.xiaomi.NetworkBoost, not served) written out
                ((Parcel) this.target).writeString((String) obj);
                ((Parcel) this.target).writeString((String) obj2);
                return;
            case 1:
                ((Parcel) this.target).writeString((String) obj);
                ((Parcel) this.target).writeString((String) obj2);
                return;
            default:
                // target must match kind: a target that is not a Function2 throws
                // ClassCastException here.
                Function2 action = (Function2) this.target;
                ConcurrentHashMap<String, UploadRecord> records = VideoBridge.uploadsById;
                action.invoke(obj, obj2);
                return;
        }
    }

    public MultiDispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
