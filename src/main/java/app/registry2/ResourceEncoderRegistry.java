/*
 * keeps ResourceEncoder entries in a list and picks one for a resource class.
 */
package app.registry2;

import java.util.ArrayList;
import java.util.List;

import options.ResourceEncoder;

public final class ResourceEncoderRegistry {
    public final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public static final class EncoderEntry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public EncoderEntry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    public final synchronized <Z> ResourceEncoder<Z> findEncoder(Class<Z> resourceClass) {
        int size = this.encoders.size();

        for (int i = 0; i < size; ++i) {
            EncoderEntry<?> entry = this.encoders.get(i);
            // the first entry whose type is resourceClass or a supertype wins: with Object listed
            // before String, findEncoder(String.class) returns the Object encoder; no match
            // returns null.
            if (entry.type.isAssignableFrom(resourceClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }

        return null;
    }
}
