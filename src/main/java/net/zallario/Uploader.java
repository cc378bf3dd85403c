/*
 * Sends one object to a path and reports the outcome as an UploadResult.
 */
package net.zallario;

public interface Uploader<T> {
    UploadResult upload(T data, String path);
}
