/*
 * Pairs two XYImageView photos supplied by the caller and treats firstPhoto as the root, so
 * secondPhoto is reachable only through its field.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorvodex.widgets.XYImageView;

public final class ItemRouteDetailPhotoBinding implements ViewBinding {
  @NonNull
  public final XYImageView firstPhoto;

  @NonNull
  public final XYImageView secondPhoto;

  public ItemRouteDetailPhotoBinding(@NonNull XYImageView firstPhoto,
      @NonNull XYImageView secondPhoto) {
    this.firstPhoto = firstPhoto;
    this.secondPhoto = secondPhoto;
  }

  /**
   * Returns firstPhoto, so swapping the constructor arguments changes which photo this yields.
   */
  @Override
  @NonNull
  public XYImageView getRoot() {
    return firstPhoto;
  }

}
