/*
 * Wraps one FileEventObserver so callers can begin watching with start and stop it through the
 * RefreshCallback hook onRefresh.
 */
package app.home;

public final class FileWatcherHandle implements RefreshCallback {

	public final FileEventObserver observer;

	public FileWatcherHandle(FileEventObserver fileEventObserver) {
		this.observer = fileEventObserver;
	}

	@Override
	public final void onRefresh() {
		this.observer.stopWatching();
	}

	public final void start() {
		FileEventObserver fileObserver = this.observer;
		fileObserver.startWatching();
	}
}
