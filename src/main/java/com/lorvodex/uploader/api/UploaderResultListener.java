package com.lorvodex.uploader.api;

/**
 * The stages of one file's upload, in order: start, token, (multipart init), progress, then
 * success or failure.
 */
public interface UploaderResultListener {
    default void onStart() {
    }

    default void onTokenAccessed(MixedToken token) {
    }

    default void onMultiUploaderInit(boolean multiUpload) {
    }

    default void onProgress(double progress) {
    }

    void onSuccess(UploaderResult result);

    void onFailed(String errorCode, String errorMessage);
}
