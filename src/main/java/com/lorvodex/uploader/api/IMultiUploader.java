package com.lorvodex.uploader.api;

import java.nio.ByteBuffer;

/** Takes a file that is still being written, in buffers, keyed by its file id. */
public interface IMultiUploader {
    void notifyHeaderSize(String fileId, int headerSize);

    void offerBuffer(String fileId, ByteBuffer buffer, long offset);

    void offerFinish(String fileId);
}
