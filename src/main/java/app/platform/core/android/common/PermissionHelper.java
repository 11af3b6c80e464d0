package app.platform.core.android.common;

import android.app.Activity;

/**
 * Checks and requests runtime permissions for one activity; the result arrives in that activity's
 * onRequestPermissionsResult with the given request code.
 */
public class PermissionHelper {
	private final Activity activity;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean hasPermission(String permission) {
		return ConnectionUtil.hasPermission(activity, permission);
	}

	public void requestPermission(String permission, int requestCode) {
		activity.requestPermissions(new String[] {permission}, requestCode);
	}
}
