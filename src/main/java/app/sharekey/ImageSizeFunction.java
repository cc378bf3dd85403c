/*
 * One Function1 class whose kind picks its behaviour: kind 0 reads an image file's pixel size, and
 * any other kind returns its argument cast to an event builder.
 */
package app.sharekey;

import android.graphics.BitmapFactory;

import java.io.File;

import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class ImageSizeFunction implements Function1 {

    public final int kind;

    @Override
    public final Object invoke(Object p0) {

        switch (this.kind) {
            case 0:
                File imageFile = (File) p0;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, so no pixels are allocated; if decoding fails, the
                // options report -1 for both sizes.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                return new ImageSize(options.outWidth, options.outHeight);
            default:
                return (TrackEvent2.EventBuilder) p0;
        }
    }

    public ImageSizeFunction(int index) {
        this.kind = index;
    }
}
