/*
 * Stand-in for the support library's ResourcesCompat, which support-v4 19.1.0 lacks:
 * getDrawable hands on to the framework's Resources.getDrawable.
 */
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {
	public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
		// No SDK check here; the support library falls back below API 21.
		return res.getDrawable(id, theme);
	}
}
