package com.lorvodex.uploader.api;

/** The part of a file sent so far, from 0 to 1. */
public interface UploaderProgressListener {
    void onProgress(double progress);
}
