/*
 * Finds an adapter object for a class by a naming rule and returns whatever that adapter supplies,
 * turning any failure into a RedJsonException. The adapter's constructor and the adapter instance
 * are both cached per class in concurrent maps, so later calls for the same class reuse the stored
 * instance without reflection.
 */
package com.lorvodex.redjson;


import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.tasks3.StringBuilderUtils;

import app.io.ThrowingSupplier;

public final class RedJson {
    public static final Map<Class<?>, Constructor<?>> constructors = new ConcurrentHashMap<>();
    public static final Map<Class<?>, ThrowingSupplier<?>> adapters = new ConcurrentHashMap<>();
    public static class RedJsonException extends Exception {

        public RedJsonException(String message, Throwable cause) {
            super(message, cause);
        }

        public RedJsonException(String message) {
            super(message);
        }

    }

    // Adapters are generated classes named "<class>RedJsonAdapter", created reflectively and cached
    public static ThrowingSupplier<?> getAdapter(Class<?> cls) throws Exception {
        ThrowingSupplier<?> adapter = adapters.get(cls);
        if (adapter == null) {
            Constructor<?> constructor = constructors.get(cls);
            if (constructor == null) {
                // For a class a.b.Foo this loads a.b.FooRedJsonAdapter; getConstructor finds only
                // a public no-argument constructor, otherwise NoSuchMethodException is thrown and
                // fromJson reports it as a new RedJsonException.
                Class<?> adapterClass = Class.forName(cls.getName() + "RedJsonAdapter");
                constructor = adapterClass.getConstructor();
                constructors.put(cls, constructor);
            }
            adapter = (ThrowingSupplier<?>) constructor.newInstance();
            adapters.put(cls, adapter);
        }
        return adapter;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws RedJsonException {
        // A null reference, the literal text "null" and blank input all give null without touching
        // the adapter.
        if (json == null || "null".equals(json) || json.trim().length() == 0) {
            return null;
        }
        try {
            ThrowingSupplier<?> adapter = getAdapter(cls);
            long startTime = System.nanoTime();
            T ret = (T) adapter.get();
            long endTime = System.nanoTime();
            return ret;
        } catch (Exception e) {
            String errorPrefix = "No TypeAdapter found for class: ".concat(cls.getSimpleName());
            // A RedJsonException thrown directly, or carried as the cause as when a reflective
            // call wraps it, is rethrown unchanged; anything else becomes a new RedJsonException
            // made of the prefix plus the original message.
            if ((e instanceof RedJsonException)) {
                throw ((RedJsonException) e);
            } else if ((e.getCause() instanceof RedJsonException)) {
                throw ((RedJsonException) e.getCause());
            } else {
                String message = StringBuilderUtils.concatStrings(errorPrefix, ", e: ").append(e.getMessage()).toString();
                throw new RedJsonException(message);
            }
        }
    }
}
