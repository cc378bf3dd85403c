/*
 * holds a list of type and Encoder pairs; each TypeEntry keeps its Encoder in the field named
 * decoder.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

public final class TypeEntries {
    public final List<TypeEntry<?>> entries = new ArrayList<>();

    public static final class TypeEntry<T> {
        public final Class<T> type;
        public final Encoder<T> decoder;

        public TypeEntry(Class<T> cls, Encoder<T> decoder) {
            this.type = cls;
            this.decoder = decoder;
        }
    }
}
