package storage

/**
 * Reports the app's storage use once the app is idle. AppLifecycleObserver's idle job asks
 * TheRouter for the provider registered for this service; with none registered nothing is reported.
 */
interface StorageReportService {
    fun report()
}
