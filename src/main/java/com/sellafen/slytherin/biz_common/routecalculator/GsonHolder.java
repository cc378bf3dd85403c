/*
 * Gives each thread its own Gson, created on that thread's first get() call.
 */
package com.sellafen.slytherin.biz_common.routecalculator;

import com.google.gson.Gson;

public final class GsonHolder extends ThreadLocal<Gson> {
    @Override
    public final Gson initialValue() {
        return new Gson();
    }
}
