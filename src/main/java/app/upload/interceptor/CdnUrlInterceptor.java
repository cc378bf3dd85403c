/*
 * Turns the token of the uploaded file into a log-detail link. InterceptorChain calls upload
 * first, which stores the token parsed from the first upload file's name in responseBody. It then
 * calls proceed, which either passes the request to the next interceptor or, when this is the last
 * one, returns a result whose tag is a base URL followed by that token. A failure in upload is
 * reported with a message that the CDN URL could not be built.
 */
package app.upload.interceptor;

import app.log.AppLog;
import app.payload.BaseUploader;
import app.payload.UploadConfig2;
import app.payload.UploadRequest;
import app.payload.UploadResult2;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;

public final class CdnUrlInterceptor extends BaseUploader {
    @Override // app.payload.BaseUploader
    public final String getName() {
        return "CdnURLInterceptor";
    }

    @Override // app.payload.BaseUploader
    public final UploadResult2 proceed(InterceptorChain interceptorChain) {
        UploadResult2.Builder builder;
        UploadRequest task = interceptorChain.task;
        // Only the last interceptor builds the result. Otherwise the request moves on, and
        // whatever later interceptors return is handed back unchanged.
        if (interceptorChain.isEnd()) {
            builder = new UploadResult2.Builder();
            StringBuilder urlBuilder = new StringBuilder();
            UploadConfig2.errorReporter.getClass();
            AppLog.logInfo("CdnURLInterceptor", "getFileIdUrl, config value, baseUrl:");
            String baseUrl = "";
            if (StringsKt.isBlank("")) {
                // UploadConfig2.enabled picks the second base URL instead of the first.
                if (!UploadConfig2.enabled) {
                    baseUrl = "https://logs.example/apm/log/log-detail?fileId=";
                } else {
                    baseUrl = "https://logs-sit.example/apm/log/log-detail?fileId=";
                }
            } else if (!StringsKt.endsWith("", "?fileId=", false)) {
                if (!UploadConfig2.enabled) {
                    baseUrl = "https://logs.example/apm/log/log-detail?fileId=";
                } else {
                    baseUrl = "https://logs-sit.example/apm/log/log-detail?fileId=";
                }
            }
            AppLog.logInfo("CdnURLInterceptor", "getFileIdUrl, baseUrl:" + baseUrl);
            urlBuilder.append(baseUrl);
            // responseBody holds the token set by upload, which the chain runs before proceed; for
            // example, a token of abc gives the base URL ending in ?fileId= followed by abc.
            urlBuilder.append(task.responseBody);
            builder.tag = urlBuilder.toString();
            builder.message = "CdnURLInterceptor";
            return builder.build();
        }
        return interceptorChain.proceed(task);
    }

    @Override // app.payload.BaseUploader
    public final void handleException(Throwable throwable, UploadRequest uploadRequest) {
        super.handleException(throwable, uploadRequest);
        reportError(uploadRequest, "CDN URL 生成失败", throwable);
    }

    @Override // app.payload.BaseUploader
    public final void upload(UploadRequest uploadRequest) {
        Lazy lazy;
        ArrayList<File> uploadFiles = (ArrayList<File>) uploadRequest.uploadFiles;
        // An empty list throws here; the chain passes the exception to handleException and returns
        // a failure result instead of moving on.
        if (!(!uploadFiles.isEmpty())) {
            throw new IllegalArgumentException("CdnURLInterceptor uploadFiles is Empty".toString());
        }
        uploadRequest.cdnUrl = "";
        String name = CollectionsKt.first(uploadFiles).getName();
        lazy = ZipLogInterceptor.uploadDir;
        // Only the first file's name is parsed, so any other upload files have no effect on the
        // token.
        uploadRequest.responseBody = ZipLogInterceptor.ZipNames.parseSourceToken(name).token;
    }
}
