package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Stands in for the camera device's still shot (the host has no camera sensor: Robolectric's camera2 device opens and
 * runs CameraX's sessions but never fills a frame, so a capture would wait for ever; CameraX itself, served, binds and
 * runs as it is): a Robolectric shadow of ImageCapture's capture to a file, which saves a blank 640x480 JPEG to the
 * requested file and reports it saved on the caller's executor; unbound, it fails as ImageCapture does.
 * Listed in robolectric.properties.
 */
@Implements(ImageCapture.class)
public class ShadowImageCapture {
    @RealObject private ImageCapture real;

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (real.getCamera() == null) {
                callback.onError(new ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + real + "]", null));
                return;
            }
            File file = options.getFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write temp file", e));
                return;
            }
            callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file)));
        });
    }
}
