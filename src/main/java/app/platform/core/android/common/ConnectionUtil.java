package app.platform.core.android.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static checks on whether a context holds a runtime permission and whether the device has a
 * connected active network.
 */
public class ConnectionUtil {
	/**
	 * @return false for a null context
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
