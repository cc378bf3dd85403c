package io.sentry.core.transport;

/**
 * Turns what a transport sends into the JSON text of the request body.
 */
public interface Serializer<T> {
    String toJson(T t);
}
