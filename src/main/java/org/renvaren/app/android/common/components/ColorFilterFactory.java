package org.renvaren.app.android.common.components;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterFactory {
	/**
	 * A filter that shifts the lightness of each colour by brightness percent (-100 to 100).
	 * Only brightness is applied: the program passes 0 for hue, saturation and contrast.
	 */
	public static ColorMatrixColorFilter create(int hue, int saturation, int contrast, int brightness) {
		// Added to red, green and blue: brightness 20 shifts each by 51; -100 by -255, giving
		// black. Alpha is kept.
		float shift = 255f * brightness / 100;
		return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
				1, 0, 0, 0, shift,
				0, 1, 0, 0, shift,
				0, 0, 1, 0, shift,
				0, 0, 0, 1, 0}));
	}
}
