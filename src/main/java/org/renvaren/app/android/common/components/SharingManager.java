/*
 * Builds ACTION_SEND intents for one activity: plain text shown in a chooser, the store page of
 * this package, or a copy of the installed APK offered through a FileProvider URI with read access
 * granted. Chooser titles come from the definition's "Share_Via" interface string.
 */
package org.renvaren.app.android.common.components;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import app.platform.core.lib.common.AppDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Opens Android's share chooser with text, the app's store link or the app's APK file.
 */
public class SharingManager {
	private final Activity activity;
	private final AppDefinition appDefinition;

	public SharingManager(Activity activity, AppDefinition appDefinition) {
		this.activity = activity;
		this.appDefinition = appDefinition;
	}

	public void shareText(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public void shareAppLink() {
		// The shared text is the store page address, with this package's name as its id parameter.
		shareText(appDefinition.getInterfaceString("Share_Via"),
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
	}

	/**
	 * Copies the installed APK to external storage, since other apps can't read it where it is
	 * installed, and shares the copy.
	 */
	public void shareApkFile() {
		// The copy is named after the app name in the root of external storage and is overwritten
		// on each share; an empty app name gives a file named ".apk".
		File apk = new File(Environment.getExternalStorageDirectory(), appDefinition.getAppName() + ".apk");
		try {
			Files.copy(Paths.get(activity.getApplicationInfo().sourceDir), apk.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Log.e("SharingManager", "Failed to copy the APK", e);
			// When the copy fails, the error is only logged and no chooser opens.
			return;
		}
		// The authority is the package name plus ".files", which must match a FileProvider
		// declared for the app.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", apk);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The grant lets the receiving app read the content URI without any storage permission of
		// its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, appDefinition.getInterfaceString("Share_Via")));
	}
}
