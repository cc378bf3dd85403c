package com.facebook.react.infra.nsr.engine;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CatalystInstance that does no work. Methods do nothing or return empty strings, an empty
 * collection, false or null. Only the extra-info map keeps state.
 */
public class NSRCatalyInstanceImpl implements CatalystInstance {

    /**
     * Starts non-null. getExtraInfo returns this same map, so changes a caller makes through it
     * are seen by putExtraInfoItem and later reads.
     */
    private Map<Object, Object> extraInfo = new HashMap<>();
    @Override
    public void addBridgeIdleDebugListener(@NonNull NotThreadSafeBridgeIdleDebugListener listener) {

    }

    @Override
    public void addJSIModules(@NonNull List<JSIModuleSpec> jsiModuleSpecs) {

    }

    @Override
    public void callFunction(@NonNull String module, @NonNull String method, @NonNull NativeArray arguments) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void extendNativeModules(@NonNull NativeModuleRegistry modules) {

    }

    @NonNull
    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public String getDeepLink() {
        return "";
    }

    @NonNull
    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public Map<Object, Object> getExtraInfo() {
        return extraInfo;
    }

    @Nullable
    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public Object getImageCallerContext() {
        return null;
    }

    @NonNull
    @Override
    public CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    @NonNull
    @Override
    public JSIModule getJSIModule(@NonNull JSIModuleType moduleType) {
        return null;
    }

    @NonNull
    @Override
    public <T extends JavaScriptModule> T getJSModule(@NonNull Class<T> jsInterface) {
        return null;
    }

    @NonNull
    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return null;
    }

    @NonNull
    @Override
    public CallInvokerHolder getNativeCallInvokerHolder() {
        return null;
    }

    @NonNull
    @Override
    public <T extends NativeModule> T getNativeModule(@NonNull Class<T> nativeModuleInterface) {
        return null;
    }

    @Nullable
    @Override
    public NativeModule getNativeModule(@NonNull String moduleName) {
        return null;
    }

    @NonNull
    @Override
    public Collection<NativeModule> getNativeModules() {
        // An empty list rather than null, so callers can iterate the result without a check.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return null;
    }

    @NonNull
    @Override
    public RuntimeExecutor getRuntimeExecutor() {
        return null;
    }

    @NonNull
    @Override
    public RuntimeScheduler getRuntimeScheduler() {
        return null;
    }

    @NonNull
    @Override
    public String getSourceURL() {
        return "";
    }

    @Override
    public void handleMemoryPressure(int i) {

    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(@NonNull Class<T> nativeModuleInterface) {
        // Always false, which matches both getNativeModule overloads returning null.
        return false;
    }

    @Override
    public boolean hasRunJSBundle() {
        // Always false: runJSBundle and the load methods do nothing, so no bundle ever runs.
        return false;
    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void increaseWaitingUIOperationCount() {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void invokeCallback(int i, @NonNull NativeArrayInterface nativeArrayInterface) {

    }

    @Override
    public boolean isDestroyed() {
        // Always false, even after destroy, because destroy records nothing.
        return false;
    }

    @NonNull
    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public String jniGetRemoteModuleConfig() {
        return "";
    }

    @Override
    public void loadScriptFromAssets(@NonNull AssetManager assetManager, @NonNull String s, boolean b) {

    }

    @Override
    public void loadScriptFromFile(@NonNull String s, @NonNull String s1, boolean b) {

    }

    @Override
    public void loadSplitBundleFromFile(@NonNull String s, @NonNull String s1) {

    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void putExtraInfoItem(@NonNull Object key, @NonNull Object value) {
        // Creates the map if it is null, so the put below always has a map to write to.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }

        // A key that is already present has its value replaced, as with any HashMap put.
        extraInfo.put(key, value);
    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void reduceWaitingUIOperationCount() {

    }

    @Override
    public void registerSegment(int i, @NonNull String s) {

    }

    @Override
    public void removeBridgeIdleDebugListener(@NonNull NotThreadSafeBridgeIdleDebugListener listener) {

    }

    @Override
    public void runJSBundle() {

    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void setDeepLink(@NonNull String s) {

    }

    @Override
    public void setGlobalVariable(@NonNull String s, @NonNull String s1) {

    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void setImageCallerContext(@Nullable Object o) {

    }

    // A member of the React Native fork's CatalystInstance; the served one lacks it.
    public void setNSREngine(boolean b) {

    }

    @Override
    public void setSourceURLs(@NonNull String s, @NonNull String s1) {

    }

    @Override
    public void setTurboModuleManager(@NonNull JSIModule jsiModule) {

    }
}
