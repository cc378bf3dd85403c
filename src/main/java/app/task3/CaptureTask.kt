package app.task3

/**
 * Posted on app.registry.ObjectRegistry when the capture item of the album selection is clicked:
 * a request to capture a new photo. It carries nothing.
 */
class CaptureTask
