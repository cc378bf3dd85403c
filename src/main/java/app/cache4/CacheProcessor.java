package app.cache4;

/**
 * The processor type of the cache; the no-op processors (NoOpProcessorB, C, F) implement it and
 * declare nothing of their own.
 */
public interface CacheProcessor {
}
