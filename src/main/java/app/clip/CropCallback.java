/*
 * Single-method callback that receives the file produced by a crop.
 */
package app.clip;

import java.io.File;

public interface CropCallback {
   void onCropped(File file);
}
