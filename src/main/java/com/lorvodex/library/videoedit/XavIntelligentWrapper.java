/*
 * Wraps a native analysis engine behind a long handle created in the constructor, plus static
 * helpers that split photo lists using indices returned by native code. A caller sets an
 * OnIntelligentCallback, pushes sources as paths, path arrays, XavIntelligentSource objects or
 * keyed bitmaps, calls start(), and may then pause, resume or cancel. Instance methods are
 * synchronized on the wrapper, and most of them return early, or return -1, once destroy() has
 * reset the handle to 0. The static photo filter methods need no handle: they pass embedding data
 * to native code and partition the input list into kept and filtered entries.
 */
package com.lorvodex.library.videoedit;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class XavIntelligentWrapper {

    private static final String TAG = "XavIntelligentWrapper";

    /**
     * Plain holder with public fields; instances reach callers through
     * onLocalRecommendTemplateSuccess.
     */
    public static class XavLocalRecommendTemplateEmbeddingData {
        public float[][] embeddings;
        public long[]    timestamps;
        public String    path;
    }

    /**
     * Input record for the static photo filter calls; photoFilterProcess2 writes photoFilterCode
     * on entries it moves into the filter array, so the caller's own objects are changed.
     */
    public static class PhotoFilterEmbeddingData {
        public float[] embedding;
        public boolean faceFront;
        public double  faceArea;
        public String  path;
        public int photoFilterCode;
    }

    /**
     * errorCode is the first value native code returns; remain and filter stay null whenever it is
     * non-zero.
     */
    public static class PhotoFilterResult {
        public PhotoFilterEmbeddingData[] remain;
        public PhotoFilterEmbeddingData[] filter;
        public int                        errorCode;
    }

    /**
     * type holds a SourceType value; pushSource sends AUDIO to a separate native entry.
     */
    public static class XavIntelligentSource {
        public int type;
        public int minEdgeSize = 0;
        public int duration = 0;
        public long[] timestamps;
        public String path;
        public Bitmap bitmap;

        public enum SourceType {
            IMAGE(0),
            VIDEO(1),
            BITMAP(2),
            AUDIO(3);

            /**
             * This is what XavIntelligentSource.type is compared against; AUDIO, for example,
             * gives 3.
             */
            public final int value;

            private SourceType() {
                this.value = 0;
            }

            private SourceType(int value) {
                this.value = value;
            }
        }
    }

    /**
     * Only onIntelligentStarted, onIntelligentFailed and onIntelligentCanceled must be
     * implemented; the other hooks default to doing nothing.
     */
    public interface OnIntelligentCallback {
        void onIntelligentStarted(String path);

        default void onIntelligentProgress(String path, float progress) {}

        default void onIntelligentSuccess(String path, boolean isSuccess, String name, String data) {}

        void onIntelligentFailed(String path, String name, String data);

        default void onLocalAudioRecommendSuccess(String path, boolean error) {}

        default void onLocalAudioRecommendFailed(String path, String data,
                                                 String name, float progress) {

        }

        void onIntelligentCanceled();

        default void onLocalRecommendTemplateSuccess(XavLocalRecommendTemplateEmbeddingData data) {}

        default void onPhotoFilterSuccess(PhotoFilterEmbeddingData data) {}
    }

    /**
     * Native handle; 0 means not yet created or already destroyed, which the guards below check.
     */
    private long internalObject = 0;

    public XavIntelligentWrapper() {
        internalObject = nativeCreateIntelligentWrapper();
    }

    /**
     * Resets the handle to 0 after the native free, so later guarded calls on this wrapper return
     * early instead of reaching native code with the old handle.
     */
    public synchronized void destroy() {
        nativeDestroy(internalObject);
        internalObject = 0;
    }

    public synchronized void setIntelligentCallback(OnIntelligentCallback in_callback) {
        // Without a handle the callback is dropped with a log entry, and nothing reaches native
        // code.
        if (internalObject == 0) {
            ComparisonHelper.log(TAG, "XavIntelligentWrapper is null ");
            return;
        }
        nativeSetIntelligentCallback(internalObject, in_callback);
    }

    public synchronized void pushSourcePathLst(String[] in_path_list) {
        if (internalObject == 0) {
            return;
        }
        nativePushSourcePathLst(internalObject, in_path_list);
    }

    public synchronized int pushSource(XavIntelligentSource source) {
        if (internalObject == 0) return -1;
        if (source == null) return -1;
        // Audio sources take their own native path; every other type, including BITMAP, goes
        // through nativePushSource.
        if (source.type == XavIntelligentSource.SourceType.AUDIO.value) {
            return nativePushSourceForAudio(internalObject, source);
        } else {
            return nativePushSource(internalObject, source);
        }
    }

    public synchronized int pushBitmap(String dataKey, Bitmap bitmap) {
        if (internalObject == 0) return -1;
        return nativePushBitmap(internalObject, dataKey, bitmap);
    }

    public synchronized void pushSourcePath(String in_path) {
        if (internalObject == 0) {
            return;
        }
        nativePushSourcePath(internalObject, in_path);
    }

    public synchronized int getSourceCount() {
        return nativeGetSourceCount(internalObject);
    }

    /**
     * Returns 0 as soon as nativeStart has been called, whatever the native work does afterwards;
     * -1 only when no handle exists.
     */
    public synchronized int start() {
        if (internalObject == 0) {
            Log.d(TAG, "start intelligent failed, internalObject is null, try create a new one");
            return -1;
        }
        nativeStart(internalObject);
        return 0;
    }

    public synchronized void cancel() {
        if (internalObject == 0) {
            return;
        }
        nativeCancel(internalObject);
    }

    public synchronized void pause() {
        if (internalObject == 0) {
            return;
        }
        nativePause(internalObject);
    }

    public synchronized void resume() {
        if (internalObject == 0) {
            return;
        }
        nativeResume(internalObject);
    }

    public synchronized void setPerformanceMode(int mode) {
        if (internalObject == 0) {
            return;
        }
        nativeSetPerformanceMode(internalObject, mode);
    }

    /**
     * Returns -1 for a missing handle, otherwise the native result, with set forwarded as is.
     */
    public synchronized int accelerateAIModel(boolean set) {
        if (internalObject == 0) {
            Log.d(TAG, "invalid internalObject, accelerateAIModel failed");
            return -1;
        }
        return nativeAccelerateAIModel(internalObject, set);
    }

    /**
     * The path list is a single String here, unlike the array taken by pushSourcePathLst.
     */
    public synchronized int prepareForLocalRecommendTemplates(String in_path_list) {
        if (internalObject == 0) {
            Log.d(TAG, "invalid internalObject, prepareForLocalRecommendTemplates failed");
            return -1;
        }
        return nativePrepareForLocalRecommendTemplates(internalObject, in_path_list);
    }

    public synchronized int prepareLocalMusicRecommendForAudio(String in_path_list) {
        if (internalObject == 0) {
            Log.d(TAG, "invalid internalObject, prepareForLocalMusicRecommend failed");
            return -1;
        }
        return nativepPrepareLocalMusicRecommendForAudio(internalObject, in_path_list);
    }

    public synchronized int prepareFroPhotoFilter(String in_path_list) {
        if (internalObject == 0) {
            Log.d(TAG, "invalid internalObject, prepareFroPhotoFilter failed");
            return -1;
        }
        return nativePrepareFroPhotoFilter(internalObject, in_path_list);
    }

    /**
     * process_result lists the positions native code flagged: flagged entries go to the first Pair
     * element and the rest to the second, both keeping list order. Example: four photos with
     * process_result {1, 3} give remain_count 4 - 2 = 2, first {p1, p3} and second {p0, p2}.
     */
    private static Pair<PhotoFilterEmbeddingData[], PhotoFilterEmbeddingData[]> buildResult(ArrayList<PhotoFilterEmbeddingData> in_photo_list, int[] process_result) {
        boolean[] process_remain = new boolean[in_photo_list.size()];
        Arrays.fill(process_remain, false);
        for (int i : process_result) {
            process_remain[i] = true;
        }

        int remain_count = in_photo_list.size() - process_result.length;
        PhotoFilterEmbeddingData[] remain = new PhotoFilterEmbeddingData[remain_count];
        PhotoFilterEmbeddingData[] filter = new PhotoFilterEmbeddingData[process_result.length];

        int k = 0, m = 0;
        for (int i = 0; i < in_photo_list.size(); ++i) {
            if (process_remain[i]) {
                filter[k++] = in_photo_list.get(i);
            } else {
                remain[m++] = in_photo_list.get(i);
            }
        }

        return new Pair<>(filter, remain);
    }

    public static Pair<PhotoFilterEmbeddingData[], PhotoFilterEmbeddingData[]> photoFilterProcess(ArrayList<PhotoFilterEmbeddingData> in_photo_list) {
        PhotoFilterEmbeddingData[] photoFilterEmbeddingDatas = new PhotoFilterEmbeddingData[in_photo_list.size()];
        in_photo_list.toArray(photoFilterEmbeddingDatas);
        // Native code works on an array copy of the list; a null reply yields null instead of a
        // Pair.
        int[] process_result = nativePhotoFilterProcess(photoFilterEmbeddingDatas);
        if (process_result == null) {
            return null;
        }
        return buildResult(in_photo_list, process_result);
    }

    /**
     * @return 无报错: 详情查看PhotoFilterResult.remain和PhotoFilterResult.filter
     *         有报错: 查看PhotoFilterResult.errorCode
     */
    public static PhotoFilterResult photoFilterProcess2(ArrayList<PhotoFilterEmbeddingData> in_photo_list) {
        PhotoFilterEmbeddingData[] photoFilterEmbeddingDatas = new PhotoFilterEmbeddingData[in_photo_list.size()];
        in_photo_list.toArray(photoFilterEmbeddingDatas);
        // Unlike photoFilterProcess, the reply carries an error code first and a reason code for
        // each flagged index.
        int[] process_result = nativePhotoFilterProcessGetFilterIndexAndReason(photoFilterEmbeddingDatas);

        PhotoFilterResult result = new PhotoFilterResult();

        // invalid call
        result.errorCode = process_result[0];
        if (result.errorCode != 0) {
            return result;
        }

        // jni result [extraInfo(errorCode), idx0, filterCode0, idx1, filterCode1, ...]
        int filterNum = (process_result.length - 1) / 2;
        // Worked case: process_result {0, 1, 4, 3, 9} gives errorCode 0, filterNum (5 - 1) / 2 =
        // 2, indices {1, 3} and codes {4, 9}.
        int[] process_indices = new int[filterNum];
        int[] process_codes = new int[filterNum];
        int i, j, k;
        for (i = 1, k = 0; i < process_result.length; i += 2, k++) {
            process_indices[k] = process_result[i];
            process_codes[k] = process_result[i + 1];
        }

        // Marks each filtered position so the final loop can sort the list in one ordered pass.
        boolean[] process_remain = new boolean[in_photo_list.size()];
        Arrays.fill(process_remain, false);
        for (i = 0; i < filterNum; i++) {
            process_remain[process_indices[i]] = true;
        }

        int remain_count = in_photo_list.size() - filterNum;
        result.remain = new PhotoFilterEmbeddingData[remain_count];
        result.filter = new PhotoFilterEmbeddingData[filterNum];

        // Codes are assigned in the order entries reach the filter array: with five photos and the
        // case above, filter becomes {p1 with code 4, p3 with code 9} and remain {p0, p2, p4}.
        for (i = 0, j = 0, k = 0; i < in_photo_list.size(); ++i) {
            if (process_remain[i]) {
                result.filter[j] = in_photo_list.get(i);
                result.filter[j].photoFilterCode = process_codes[j];
                j++;
            } else {
                result.remain[k] = in_photo_list.get(i);
                k++;
            }
        }

        return result;
    }

    /**
     * Static, so it runs without any wrapper handle.
     */
    public static void clearFilterMultiFace() {
        nativeClearFilterMultiFace();
    }

    /**
     * Instance natives take the handle returned here; the three static natives at the end need
     * none.
     */
    private native long nativeCreateIntelligentWrapper();

    private native int nativeGetSourceCount(long obj);

    private native void nativeDestroy(long obj);

    private native void nativeSetIntelligentCallback(long obj, OnIntelligentCallback callback);

    private native void nativePushSourcePathLst(long obj, String[] path_lst);

    private native void nativePushSourcePath(long obj, String in_path);

    private native int nativePushSource(long obj, XavIntelligentSource source);

    private native void nativeStart(long obj);

    private native void nativeCancel(long obj);

    private native void nativePause(long obj);

    private native void nativeResume(long obj);

    private native int nativeAccelerateAIModel(long obj, boolean set);

    private native void nativeSetPerformanceMode(long obj, int value);

    private native int nativePrepareForLocalRecommendTemplates(long obj, String in_path_list);

    private native int nativepPrepareLocalMusicRecommendForAudio(long obj, String in_path_list);

    private native int nativePushSourceForAudio(long obj, XavIntelligentSource source);

    private native int nativePushBitmap(long obj, String dataKey, Bitmap bitmap);

    private native int nativePrepareFroPhotoFilter(long obj, String in_path_list);

    private static native int[] nativePhotoFilterProcess(PhotoFilterEmbeddingData[] photoFilterEmbeddingDatas);
    private static native int[] nativePhotoFilterProcessGetFilterIndexAndReason(PhotoFilterEmbeddingData[] photoFilterEmbeddingDatas);
    private static native void nativeClearFilterMultiFace();
}
