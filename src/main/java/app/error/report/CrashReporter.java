package app.error.report;

import errors.CrashHandler;

public final class CrashReporter
{
	public static volatile CrashHandler reporter = new CrashHandler();
	
	/**
	 * With no reporter set, the throwable goes to the thread's handler; when the lookup fails,
	 * that failure is forwarded instead.
	 */
	public static void report(Throwable e) {
		if (reporter != null) {
			try {
				// BottomSheetDelegate.instance.get(); (no BottomSheetDelegate with an instance field exists, under this or another name)
				return;
			} catch (Throwable ignored) {
				ignored.printStackTrace();
				rethrow(ignored);
			}
		}
		rethrow(e);
	}
	
	// Hands the throwable to the current thread's uncaught exception handler.
	private static void rethrow(Throwable e) {
		Thread thread = Thread.currentThread();
		thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
	}
}
