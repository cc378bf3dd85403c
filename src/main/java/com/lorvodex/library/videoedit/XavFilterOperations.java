/*
 * Wraps a native filter list reached through the inherited m_internalObject handle, letting
 * callers add, insert, replace, look up, count, remove and clear edit filters, plus a set of
 * deprecated JSON-effect calls. Each native call is preceded by an invalidObject() check, and when
 * that reports true the method returns false, null or -1 instead. Methods that build a filter by
 * name through XavEditFilter.createFilter destroy it themselves when the native add, insert or
 * modify reports failure, so the caller gets either a filter the native side accepted or null.
 * Many calls take a boolean that selects between two native lists, named composed or composer
 * here.
 */
package com.lorvodex.library.videoedit;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.library.videoedit.internal.XavObject;

public class XavFilterOperations extends XavObject {

    /**
     * Log tag used only by the remove overloads; the add, insert and modify paths log under
     * "Filter" instead.
     */
    private static String TAG = "XavFilterOperations";

    //Add
    private boolean addFilter(XavEditFilter filter) {
        // Shared core of every add path: a null filter or an invalid object yields false without
        // touching native code, otherwise the native list decides.
        if (filter == null) {
            return false;
        }
        if (invalidObject()) {
            return false;
        }
        return nativeAddFilter(m_internalObject, filter);
    }

    /**
     * On failure the passed-in filter is destroyed here, so a caller must not use its filter again
     * after a false return; on success it stays alive and unchanged.
     */
    public boolean addEditFilter(XavEditFilter filter) {
        boolean ret = addFilter(filter);
        if (!ret) {
            ComparisonHelper.log("Filter", "Add filter is failed!");
            if (filter != null) {
                filter.destroy();
            }
            return false;
        }
        return true;
    }

    public XavEditFilter addFilter(String filterName) {
        // If createFilter gives null, addFilter returns false, which is why the destroy below is
        // guarded by a null check.
        XavEditFilter filter = XavEditFilter.createFilter(filterName);
        if (!addFilter(filter)) {
            ComparisonHelper.log("Filter", "Add filter '" + filterName + "' is failed!");
            if (filter != null) {
                filter.destroy();
            }
            return null;
        }
        return filter;
    }

    /**
     * Same guards as the private add, but update is passed through to native code and in_filter is
     * never destroyed here on failure, so the caller keeps ownership either way.
     */
    public boolean addFilterWithFxSingleton(XavEditFilter in_filter, boolean update) {
        if (in_filter == null) {
            return false;
        }
        if (invalidObject()) {
            return false;
        }
        return nativeAddFilterWithFxSingleton(m_internalObject, in_filter, update);
    }

    public XavEditFilter addLut3DFilter(String in_path) {


        // An empty path returns null before any filter is created, so nothing needs releasing.
        if (in_path.isEmpty()) {
            return null;
        }

        XavEditFilter filter = XavEditFilter.createFilter("fx_v_lut_3d");
        if (null != filter) {
            // The lookup path is set with transferfile true before the filter is added, so the
            // list receives an already configured filter.
            final boolean transferfile = true;
            filter.setParamStringValue("lookup_res_path", in_path, transferfile);
        }

        // Covers both a null filter from createFilter and a native rejection; either way the
        // filter is released and null returned.
        if (!addFilter(filter)) {
            ComparisonHelper.log("Filter", "Add filter 'lut 3d' is failed!");
            if (filter != null) {
                filter.destroy();
            }

            return null;
        }

        return filter;
    }

    //Clear
    public boolean clearFilters(boolean isComposer) {
        // isComposer picks which native list is cleared.
        if (invalidObject()) {
            return false;
        }
        return nativeClearFilters(m_internalObject, isComposer);
    }

    // Get
    public synchronized int getIndexByFilter(XavEditFilter in_filter) {
        // The public lookup always passes true as the list flag; the private overload below lets
        // the remove paths choose. Callers treat any negative result as not found.
        if (invalidObject()) {
            return -1;
        }
        return nativeGetIndexByFilter(m_internalObject, in_filter, true);
    }

    private synchronized int getIndexByFilter(XavEditFilter in_filter, boolean isComposer) {
        if (invalidObject()) {
            return -1;
        }
        return nativeGetIndexByFilter(m_internalObject, in_filter, isComposer);
    }

    /**
     * Returns null for an invalid object; results for an out-of-range index are left to the native
     * side.
     */
    public XavEditFilter getFilterByIndex(boolean isComposed, int in_index) {
        if (invalidObject()) {
            return null;
        }
        return nativeGetFilterByIndex(m_internalObject, isComposed, in_index);
    }

    public XavEditFilter getAmbiguityFilterByIndex(boolean isComposed, int in_index) {
        if (invalidObject()) {
            return null;
        }
        return nativeGetAmbiguityGetFilterByIndex(m_internalObject, isComposed, in_index);
    }

    /**
     * -1 marks an invalid object, so a caller looping from 0 up to the count runs no iterations.
     */
    public int getFilterCount(boolean isComposed) {
        if (invalidObject()) {
            return -1;
        }
        return nativeGetFilterCount(m_internalObject, isComposed);
    }

    // Modify
    private boolean modifyFilter(int in_index, XavEditFilter in_filter) {
        // Replaces the entry at in_index; both the object check and the null check come before the
        // native call.
        if (invalidObject()) {
            return false;
        }
        if (in_filter == null) {
            return false;
        }
        return nativeModifyFilter(m_internalObject, in_index, in_filter);
    }

    public XavEditFilter insertFilter(int in_index, String in_filter_name) {
        if (invalidObject()) {
            return null;
        }
        if (in_filter_name.isEmpty()) {
            return null;
        }
        // The new filter goes to nativeInsertFilter at in_index; on failure it is destroyed and
        // null returned, so only an inserted filter reaches the caller.
        XavEditFilter filter = XavEditFilter.createFilter(in_filter_name);

        if (!nativeInsertFilter(m_internalObject, in_index, filter)) {
            ComparisonHelper.log("Filter", "Modify filter '" + in_filter_name + "' is failed!");
            if (filter != null) {
                filter.destroy();
            }
            return null;
        }
        return filter;
    }

    /**
     * @see #modifyFilter
     */
    public XavEditFilter modifyFilter(int in_index, String in_filter_name) {
        if (invalidObject()) {
            return null;
        }
        if (in_filter_name.isEmpty()) {
            return null;
        }
        // Builds a fresh filter by name and hands it to the private overload for replacement at
        // in_index; an empty name returns null before any filter exists.
        XavEditFilter filter = XavEditFilter.createFilter(in_filter_name);
        if (!modifyFilter(in_index, filter)) {
            ComparisonHelper.log("Filter", "Modify filter '" + in_filter_name + "' is failed!");
            if (filter != null) {
                filter.destroy();
            }
            return null;
        }
        return filter;
    }

    //Remove
    public synchronized boolean removeFilter(boolean isComposed, int in_index) {
        if (invalidObject()) {
            return false;
        }
        // Removes by position from the list chosen by isComposed.
        return nativeRemoveFilter(m_internalObject, isComposed, in_index);
    }

    public boolean removeFilter(boolean isComposed, int in_index, boolean is_composer_filter, boolean is_project_filter) {
        // A negative index is only logged here; the call still goes on and native code receives
        // the value as given.
        if (in_index < 0) {
            ComparisonHelper.log(TAG, "Get project filter object is failed!");
        }
        if (invalidObject()) {
            return false;
        }
        // The two extra flags are forwarded unchanged as the native modify_composer and
        // modify_project arguments.
        return nativeRemoveFilterToClip(m_internalObject, isComposed, in_index, is_composer_filter, is_project_filter);
    }

    /**
     * @see #removeFilter
     */
    public boolean removeFilter(boolean isComposed, XavEditFilter in_filter) {
        // Looks the filter up in the list chosen by isComposed, then removes by that index from
        // the same list.
        if (invalidObject()) {
            return false;
        }
        // A filter that is not found gives a negative index; it is logged, and the removal below
        // is still attempted with that index.
        int index = getIndexByFilter(in_filter, isComposed);
        if (index < 0) {
            ComparisonHelper.log(TAG, "Get project filter object is failed!");
        }
        return removeFilter(isComposed, index);
    }

    /**
     * @see #removeFilter
     */
    public boolean removeFilter(boolean isComposed, XavEditFilter in_filter, boolean is_composer_filter, boolean is_project_filter) {
        if (in_filter == null) {
            return false;
        }
        if (invalidObject()) {
            return false;
        }
        // Looks up the index, logs a negative result, then defers to the positional four-flag
        // remove above.
        int index = getIndexByFilter(in_filter, is_project_filter);
        if (index < 0) {
            ComparisonHelper.log(TAG, "Get project filter object is failed!");
        }
        return removeFilter(isComposed, index, is_composer_filter, is_project_filter);
    }

    /// 增加JsonEffect
    @Deprecated
    public int addJsonEffect(String effect_path) {
        // -1 covers both an invalid object and an empty path, so callers cannot tell those two
        // cases apart from the return value.
        if (invalidObject()) {
            return -1;
        }
        if (effect_path.isEmpty()) {
            return -1;
        }
        return nativeAddJsonEffect(m_internalObject, effect_path);
    }

    /// 获取JsonEffect数量
    @Deprecated
    public int getJsonEffectCount() {
        if (invalidObject()) {
            return -1;
        }
        return nativeGetJsonEffectCount(m_internalObject);
    }

    /// 修改JsonEffect强度
    @Deprecated
    public boolean modifyJsonEffect(int idx, float intensity) {
        if (invalidObject()) {
            return false;
        }
        // Negative indexes are rejected here without a native call.
        if (idx < 0) {
            return false;
        }
        return nativeModifyJsonEffect(m_internalObject, idx, intensity);
    }

    /// 修改JsonEffects强度
    @Deprecated
    public boolean modifyJsonEffects(float intensity) {
        // Applies one intensity to all JSON effects at once, unlike modifyJsonEffect, which
        // targets a single idx.
        if (invalidObject()) {
            return false;
        }
        return nativeModifyJsonEffects(m_internalObject, intensity);
    }

    /// 移除一个JsonEffect
    @Deprecated
    public boolean removeJsonEffect(int idx) {
        if (invalidObject()) {
            return false;
        }
        // Negative indexes are rejected here without a native call.
        if (idx < 0) {
            return false;
        }
        return nativeRemoveJsonEffect(m_internalObject, idx);
    }

    /// 清除所有JsonEffect
    @Deprecated
    public boolean clearJsonEffects() {
        if (invalidObject()) {
            return false;
        }
        return nativeClearJsonEffects(m_internalObject);
    }

    /// native函数
    private native boolean nativeAddFilter(long obj, XavEditFilter filter);

    /**
     * Each native takes the handle as obj; the wrappers above pass m_internalObject only after
     * invalidObject() has returned false.
     */
    private native boolean nativeAddFilterWithFxSingleton(long obj, XavEditFilter filter, boolean update);

    private native int nativeAddJsonEffect(long obj, String effect_path);

    private native boolean nativeClearFilters(long obj, boolean isComposed);

    private native int nativeGetIndexByFilter(long obj, XavEditFilter filter, boolean isComposed);

    private native XavEditFilter nativeGetFilterByIndex(long obj, boolean isComposed, int in_index);

    private native XavEditFilter nativeGetAmbiguityGetFilterByIndex(long obj, boolean isComposed, int in_index);

    private native int nativeGetFilterCount(long obj, boolean isComposed);

    private native boolean nativeModifyFilter(long obj, int index, XavEditFilter in_filter);

    private native boolean nativeInsertFilter(long obj, int index, XavEditFilter in_filter);

    private native boolean nativeRemoveFilter(long obj, boolean isComposed, int in_index);

    public native boolean nativeRemoveFilterToClip(long obj, boolean isComposed, int in_index, boolean modify_composer, boolean modify_project);


    private native boolean nativeRemoveJsonEffect(long obj, int idx);

    public native boolean nativeClearJsonEffects(long obj);

    private native boolean nativeModifyJsonEffect(long obj, int idx, float intensity);

    public native boolean nativeModifyJsonEffects(long obj, float intensity);

    public native int nativeGetJsonEffectCount(long obj);
}
