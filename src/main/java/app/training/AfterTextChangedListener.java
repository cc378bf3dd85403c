/*
 * Bridges a Kotlin one-argument function to a text watcher, overriding only the after-change hook;
 * the other hooks keep TextWatcherAdapter's behaviour.
 */
package app.training;

import android.text.Editable;

import textwatch.TextWatcherAdapter;

import kotlin.jvm.functions.Function1;

//文本变化后，把非空的Editable交给回调

public final class AfterTextChangedListener extends TextWatcherAdapter {
    public final Function1 callback;

    public AfterTextChangedListener(final Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // The callback's return value is ignored.
        if (editable != null) {
            callback.invoke(editable);
        }
    }
}
