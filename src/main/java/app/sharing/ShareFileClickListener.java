/*
 * Click handler that forwards a button tap to ShareFragment.shareFile, which shares the APK file.
 */
package app.sharing;

import android.view.View;

class ShareFileClickListener implements View.OnClickListener {
    final ShareFragment fragment;

    ShareFileClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareFile();
    }
}
