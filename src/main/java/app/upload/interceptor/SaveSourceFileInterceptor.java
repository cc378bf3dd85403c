/*
 * When the request asks for its source file to be deleted automatically, records the source file
 * path in the SaveBusinessFile key-value store. The key is the token parsed from the first upload
 * file's name. Requests without that flag pass through with nothing stored.
 */
package app.upload.interceptor;

import app.payload.cache.PayloadGson;
import app.log.AppLog;
import app.payload.BaseUploader;
import app.payload.UploadRequest;
import app.storage.KeyValueStore;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;

public final class SaveSourceFileInterceptor extends BaseUploader {
    @Override
    public final String getName() {
        return "SaveSourceFileInterceptor";
    }

    @Override
    public final void upload(UploadRequest request) {
        Lazy lazy;
        // Without autoDeleteSrcFile no checks run at all, so an empty file list or a null path is
        // rejected only when the flag is set.
        if (!request.autoDeleteSrcFile) {
            return;
        }
        ArrayList<File> uploadFiles = (ArrayList<File>) request.uploadFiles;
        if (!(!uploadFiles.isEmpty())) {
            throw new IllegalArgumentException("SaveSourceFileInterceptor uploadFiles is Empty".toString());
        }
        String filePath = request.filePath;
        // 逻辑校验 空指针校验
        if (filePath == null) {
            throw new IllegalArgumentException("SaveSourceFileInterceptor filePath is null".toString());
        }
        lazy = ZipLogInterceptor.uploadDir;
        File uploadFile = CollectionsKt.first(uploadFiles);
        SourceToken sourceToken = ZipLogInterceptor.ZipNames.parseSourceToken(uploadFile.getName());
        Gson gson = PayloadGson.gson;
        String token = sourceToken.token;
        AppLog.logDebug("XYSalvage", "CacheManager saveBusinessFile,token:" + token + ", filePath:" + filePath);
        // Keying by token lets the original path be found later from the token carried in the
        // upload file's name.
        KeyValueStore.getInstance("SaveBusinessFile").putString(token, filePath);
    }

    @Override
    public final void handleException(Throwable throwable, UploadRequest uploadRequest) {
        super.handleException(throwable, uploadRequest);
    }
}
