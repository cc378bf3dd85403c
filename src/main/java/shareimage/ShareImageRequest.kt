package shareimage

import web.fetch.FetchRequest

/**
 * An image the page asked to save, with a message that goes along with it (HorizonBridgeModule's
 * saveImage passes ""); data is the image to save.
 */
class ShareImageRequest(val data: FetchRequest?, val message: String)
