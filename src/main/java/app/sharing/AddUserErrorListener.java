/*
 * Error callback for the database add-user call: it logs the failure and shows a fixed message on
 * the owning AddUserFragment, ignoring the message it is given.
 */
package app.sharing;

import android.util.Log;

import app.platform.core.lib.common.database.ErrorCallback;

class AddUserErrorListener implements ErrorCallback {
	final AddUserFragment addUserFragment;

	AddUserErrorListener(AddUserFragment addUserFragment) {
		this.addUserFragment = addUserFragment;
	}

	@Override
	public void onError(String message) {
		Log.e("AddUser", "Failed to add user");
		addUserFragment.showMessage("Sorry, we were unable to add this information to the online database.");
	}
}
