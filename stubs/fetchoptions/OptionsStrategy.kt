// Stands in for the image-fetch SDK's options strategy (not served): a fetch strategy that applies
// the options it is built with.
package fetchoptions

import imagefetch.FetchStrategy
import imagefetch.ImageFetcher

class OptionsStrategy(val options: ImageFetcher.Defaults) : FetchStrategy
