/*
 * Holds process-wide registration of an experiment listener and a log listener, and feeds both
 * into the native library. The static block tries to load four native libraries when the class is
 * first used, before any native method runs. Callers first use registerSDKConfigInfo, which stores
 * the listeners once. loadSDKConfigInfo, which RERunTime.start calls when registration has
 * happened, then asks native code for the experiment keys, looks up each value through the
 * listener, writes it back, and installs the log listener. Both entry points are synchronized on
 * the class, and the static fields are the state they share.
 */
package com.lorvodex.library.videoedit.globalModel;

import android.util.Log;
import android.util.Pair;

import app.loader.NativeLibraryLoader;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.callback.IXavExperimentInfoListener;
import com.lorvodex.library.videoedit.callback.IXavLogListener;

import java.util.ArrayList;

public class REGlobalConfig {
    static {
        NativeLibraryLoader.tryLoadLibrary("c++_shared");
        NativeLibraryLoader.tryLoadLibrary("InsightWrapper");
        NativeLibraryLoader.tryLoadLibrary("zeusEngine");
        NativeLibraryLoader.tryLoadLibrary("ares");
    }

    public static final String TAG = "REGlobalConfig";

    /*************AB Exp Log****************/
    private static IXavExperimentInfoListener m_expListener = null;
    private static IXavLogListener m_logListener = null;
    /**
     * Log level handed to native code; it stays 2 unless a non-null log listener is registered
     * with a level from 1 to 4.
     */
    private static int m_level = 2;
    private static boolean m_isBlock = false;
    /**
     * Becomes true on the first registerSDKConfigInfo call even if both listeners were null, and
     * is never reset.
     */
    private static boolean m_registerConfiExpFlag = false;
    /**
     * Set only from the experiment-loading result, so it stays false while no experiment listener
     * is stored.
     */
    private static boolean m_sdkConfigLoaded = false;

    private native static String nativeGetVersionId();
    private native static void nativeSetExperimentKeyValue(String key, String value, int type);
    private native static void nativeLoadLogListener(IXavLogListener logListener, boolean isBlock, int level);
    private native static String nativeGetExperimentValue(int expType, String key);
    private native static ArrayList<String> nativeGetExperimentFlag(int type);
    private native static ArrayList<Pair<String, String>> nativeGetExperimentFlagAndValue(int type);
    private native static void nativeSetDeviceLevel(int filter_level);

    /**
     * set global device level
     *
     * @param filter_level device level
     */
    public static void setDeviceLevel(int filter_level) {
        nativeSetDeviceLevel(filter_level);
    }

    public static String getVersionId() {
        return nativeGetVersionId();
    }

    /**
     * Type codes passed to the native experiment calls; loadExperimentInfo writes device values
     * with 1 and AB values with 0.
     */
    public static final int ABExperiment = 0;
    public static final int DeviceExperiment = 1;

    /**
     * Returns the native list unchanged, or logs and returns null when native code yields none, so
     * callers must handle null.
     */
    public static ArrayList<String> getExperimentFlag(int type) {
        ArrayList<String> experimentFlagList = nativeGetExperimentFlag(type);
        if (experimentFlagList == null) {
            ComparisonHelper.log(TAG, "get experiment flag list failed");
            return null;
        }
        return experimentFlagList;
    }

    /**
     * Same contract as getExperimentFlag, but each entry pairs a key with its value.
     */
    public static ArrayList<Pair<String, String>> getExperimentFlagAndValue(int type) {
        ArrayList<Pair<String, String>> experimentFlagAndValueList = nativeGetExperimentFlagAndValue(type);
        if (experimentFlagAndValueList == null) {
            ComparisonHelper.log(TAG, "get experiment flag list failed");
            return null;
        }
        return experimentFlagAndValueList;
    }

    /**
     * Passes straight through to native code, with no null or loaded check.
     */
    public static String getExperimentValue(int expType, String key) {
        String value = nativeGetExperimentValue(expType, key);
        return value;
    }

    /**
     * Needs setExpListener to have stored a listener; otherwise it logs and returns false. Device
     * keys are resolved with getConfigValue and AB keys with getABConfigValue. A null or empty
     * value is logged and not written, so native code keeps whatever it had for that key. A null
     * key list counts as empty, so the result is true whenever a listener exists, even if no key
     * was set.
     */
    private static boolean loadExperimentInfo() {
        if (m_expListener == null) {
            ComparisonHelper.log(TAG, "setting experiment listener firstly");
            return false;
        }
        ArrayList<String> deviceExpList = getExperimentFlag(DeviceExperiment);
        ArrayList<String> abExpList = getExperimentFlag(ABExperiment);
        // Because the null test sits in the loop condition, a failed lookup just skips the loop;
        // the index advances at the end of the body.
        for (int i = 0; deviceExpList != null && i < deviceExpList.size(); ) {
            String curKey = deviceExpList.get(i);
            String curValue = m_expListener.getConfigValue(curKey);
            if (curValue != null && !curValue.isEmpty()) {
                nativeSetExperimentKeyValue(curKey, curValue, DeviceExperiment);
            } else {
                ComparisonHelper.log(TAG, "exp value is null");
            }
            // Logged for every key, including skipped ones, so a skipped key shows value=null or
            // an empty value in the log.
            ComparisonHelper.log(TAG, "config experiemnt info key=" + curKey + " value=" + curValue);
            i++;
        }

        for (int j = 0; abExpList != null && j < abExpList.size(); ) {
            String curKey = abExpList.get(j);
            String curValue = m_expListener.getABConfigValue(curKey);
            if (curValue != null && !curValue.isEmpty()) {
                nativeSetExperimentKeyValue(curKey, curValue, ABExperiment);
            } else {
                ComparisonHelper.log(TAG, "exp value is null");
            }
            ComparisonHelper.log(TAG, "ab experiemnt info key=" + curKey + " value=" + curValue);
            j++;
        }
        return true;
    }

    /**
     * @introduction set experiment parameter
     * @param key experiment key flag
     * @param value experiemnt parameter value
     * @param type experiment type
     */
    public static void setExperimentKeyValue(String key, String value, int type) {
        // Unlike loadExperimentInfo, this writes whatever value it gets, without filtering out
        // null or empty ones.
        Log.d(TAG, "resdk experiment key=" + key + " value=" + value + " type=" + type);
        nativeSetExperimentKeyValue(key, value, type);
    }

    /** set experiment info change logic
     * @param listener null is ignored
     */
    private static void setExpListener(IXavExperimentInfoListener listener) {
        // A null listener leaves any earlier listener in place.
        if(listener == null) {
            ComparisonHelper.log(TAG, "exp listener is null");
            return;
        }
        m_expListener = listener;
    }

    /**
     * Skips native setup without error when no log listener was stored; the level and blocking
     * flag only matter once one was.
     */
    private static void loadLogInfo() {
        if(m_logListener == null) {
            ComparisonHelper.log(TAG, "log listener is null");
            return;
        }
        nativeLoadLogListener(m_logListener, m_isBlock, m_level);
    }

    /**
     * Only a successful experiment load latches the flag. Until then each call retries both steps,
     * so the native log listener can be installed more than once. Once the flag is true, later
     * calls return true without doing any work.
     */
    public static synchronized boolean loadSDKConfigInfo() {
        if(m_sdkConfigLoaded == false ) {
            boolean ret = loadExperimentInfo();
            // Runs whatever the experiment result, so logging can be set up even when this call
            // returns false.
            loadLogInfo();
            m_sdkConfigLoaded = ret;
            ComparisonHelper.log(TAG, "check exp and log loaded loadExp=" + ret);
        }
        return m_sdkConfigLoaded;
    }

    /**
     * @introduction register exp and log config
     * @param expListener null is ignored
     * @param logListener null is ignored
     * @param isBlock boolean value to decide whether synchronize block function or not !!!
     * @param level log level(1-4)
     * @return whether register succ
     */
    public static synchronized boolean registerSDKConfigInfo(
            IXavExperimentInfoListener expListener, IXavLogListener logListener, boolean isBlock, int level) {
        // Registration happens at most once: later calls change nothing and return true, so the
        // listeners cannot be replaced. If the first call passed a null experiment listener,
        // loadSDKConfigInfo keeps returning false and RERunTime.start fails.
        if(m_registerConfiExpFlag == false) {
            setExpListener(expListener);
            setLogInfoConfig(logListener, isBlock, level);
            m_registerConfiExpFlag = true;
            ComparisonHelper.log(TAG, "register exp and log listener");
        }
        return m_registerConfiExpFlag;
    }

    /**
     * @introduction set log config info for native
     * @param listener log listener that set by user
     * @param isBlock boolean value to decide whether synchronize block function or not !!!
     * @param level log level for native filter
     */
    private static void setLogInfoConfig(IXavLogListener listener, boolean isBlock, int level) {
        // A null listener also discards isBlock and level, leaving the earlier values in place.
        if(listener == null) {
            ComparisonHelper.log(TAG, "log listener is null");
            return;
        }
        // Out-of-range levels fall back to 2; for example, 0 or 7 becomes 2, while 3 is kept.
        m_level = (level == 1 || level == 2 || level == 3 || level == 4) ? level : 2;
        m_isBlock = isBlock;
        m_logListener = listener;
    }

    public static boolean configInfoIsRegister() {
        return m_registerConfiExpFlag;
    }
}
