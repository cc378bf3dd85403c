package app.registry2;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import app.keys.Key;
import app.transcode.PathSegmentExtractor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DefaultEngineCache {
    public static final LoadPath<?, ?, ?> EMPTY_RESULT =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(new DecodePath<>(Object.class, Object.class, Object.class,
                            Collections.emptyList(), new PathSegmentExtractor(), null)),
                    null);
    public final ArrayMap<Key, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    public final AtomicReference<Key> pendingKey = new AtomicReference<>();
}
