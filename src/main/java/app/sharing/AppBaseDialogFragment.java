/*
 * Base for dialogs that show one AppWebView. onCreateView builds a vertical layout in which the
 * web view takes the free height, adds an optional Close button, and only then calls loadContent,
 * so getWebView already returns the view when a subclass fills the page. Links clicked in the page
 * go to onUrlAction and are not loaded. onStart sizes and places the dialog window from the
 * subclass's values.
 */
package app.sharing;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.App;
import app.platform.core.lib.common.AppDefinition;

/**
 * A dialog that shows a web view, filled by loadContent, whose links go to onUrlAction; its window
 * has the subclass's size and gravity.
 */
public abstract class AppBaseDialogFragment extends DialogFragment {
	private AppWebView webView;
	/**
	 * Read once in onCreateView, so setShowCloseButton must be called before the view is created.
	 */
	private boolean showCloseButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		webView = new AppWebView(getActivity(), this::onUrlAction);
		// Height 0 with weight 1 lets the web view fill whatever height the Close button leaves.
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (showCloseButton) {
			Button close = new Button(getActivity());
			close.setText("Close");
			close.setOnClickListener(v -> dismiss());
			layout.addView(close);
		}
		loadContent();
		return layout;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		// The window exists once the dialog starts, and this runs on every start, so the
		// subclass's size and gravity are applied again each time.
		window.setLayout(getDialogWidth(), getDialogHeight());
		window.setGravity(getGravity());
	}

	protected abstract void onUrlAction(String url);

	protected abstract void loadContent();

	protected abstract int getGravity();

	protected abstract int getDialogHeight();

	protected abstract int getDialogWidth();

	protected AppWebView getWebView() {
		return webView;
	}

	protected AppDefinition getAppDefinition() {
		// Needs the fragment to be attached, since getActivity is null otherwise.
		return ((App) getActivity().getApplication()).getAppDefinition();
	}

	protected String getLocalizedString(String id) {
		return getAppDefinition().getInterfaceString(id);
	}

	protected void setShowCloseButton(boolean show) {
		showCloseButton = show;
	}
}
