/*
 * Error callback for the database sign-in: it logs the failure with the received message and shows
 * a fixed sign-in error on the owning AddUserFragment.
 */
package app.sharing;

import android.util.Log;

import app.platform.core.lib.common.database.ErrorCallback;

class SignInErrorListener implements ErrorCallback {
	final AddUserFragment addUserFragment;

	SignInErrorListener(AddUserFragment addUserFragment) {
		this.addUserFragment = addUserFragment;
	}

	@Override
	public void onError(String message) {
		Log.e("AddUser", "Failed to sign in: " + message);
		addUserFragment.showMessage("Sorry, we were unable to sign in to the database server.");
	}
}
