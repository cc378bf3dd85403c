/*
 * holds a LoadPath cache keyed by MultiClassKey, a pending key swapped atomically, and the
 * EMPTY_RESULT placeholder.
 */
package app.registry2;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DefaultEngineCache {
    /**
     * every type is Object and the single DecodePath has an empty decoder list and a
     * UnitTranscoder, so this non-null value offers no decoder.
     */
    public static final LoadPath<?, ?, ?> EMPTY_RESULT =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
                            Collections.emptyList(), new UnitTranscoder<>(), null)),
                    null);
    /**
     * ArrayMap has no locking of its own.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> pendingKey = new AtomicReference<>();
}
