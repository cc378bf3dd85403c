package image

/**
 * An image that finished loading, as handed to BitmapLoader.ImageCallback.onSuccess. Its callers so
 * far only learn that the load succeeded, so it carries nothing yet.
 */
class LoadedImage
