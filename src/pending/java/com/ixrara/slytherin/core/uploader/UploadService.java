/*
 * Declares one request to the upload permit path, sending bid, bizName, scene, file count and
 * version, and returning the raw ResponseBody.
 */
package com.ixrara.slytherin.core.uploader;

import okhttp3.ResponseBody;

import p80.f;
import p80.t;

import w20.h;

public interface UploadService {
    @f("/quidd/upload/permit")
    h<ResponseBody> getUploadToken(@t("bid") int bid, @t("bizName") int bizName, @t("scene") String scene, @t("file_count") int fileCount, @t("version") int version);
}
