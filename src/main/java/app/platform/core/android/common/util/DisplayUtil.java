package app.platform.core.android.common.util;

import android.app.Activity;
import android.graphics.Color;

/**
 * Screen width and height in pixels from the activity's display metrics, and the HSL lightness of
 * a colour.
 */
public class DisplayUtil {
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The colour's HSL lightness, from 0 (black) to 100 (white).
	 */
	public static float getLightness(int color) {
		int max = Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color)));
		int min = Math.min(Color.red(color), Math.min(Color.green(color), Color.blue(color)));
		// Pure red has max 255 and min 0, giving 255 * 50 / 255 = 50; white gives 100 and black
		// gives 0.
		return (max + min) * 50f / 255;
	}
}
