/*
 * Loads a native library by name and reports the result as a boolean instead of throwing.
 */
package app.loader;

import android.annotation.SuppressLint;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("StaticFieldLeak")
public final class NativeLibraryLoader {

	static {
		new CopyOnWriteArrayList<>();
	}

	public  static boolean tryLoadLibrary(String libName) {
		try {
			System.loadLibrary(libName);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
