package org.renvaren.app.lib.common.nativeloader;

import app.platform.core.lib.common.util.StringUtil;

public class NativeLoader {
	private static boolean loaded = false;
	// absolute path of the shared library; when set it is loaded instead of the default library
	private static String libraryPath = null;

	private static void ensureLoaded() {
		if (! loaded) {
			// A null or empty path falls back to loading "fntmangr" from the system library path.
			if (StringUtil.isNotEmpty(libraryPath))
				System.load(libraryPath);
			else
				System.loadLibrary("fntmangr");
			// Set only after a load call returns; if loading throws, the flag stays false and the
			// next call retries the load.
			loaded = true;
		}
	}

	/**
	 * Loads the native library on first use, so the native call never runs before its library is
	 * loaded.
	 */
	public static void initialize(byte[] glyphData, int glyphDataLength) {
		ensureLoaded();
		initMobile(glyphData, glyphDataLength);
	}
	
	public static native void initMobile(byte[] glyphData, int glyphDataLength);
}
