/*
 * Builds the "capture" tile for the album selection list by inflating its layout and filling its
 * image with a camera drawable decoded down to the grid's column size. When the column size is not
 * positive, the drawable resource is set directly with no decoding. When decoding throws, the
 * error is reported and the same resource is shown instead. The raw resource stream opened for
 * sizing is closed in the finally block, whether decoding succeeds or fails.
 */
package app.album.holder;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.decode.BitmapDecodeUtils;
import app.training.AppUtils;
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;
import com.dorbevo.sigma.album.select.ui.viewholder.CaptureItemHolder;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.widgets.XYImageView;
import devicecompat.ImageSizeUtil;
import image.ResizeOption;
import ui.listing.ViewHolderFactory;

import java.io.IOException;
import java.io.InputStream;

public final class CaptureItemViewFactory implements ViewHolderFactory {
    
    @Override
    @SuppressLint({"MissingInflatedId"})
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_select_capture_item, parent, false);
        XYImageView imageView = view.findViewById(R.id.iv_capture);
        int imageResId = R.drawable.capa_album_camera;
        // Both bounds use the column width, so the decode target is a square one column wide.
        int maxWidth = ImageSizeUtil.INSTANCE.getColumnWidth(XYUtilsCenter.getApplication());
        int maxHeight = ImageSizeUtil.INSTANCE.getColumnWidth(XYUtilsCenter.getApplication());
        ResizeOption resizeOption = ResizeOption.FIT_X_FIRST;
        // A zero or negative width or height skips decoding and shows the resource as it is.
        if (maxWidth > 0 && maxHeight > 0) {
            InputStream openRawResource = imageView.getResources().openRawResource(imageResId);
            try {
                // Read only the bounds to learn the mime type before decoding a scaled bitmap.
                Resources resources = imageView.getResources();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(resources, imageResId, options);
                String mimeType = options.outMimeType;
                if (mimeType == null) {
                    mimeType = "Unknown_Type";
                }
                // Sampled down to the column's square (BitmapDecodeUtils' sample size for the
                // request). A failed decode sets nothing on the view.
                BitmapFactory.Options sized = BitmapDecodeUtils.calculateOptions(openRawResource, maxWidth, maxHeight);
                // ARGB_8888 keeps full colour and alpha in the scaled bitmap.
                sized.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap res = BitmapFactory.decodeResource(resources, imageResId, sized);
                if (res != null) {
                    imageView.setImageBitmap(res);
                }
            } catch (Exception e) {
                // A thrown decode error is reported, and the unscaled drawable is set so the tile
                // still shows the camera image.
                AppUtils.reportThrowable(e);
                imageView.setImageResource(imageResId);
            } finally {
                try {
                    // Close errors are ignored because the image has already been set or reported
                    // by this point.
                    openRawResource.close();
                } catch (IOException ignored) {
                }
            }
        } else {
            imageView.setImageResource(imageResId);
        }
        return new CaptureItemHolder(view);
    }
    
    @Override
    public final String getType() {
        // Identifies this factory's view type; MaterialItemViewFactory returns "material".
        return "capture";
    }
}
