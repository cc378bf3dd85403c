/*
 * Builds the upload transport. It chooses the global or domestic endpoint from the app singleton's
 * oversea flag and tries OkHttpTransport first. If constructing that throws, it falls back to
 * HttpUrlConnTransport. Whichever is chosen is wrapped in LoggingTransport. The uploader also
 * keeps the app info and its own single-thread executor, and formatSize renders byte counts as
 * kilobytes.
 */
package com.lorvodex.android.apm_core;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import appinfo.AppInfo;
import upload2.HttpUrlConnTransport;
import upload2.OkHttpTransport;
import net.zallario.Uploader;
import trackerthreads.TrackerThreadFactory;

public final class TrackerUploader {
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.00");

    public final String apmUrl;

    public final String collectPath;

    public final AppInfo appInfo;

    public Uploader<List<byte[]>> transport;

    public final ExecutorService executor;

    public TrackerUploader(final boolean isEnableBackupUrl, final String serverUrl, final AppInfo appInfo) {
        // The oversea flag is read once when the constructor runs, so it must be set before the
        // uploader is built.
        this.apmUrl = TrackerEventApp.getInstance().isOversea ? "https://apm-native-global.tracker.example/" : "https://apm-native.tracker.example/";
        this.collectPath = "api/collect";
        final app.bytes2.ByteArrayJoiner serializer = new app.bytes2.ByteArrayJoiner();

        OkHttpTransport okHttpTransport = null;
        // Catching Throwable rather than Exception also catches Errors such as
        // NoClassDefFoundError, which then select the fallback transport.
        try {
            okHttpTransport = new OkHttpTransport<>(this.apmUrl, serverUrl, serializer, isEnableBackupUrl);
        } catch (Throwable t) {
            okHttpTransport = null;
        }
        this.transport = okHttpTransport;

        if (this.transport == null) {
            this.transport = new HttpUrlConnTransport<>(this.apmUrl, serverUrl, new app.bytes2.ByteArrayJoiner(), isEnableBackupUrl);
            TrackerLog.d("use OriginalHTTPTransport ");
        } else {
            TrackerLog.d("use OKHTTPTransport ");
        }

        // Wrapping comes last, so either transport reports through the callback.
        this.transport = new LoggingTransport(this.transport);
        this.appInfo = appInfo;
        this.executor = Executors.newSingleThreadExecutor(new TrackerThreadFactory(3));
    }

    /**
     * Divides by 1024 and keeps two decimals: 1536 gives "1.50KB" and 0 gives "0.00KB".
     */
    public static String formatSize(final long size) {
        return TrackerUploader.sizeFormat.format(size / 1024.0) + "KB";
    }
}
