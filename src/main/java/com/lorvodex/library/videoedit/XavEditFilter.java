/*
 * Wraps a native edit filter in a Java object. Each instance method checks invalidObject() and
 * then passes the inherited m_internalObject handle to a matching private native method. When the
 * check fails, the method returns a neutral value instead of calling native code. Instances come
 * from the static createFilter factory and are released through destroy. The zeus-prefixed methods
 * load effects, sprites and text into the filter and adjust animations and properties addressed by
 * a target_prefab string. The static zeus setters need no instance, and two property getters
 * return their result through a RetValue and report failure to an IGetValueListener.
 */
package com.lorvodex.library.videoedit;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavZeusUpperInfoListener;
import com.lorvodex.library.videoedit.internal.XavObject;

public class XavEditFilter extends XavObject {

    /**
     * Log tag used by defaultGetValueCbk; the anonymous class refers to it as XavEditFilter.TAG.
     */
    private static String TAG = "XavEditFilter";
    /**
     * Fallback listener used when a caller passes null to zeusGetFloatPropertyValue or
     * zeusGetPropertyValueWithIndex, so both can call OnError without a null check.
     */
    private IGetValueListener defaultGetValueCbk = new IGetValueListener() {
        @Override
        public void OnError(int errCode, String errMsg) {
            // Logs only the message under TAG; errCode is dropped, so every failure looks the same
            // in the log apart from its text.
            ComparisonHelper.logError(XavEditFilter.TAG, "Missing error message: '" + errMsg + "'");
        }
    };

    /**
     * Failure callback for the two zeus property getters; every shown call passes -1 as errCode,
     * with text saying whether the object check or the native call failed.
     */
    public interface IGetValueListener {
        public void OnError(int errCode, String errMsg);
    }

    /**
     * Out-parameter holder: a getter creates one, passes it to a native call, and on success reads
     * floatValue or stringValue back. If the native side reports success without writing a field,
     * the defaults 0.0f and "" are what the caller receives.
     */
    public class RetValue {
        public float floatValue = 0.0f;
        public String stringValue = "";

        /**
         * Private, so only this class's own getters can create holders.
         */
        private RetValue() {}
    }

    /**
     * An empty id returns null without touching native code, and a null id throws
     * NullPointerException from isEmpty(). Otherwise native code builds the Java object, and
     * whatever it returns, null included, goes back to the caller unchanged.
     */
    public static XavEditFilter createFilter(String filterId) {
        if (filterId.isEmpty()) {
            return null;
        }

        return nativeCreateFilter(filterId);
    }

    public String getFilterId() {
        // Every instance method starts with this guard. On an invalid object the getters return a
        // neutral value ("" here, and 0, false or null elsewhere), which callers cannot tell apart
        // from a real result.
        if (invalidObject()) {
            return "";
        }

        return nativeGetFilterId(m_internalObject);
    }

    public long getEffectIn() {
        if (invalidObject()) {
            return 0;
        }

        return nativeGetEffectIn(m_internalObject);
    }

    /**
     * Returns the native success flag; false also means the object was invalid and nothing was
     * sent.
     */
    public boolean setEffectIn(long effectIn) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetEffectIn(m_internalObject, effectIn);
    }

    public long getEffectOut() {
        if (invalidObject()) {
            return 0;
        }

        return nativeGetEffectOut(m_internalObject);
    }

    public boolean setEffectOut(long effectOut) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetEffectOut(m_internalObject, effectOut);
    }

    /**
     * Unlike getFilterId, the invalid case returns null rather than "", so callers must handle
     * null as well as native results.
     */
    public String getParamStringValue(String paramName) {
        if (invalidObject()) {
            return null;
        }

        return nativeGetParamStringValue(m_internalObject, paramName);
    }

    /**
     * The native call returns a long, and the cast keeps only its low 32 bits; for example
     * 4294967297 (2^32 + 1) would come back as 1.
     */
    public int getParamIntValue(String paramName) {
        if (invalidObject()) {
            return 0;
        }

        return (int) nativeGetParamIntValue(m_internalObject, paramName);
    }

    public boolean getParamBoolValue(String paramName) {
        if (invalidObject()) {
            return false;
        }

        return nativeGetParamBoolValue(m_internalObject, paramName);
    }

    public float getParamFloatValue(String paramName) {
        if (invalidObject()) {
            return 0.0f;
        }

        return nativeGetParamFloatValue(m_internalObject, paramName);
    }

    /**
     * rebuild is forwarded to native code unchanged; it is the only setter here that takes such a
     * flag.
     */
    public boolean setParamStringValue(String paramName, String value, boolean rebuild) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetParamStringValue(m_internalObject, paramName, value, rebuild);
    }

    /**
     * The int is widened to the long parameter of nativeSetParamIntValue, so every int value
     * passes without loss.
     */
    public boolean setParamIntValue(String paramName, int value) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetParamIntValue(m_internalObject, paramName, value);
    }

    public boolean setParamBoolValue(String paramName, boolean value) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetParamBoolValue(m_internalObject, paramName, value);
    }

    public boolean setParamFloatValue(String paramName, float value) {
        if (invalidObject()) {
            return false;
        }

        return nativeSetParamFloatValue(m_internalObject, paramName, value);
    }

    /**
     * Adds one keyframe for paramName at timestamp; clearKeyFrames below takes no parameter name
     * and acts on the filter as a whole.
     */
    public boolean addKeyFrame(String paramName, long timestamp, float value) {
        if (invalidObject()) {
            return false;
        }

        return nativeAddKeyFrame(m_internalObject, paramName, timestamp, value);
    }

    public boolean clearKeyFrames() {
        if (invalidObject()) {
            return false;
        }

        return nativeClearKeyFrames(m_internalObject);
    }

    public boolean isTrackEffectRenderBeforeBackground() {
        if (invalidObject()) {
            return false;
        }
        return nativeIsTrackEffectRenderBeforeBackground(m_internalObject);
    }

    /**
     * Returns void, so on an invalid object the call is silently skipped and the caller gets no
     * signal that nothing changed.
     */
    public void setTrackEffectRenderBeforeBackground(boolean enabled) {
        if (invalidObject()) {
            return;
        }
        nativeSetTrackEffectRenderBeforeBackground(m_internalObject, enabled);
    }

    // Zeus Effect Begin


    public boolean zeusApplyAnimation(String target_prefab, String animation_domain, int animation_type) {
        // Returns false before any native work when the object is invalid; otherwise the boolean
        // is the native result.
        if (invalidObject()) {
            return false;
        }
        return nativeZeusApplyAnimation(m_internalObject, target_prefab, animation_domain, animation_type);
    }

    /**
     * Static and unguarded, so it can be called without any filter instance.
     */
    public static String zeusGeneratePrefabUUID() {
        return nativeZeusGeneratePrefabUUID();
    }

    public int zeusApplyAnimationAndReturnIndex(String target_prefab, String animation_domain) {
        // Uses -1 to signal an invalid object, unlike the false or "" of its sibling methods.
        if (invalidObject()) {
            return -1;
        }
        return nativeZeusApplyAnimationAndReturnIndex(m_internalObject, target_prefab, animation_domain);
    }

    /**
     * The index sits between target_prefab and animation_domain, the same order as the native
     * signature, so the two must change together.
     */
    public boolean zeusApplyAnimationWithIndex(String target_prefab, int animation_index, String animation_domain, int animation_type) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusApplyAnimationWithIndex(m_internalObject, target_prefab, animation_index, animation_domain, animation_type);
    }

    public boolean zeusContinueAnimation(String target_prefab) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusContinueAnimation(m_internalObject, target_prefab);
    }

    public boolean zeusDeleteAnimation(String target_prefab) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusDeleteAnimation(m_internalObject, target_prefab);
    }

    public boolean zeusDeleteAnimationAtIndex(String target_prefab, int animation_index) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusDeleteAnimationAtIndex(m_internalObject, target_prefab, animation_index);
    }

    public boolean zeusDeletePrefab(String target_prefab) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusDeletePrefab(m_internalObject, target_prefab);
    }

    public float zeusGetFloatPropertyValue(String target_prefab, String property_name, IGetValueListener cbk) {
        // A null listener is replaced first, so the OnError calls below never dereference null.
        if (cbk == null) {
            cbk = defaultGetValueCbk;
        }
        // Returns 0.0f on error, but 0.0f is also a possible property value, so the listener is
        // the only way to tell a failure apart.
        if (invalidObject()) {
            cbk.OnError(-1, "invalidObject for zeusGetFloatPropertyValue");
            return 0.0f;
        }
        // A fresh holder is made on each call, so repeated calls never see each other's results.
        RetValue value = new RetValue();
        // A false native return counts as failure and the holder is not read.
        if (!nativeZeusGetFloatPropertyValue(m_internalObject, target_prefab, property_name, value)) {
            cbk.OnError(-1, "nativeZeusGetFloatPropertyValue return error");
            return 0.0f;
        }
        return value.floatValue;
    }

    public String zeusLoadEffect(String effect_path, String effect_dir, int begin_time, int end_time) {
        if (invalidObject()) {
            return "";
        }
        return nativeZeusLoadEffect(m_internalObject, effect_path, effect_dir, begin_time, end_time);
    }

    /**
     * Forwards with effect_dir "". The one-argument form below also fixes the times:
     * zeusLoadEffect(p) becomes zeusLoadEffect(p, "", 0, -1) and then one native call with those
     * values.
     */
    public String zeusLoadEffect(String effect_path, int begin_time, int end_time) {
        return zeusLoadEffect(effect_path, "", begin_time, end_time);
    }

    public String zeusLoadEffect(String effect_path) {
        return zeusLoadEffect(effect_path, "", 0, -1);
    }

    /**
     * tag_in_editor is passed unchanged; the no-argument overload below passes "".
     */
    public String zeusLoadEmptyEffect(String tag_in_editor) {
        if (invalidObject()) {
            return "";
        }
        return nativeZeusLoadEmptyEffect(m_internalObject, tag_in_editor);
    }

    public String zeusLoadEmptyEffect() {
        return zeusLoadEmptyEffect("");
    }

    /**
     * Overloads below follow the same pattern as zeusLoadEffect: style_name defaults to "", and
     * the one-argument form uses begin_time 0 and end_time -1.
     */
    public String zeusLoadSprite(String sprite_name, String style_name, int begin_time, int end_time) {
        if (invalidObject()) {
            return "";
        }
        return nativeZeusLoadSprite(m_internalObject, sprite_name, style_name, begin_time, end_time);
    }

    public String zeusLoadSprite(String sprite_name, int begin_time, int end_time) {
        return zeusLoadSprite(sprite_name, "", begin_time, end_time);
    }

    public String zeusLoadSprite(String sprite_name) {
        return zeusLoadSprite(sprite_name, "", 0, -1);
    }

    /**
     * Overloads below default text_style to "", and the two-argument form adds begin_time 0 and
     * end_time -1 before reaching the native call.
     */
    public String zeusLoadText(String text_name, String text_content, String text_style, int begin_time, int end_time) {
        if (invalidObject()) {
            return "";
        }
        return nativeZeusLoadText(m_internalObject, text_name, text_content, text_style, begin_time, end_time);
    }

    public String zeusLoadText(String text_name, String text_content, int begin_time, int end_time) {
        return zeusLoadText(text_name, text_content, "", begin_time, end_time);
    }

    public String zeusLoadText(String text_name, String text_content) {
        return zeusLoadText(text_name, text_content, "", 0, -1);
    }

    public String zeusGetPropertyValueWithIndex(String target_prefab, int animation_index, String property_name, IGetValueListener cbk) {
        // Follows the same listener fallback and error flow as zeusGetFloatPropertyValue, but
        // reads stringValue and returns "" on either failure.
        if (cbk == null) {
            cbk = defaultGetValueCbk;
        }
        if (invalidObject()) {
            cbk.OnError(-1, "invalidObject for zeusGetFloatPropertyValue");
            return "";
        }
        RetValue value = new RetValue();
        if (!nativeZeusGetPropertyValueWithIndex(m_internalObject, target_prefab, animation_index, property_name, value)) {
            cbk.OnError(-1, "nativeZeusGetFloatPropertyValue return error");
            return "";
        }
        return value.stringValue;
    }

    public static void zeusSetABTestKeyValue(String key, int value) {
        nativeZeusSetABTestKeyValue(key, value);
    }

    public boolean zeusResetAnimationToOrigin(String target_prefab) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusResetAnimationToOrigin(m_internalObject, target_prefab);
    }

    /**
     * animation_index comes last here but second in zeusSetPropertyValueWithIndex; each wrapper
     * keeps the argument order of its own native method.
     */
    public boolean zeusSetAnimationProperty(String target_prefab, String property_name, float property_value, int animation_index) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusSetAnimationProperty(m_internalObject, target_prefab, property_name, property_value, animation_index);
    }

    public boolean zeusSetLastTime(String target_prefab, int last_time) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusSetLastTime(m_internalObject, target_prefab, last_time);
    }


    public boolean zeusSetPropertyValueWithIndex(String target_prefab, int animation_index, String property_name, String property_value) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusSetPropertyValueWithIndex(m_internalObject, target_prefab, animation_index, property_name, property_value);
    }

    public boolean zeusSetStartTime(String target_prefab, int start_time) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusSetStartTime(m_internalObject, target_prefab, start_time);
    }

    public boolean zeusSetStringPropertyValue(String target_prefab, String property_name, String property_value) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusSetStringPropertyValue(m_internalObject, target_prefab, property_name, property_value);
    }

    /**
     * This and the following static setters call native code directly with no instance and no
     * return value, so the caller cannot see whether the setting took effect.
     */
    public static void zeusSetMaxTextSize(int max_size) {
        nativeZeusSetMaxTextSize(max_size);
    }

    public static void zeusSetDefaultFontPath(String default_font_path) {
        nativeZeusSetDefaultFontPath(default_font_path);
    }

    public static void zeusSetHighFrequencyID(String high_frequency_id) {
        nativeZeusSetHighFrequencyID(high_frequency_id);
    }

    public static void zeusSetLuaPath(String lua_path) {
        nativeZeusSetLuaPath(lua_path);
    }

    /**
     * The listener goes straight to native code; this class keeps no Java reference to it.
     */
    public static void zeusSetUpperInfoListener(IXavZeusUpperInfoListener cbk) {
        nativeZeusSetUpperInfoListener(cbk);
    }

    public boolean zeusViewerSetPrefabLayer(String prefab, int layer) {
        if (invalidObject()) {
            return false;
        }
        return nativeZeusViewerSetPrefabLayer(m_internalObject, prefab, layer);
    }

    // Zeus Effect End

    public void destroy() {
        // An invalid object returns without a native call. This method does not reset the handle
        // itself, so the object's validity afterwards depends on XavObject's invalidObject().
        if (invalidObject()) {
            return;
        }

        nativeDestroy(m_internalObject);
    }

    /**
     * Native code constructs and returns the Java XavEditFilter; createFilter relies on this for
     * every instance it hands out.
     */
    private static native XavEditFilter nativeCreateFilter(String filterId);

    private native String nativeGetFilterId(long nativeInternalObject);

    private native long nativeGetEffectIn(long nativeInternalObject);

    private native boolean nativeSetEffectIn(long nativeInternalObject, long effectIn);

    private native long nativeGetEffectOut(long nativeInternalObject);

    private native boolean nativeSetEffectOut(long nativeInternalObject, long effectOut);

    private native String nativeGetParamStringValue(long nativeInternalObject, String paramName);

    /**
     * Returns a long that getParamIntValue narrows to int.
     */
    private native long nativeGetParamIntValue(long nativeInternalObject, String paramName);

    private native boolean nativeGetParamBoolValue(long nativeInternalObject, String paramName);

    private native float nativeGetParamFloatValue(long nativeInternalObject, String paramName);

    private native boolean nativeSetParamStringValue(long nativeInternalObject, String paramName, String value, boolean rebuild);

    /**
     * Receives the int from setParamIntValue widened to long.
     */
    private native boolean nativeSetParamIntValue(long nativeInternalObject, String paramName, long value);

    private native boolean nativeSetParamBoolValue(long nativeInternalObject, String paramName, boolean value);

    private native boolean nativeSetParamFloatValue(long nativeInternalObject, String paramName, float value);

    private native boolean nativeAddKeyFrame(long nativeInternalObject, String paramName, long timestamp, float value);

    private native boolean nativeClearKeyFrames(long nativeInternalObject);

    private native boolean nativeIsTrackEffectRenderBeforeBackground(long nativeInternalObject);

    private native void nativeSetTrackEffectRenderBeforeBackground(long nativeInternalObject, boolean enabled);

    private native boolean nativeZeusApplyAnimation(long nativeInternalObject, String target_prefab, String animation_domain, int animation_type);

    /**
     * Declared public, unlike the other instance natives, so it can be called directly with any
     * handle value.
     */
    public native int nativeZeusApplyAnimationAndReturnIndex(long nativeInternalObject, String target_prefab, String animation_domain);

    private native boolean nativeZeusApplyAnimationWithIndex(long nativeInternalObject, String target_prefab, int animation_index, String animation_domain, int animation_type);

    private native boolean nativeZeusContinueAnimation(long nativeInternalObject, String target_prefab);

    private native boolean nativeZeusDeleteAnimation(long nativeInternalObject, String target_prefab);

    private native boolean nativeZeusDeleteAnimationAtIndex(long nativeInternalObject, String target_prefab, int animation_index);

    private native boolean nativeZeusDeletePrefab(long nativeInternalObject, String target_prefab);

    private static native String nativeZeusGeneratePrefabUUID();

    /**
     * Writes its result into the given RetValue; the boolean tells the Java wrapper whether to
     * read it.
     */
    private native boolean nativeZeusGetFloatPropertyValue(long nativeInternalObject, String target_prefab, String property_name, RetValue value);

    private native boolean nativeZeusGetPropertyValueWithIndex(long nativeInternalObject, String target_prefab, int animation_index, String property_name, RetValue value);

    /**
     * Takes begin_time and end_time as int, while the effect in and out points of this filter use
     * long.
     */
    private native String nativeZeusLoadEffect(long nativeInternalObject, String effect_path, String effect_dir, int begin_time, int end_time);

    private native String nativeZeusLoadEmptyEffect(long nativeInternalObject, String tag_in_editor);

    private native String nativeZeusLoadSprite(long nativeInternalObject, String sprite_name, String style_name, int begin_time, int end_time);

    private native String nativeZeusLoadText(long nativeInternalObject, String text_name, String text_content, String text_style, int begin_time, int end_time);

    private static native void nativeZeusSetABTestKeyValue(String key, int value);

    private native boolean nativeZeusResetAnimationToOrigin(long nativeInternalObject, String target_prefab);

    private native boolean nativeZeusSetAnimationProperty(long nativeInternalObject, String target_prefab, String property_name, float property_value, int animation_index);

    private native boolean nativeZeusSetLastTime(long nativeInternalObject, String target_prefab, int last_time);

    private native boolean nativeZeusSetPropertyValueWithIndex(long nativeInternalObject, String target_prefab, int animation_index, String property_name, String property_value);

    private native boolean nativeZeusSetStartTime(long nativeInternalObject, String target_prefab, int start_time);
    private native boolean nativeZeusSetStringPropertyValue(long nativeInternalObject, String target_prefab, String property_name, String property_value);

    private static native void nativeZeusSetMaxTextSize(int max_size);

    private static native void nativeZeusSetDefaultFontPath(String font_path);

    private static native void nativeZeusSetHighFrequencyID(String high_frequency_id);

    private static native void nativeZeusSetLuaPath(String lua_path);

    private static native void nativeZeusSetUpperInfoListener(IXavZeusUpperInfoListener cbk);

    private native boolean nativeZeusViewerSetPrefabLayer(long nativeInternalObject, String prefab, int layer);

    /**
     * Reached only from destroy, after the validity check.
     */
    private native void nativeDestroy(long nativeInternalObject);

    private native boolean nativeZeusGetPrefabID(long nativeInternalObject);

}
