package capability

import feature.CapabilityCallback

/**
 * The capability a canvas is set up with: the host's callback, kept for whoever asks for it later.
 */
class CapabilityWrapper(val callback: CapabilityCallback)
