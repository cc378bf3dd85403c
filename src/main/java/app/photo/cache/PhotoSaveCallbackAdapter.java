/*
 * Adapts a save result (success flag, photo Uri, message) into a call on the manager's save
 * callback. The callback is looked up at each invocation, so one set later is still reached. With
 * no callback set, the result is dropped. PhotoSaver reports its outcomes through this type.
 */
package app.photo.cache;

import android.net.Uri;

import kotlin.jvm.functions.Function3;

import com.dorbevo.sigma.run.camera.CameraXManager;

import kotlin.Unit;

public final class PhotoSaveCallbackAdapter implements Function3<Boolean, Uri, String, Unit> {

    public final CameraXManager manager;

    public PhotoSaveCallbackAdapter(CameraXManager cameraXManager) {
        this.manager = cameraXManager;
    }

    @Override
    public Unit invoke(Boolean bool, Uri uri, String str) {
        boolean booleanValue = bool.booleanValue();
        Uri photoUri = uri;
        String message = str;
        Function3<Boolean, Uri, String, Unit> action3 = this.manager.getSaveCallback();
        if (action3 != null) {
            action3.invoke(Boolean.valueOf(booleanValue), photoUri, message);
        }
        return Unit.INSTANCE;
    }
}
