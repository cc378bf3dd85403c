/*
 * Implements CacheProcessor with an empty body, declaring no fields or methods.
 */
package app.cache4;

public final class NoOpProcessorC implements CacheProcessor {}
