/*
 * Wraps another uploader, forwarding each upload unchanged and returning its result. Only in the
 * DEV data environment, and only when a callback is configured, each payload in the batch is
 * decoded as a protobuf event, printed as JSON and reported to the callback with the upload
 * outcome.
 */
package com.lorvodex.android.apm_core;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.util.JsonFormat;
import net.zallario.UploadResult;

import java.util.List;

import renranex.RenraNexProto;
import app.proto3.FileProtoReader;
import net.zallario.Uploader;

public final class LoggingTransport implements Uploader<List<byte[]>> {

    public final Uploader<List<byte[]>> delegate;

    public LoggingTransport(Uploader<List<byte[]>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final UploadResult upload(final List<byte[]> list, final String url) {
        // The real upload runs first, and its result is returned whatever the callback does.
        final UploadResult upload = delegate.upload(list, url);
        final TrackerConfig instance = TrackerConfig.INSTANCE;
        final TrackerCallback trackerCallback = instance.callback;
        if (instance.trackerDataEnv == TrackerDataEnv.DEV && trackerCallback != null) {
            // Each byte array is parsed on its own. A parse or print failure is caught and
            // printed, which leaves print null, so that payload triggers no callback.
            for (final byte[] array : list) {
                final CodedInputStream instance2 = CodedInputStream.newInstance(array);
                String print = null;
                RenraNexProto.Event2 batch = null;
                try {
                    batch = new FileProtoReader<>(instance2).readNext();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                final JsonFormat.Printer printer = JsonFormat.printer();
                try {
                    print = printer.print(batch);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (print != null) {
                    // Each payload gets onSuccess or onFailure and then onResult, so a batch of
                    // three decodable payloads makes six callback calls.
                    if (upload.success) {
                        trackerCallback.onSuccess();
                    } else {
                        trackerCallback.onFailure(print, upload.errorMessage);
                    }
                    trackerCallback.onResult(print, upload.toString(), upload.success);
                }
            }
        }
        return upload;
    }
}
