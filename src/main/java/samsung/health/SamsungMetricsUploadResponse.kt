package samsung.health

/**
 * Data of the health-profile (metrics) upload answer; the repository returns an empty one when the answer has no data.
 */
class SamsungMetricsUploadResponse
