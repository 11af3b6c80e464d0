/*
 * Click handler that forwards a button tap to ShareFragment.shareLink, which records and shares
 * the app link.
 */
package app.sharing;

import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {
    final ShareFragment fragment;

    ShareLinkClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareLink();
    }
}
