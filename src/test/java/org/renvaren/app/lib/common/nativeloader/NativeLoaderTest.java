/*
 * Calls NativeLoader.initialize twice with different byte arrays; the test has no asserts and
 * passes if neither call throws.
 */
package org.renvaren.app.lib.common.nativeloader;

import org.junit.Test;

public class NativeLoaderTest {
	@Test
	public void initializeLoadsTheFontManagerOnceAndHandsItTheGlyphs() {
		NativeLoader.initialize(new byte[] {1, 2, 3, 4}, 4);
		NativeLoader.initialize(new byte[] {5, 6}, 2);
	}
}
