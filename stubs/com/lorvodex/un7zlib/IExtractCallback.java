// Stands in for the un7zlib native 7z extractor's callback (not served): the events of one extraction.
package com.lorvodex.un7zlib;

public interface IExtractCallback {
    void onStart();

    void onGetFileNum(int fileNum);

    void onProgress(String name, String path, long size);

    void onSucceed();

    void onError(int errorCode, String message);
}
