package app.datasource;

import render.Result2;

public interface ValueResolver {
    /**
     * Looks up a value by reference key and reports any failure through Result2.
     */
    Result2<Object> resolve(String key);
}
