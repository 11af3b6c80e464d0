/*
 * Receives the connection-check result for AddUserFragment. When online, it continues to sign-in
 * and upload; otherwise it shows a message asking the user to connect and press the button again.
 */
package app.sharing;

import app.platform.core.android.common.util.NetworkConnectionCheck;

class NetworkCheckListener implements NetworkConnectionCheck.ConnectionCheckCallback {
    final AddUserFragment addUserFragment;

    NetworkCheckListener(AddUserFragment addUserFragment) {
        this.addUserFragment = addUserFragment;
    }

    @Override
    public void onConnectionChecked(boolean isOnline) {
        if (isOnline) {
            addUserFragment.ensureSignedIn();
        } else {
            addUserFragment.showMessage("Please check that you have an internet connection, then press the button again to continue.");
        }
    }
}
