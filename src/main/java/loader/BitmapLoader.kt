package loader

import image.LoadedImage

/** Image loading through the app's loaders: the callback a caller hands in to learn the outcome. */
object BitmapLoader {
    /** Told once per load: onSuccess when the image is set (null when the loader has no image to hand on), onCancel when the load stops. */
    interface ImageCallback {
        fun onSuccess(image: LoadedImage?)

        fun onCancel()
    }
}
