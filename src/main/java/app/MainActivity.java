/*
 * Shows the share screen in base_layout. When it is launched with the boolean extra "add-user", it
 * pushes the user form over the share screen on the back stack, so both Back and onDone return to
 * the share screen. It pauses and resumes the analytics session along with its own lifecycle, and
 * it gives the form access codes derived from device ids.
 */
package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.platform.core.android.common.R;
import app.sharing.AddUserFragment;
import app.sharing.ShareFragment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The share screen; started with the extra "add-user", the user form over it.
 */
public class MainActivity extends FragmentActivity implements AddUserFragment.AddUserListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base);
		// Only on first creation: after recreation the fragment manager restores the fragments
		// itself, and adding them again would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.base_layout, new ShareFragment()).commit();
			if (getIntent().getBooleanExtra("add-user", false)) {
				AddUserFragment addUser = AddUserFragment.create();
				addUser.setListener(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.base_layout, addUser)
						.addToBackStack(null).commit();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		((App) getApplication()).getAnalytics().resumeSession();
	}

	@Override
	protected void onPause() {
		((App) getApplication()).getAnalytics().pauseSession();
		super.onPause();
	}

	@Override
	public void onDone() {
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * The access code of a device: the first 8 hex digits, upper case, of its id's SHA-1.
	 */
	@Override
	public String translate(String deviceId) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(deviceId.getBytes(StandardCharsets.UTF_8));
			// %02X on a Byte prints its unsigned value as two hex digits, so the byte -1 becomes
			// "FF"; four bytes always give eight characters.
			return String.format("%02X%02X%02X%02X", hash[0], hash[1], hash[2], hash[3]);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
