/*
 * Keeps transcoders keyed by source and result class, and answers which result classes a resource
 * class can be turned into for a requested target type. Lookups hold the registry's monitor.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TranscoderRegistry {
    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> resultClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> sourceClass, Class<R> resultClass, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }
    }

    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public final synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> resourceClass, Class<R> transcodeClass) {
        List<Class<R>> result = new ArrayList<>();

        // When the target already accepts the resource class, only the target is returned; e.g.
        // resource Bitmap with target Object gives [Object].
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            result.add(transcodeClass);
        } else {
            Iterator<TranscoderEntry<?, ?>> iterator = this.transcoders.iterator();

            while (iterator.hasNext()) {
                TranscoderEntry<?, ?> entry = iterator.next();
                boolean matches = false;

                // An entry fits when its source is the resource class or a supertype of it, and
                // its result is the target or a subtype; e.g. an entry from Bitmap to byte[] gives
                // [byte[]].
                if (entry.sourceClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.resultClass)) {
                    matches = true;
                }

                if (matches) {
                    // Each result class is kept once, in list order; if no entry fits, the list
                    // comes back empty.
                    if (!result.contains(entry.resultClass)) {
                        result.add((Class<R>) entry.resultClass);
                    }
                }
            }
        }

        return result;
    }
}
