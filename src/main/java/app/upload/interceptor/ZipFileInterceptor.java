/*
 * Compresses the request's source file into a zip in the shared upload directory and adds that zip
 * to the request's upload files. Before zipping it checks that the source exists and can be read.
 * Afterwards it checks that a non-empty zip was produced. It throws IllegalArgumentException if
 * either check fails, and handleException reports this as a packaging failure.
 */
package app.upload.interceptor;

import app.payload.BaseUploader;
import app.payload.UploadRequest;

import com.lorvodex.utils.core.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;

public final class ZipFileInterceptor extends BaseUploader {
    @Override // app.payload.BaseUploader
    public final String getName() {
        return "ZipFileInterceptor";
    }

    @Override // app.payload.BaseUploader
    public final void upload(UploadRequest uploadRequest) throws IOException {
        String filePath = uploadRequest.filePath;
        // 参数校验
        if (filePath == null) {
            throw new IllegalArgumentException("ZipFileInterceptor filePath is null".toString());
        }
        File file = new File(filePath);
        // Both flags go into the message; a missing file shows not exists[true] and can not
        // read[true], since a missing file cannot be read either.
        if (!(file.exists() && file.canRead())) {
            StringBuilder builder = new StringBuilder("ZipFileInterceptor ");
            builder.append(file.getAbsolutePath());
            builder.append(" is not exists[");
            builder.append(!file.exists());
            builder.append("],can not read[");
            builder.append(!file.canRead());
            builder.append(']');
            throw new IllegalArgumentException(builder.toString());
        }
        // The timestamp keeps repeated zips of the same file apart; for example, a.log at time 123
        // gives file_a.log_123.zip, which is then handed to buildZipName along with the request.
        String zipName = "file_" + file.getName() + '_' + System.currentTimeMillis() + ".zip";
        Lazy lazy = ZipLogInterceptor.uploadDir;
        // This relative File only carries the name into buildZipName; the zip is actually written
        // to destFile inside the upload directory.
        File zipFile = new File(zipName);
        String buildZipName = ZipLogInterceptor.ZipNames.buildZipName(uploadRequest, zipFile);
        // uploadDir is a Lazy, so the directory value is computed on first use and the same value
        // is reused after that.
        File destFile = new File(ZipLogInterceptor.uploadDir.getValue(), buildZipName);
        // 核心逻辑 执行文件压缩操作
        FileUtils.zip(file.getAbsolutePath(), destFile.getAbsolutePath());
        // A zip that is missing or zero bytes long is rejected, so it is never added to the upload
        // files.
        if (!(destFile.exists() && destFile.length() != 0)) {
            StringBuilder destBuilder = new StringBuilder("ZipFileInterceptor destFile is exists[");
            destBuilder.append(destFile.exists());
            destBuilder.append("], length is 0[");
            destBuilder.append(destFile.length() == 0);
            destBuilder.append(']');
            throw new IllegalArgumentException(destBuilder.toString());
        }
        ((ArrayList<File>) uploadRequest.uploadFiles).add(destFile);
    }

    @Override // app.payload.BaseUploader
    public final void handleException(Throwable throwable, UploadRequest uploadRequest) {
        super.handleException(throwable, uploadRequest);
        reportError(uploadRequest, "文件打包失败", throwable);
    }
}
