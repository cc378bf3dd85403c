/*
 * Implements EventDispatcher with every method left empty. Dispatched events are dropped, and
 * listener and emitter registrations are not stored. Because nothing is kept between calls, it can
 * be passed anywhere an EventDispatcher is required, with no setup or teardown order.
 */
package com.facebook.react.infra.nsr.engine;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.events.BatchEventDispatchedListener;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.RCTModernEventEmitter;

public class NSREmptyEventDispatcher implements EventDispatcher {
    @Override
    public void addBatchEventDispatchedListener(@NonNull BatchEventDispatchedListener listener) {

    }

    @Override
    public void addListener(@NonNull EventDispatcherListener listener) {

    }

    @Override
    public void dispatchAllEvents() {

    }

    /**
     * The event is neither queued nor delivered, so a later dispatchAllEvents call has nothing to
     * flush.
     */
    @Override
    public void dispatchEvent(@NonNull Event event) {

    }

    @Override
    public void onCatalystInstanceDestroyed() {

    }

    /**
     * Both registerEventEmitter overloads ignore the emitter, so unregisterEventEmitter never has
     * anything to remove.
     */
    @Override
    public void registerEventEmitter(int type, @NonNull RCTEventEmitter emitter) {

    }

    @Override
    public void registerEventEmitter(int type, @NonNull RCTModernEventEmitter emitter) {

    }

    @Override
    public void removeBatchEventDispatchedListener(@NonNull BatchEventDispatchedListener listener) {

    }

    @Override
    public void removeListener(@NonNull EventDispatcherListener listener) {

    }

    @Override
    public void unregisterEventEmitter(int type) {

    }
}
