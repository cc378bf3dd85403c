/*
 * Receives a multipart upload's outcomes: initialisation, each finished part by number and tag,
 * failure or result.
 */
package com.lorvodex.uploader.api;

/** The stages of a multipart upload. */
public interface IMultiUploadListener {
    void onInitSuccess();

    void onInitFailed(String reason, String detail);

    void onPartSuccess(int partNum, String tag);

    void onFailed(int statusCode, String reason, String detail);

    void onSuccess(UploaderResult uploadResult);
}
