/*
 * Shows an access code in a centred dialog rendered from generated HTML and lets the user share it
 * as text. newInstance stores the code in the fragment arguments under access-code, and onCreate
 * reads it back, so instances must be made through newInstance. loadContent renders the page, and
 * onUrlAction answers link clicks in it.
 */
package app.sharing;

import android.os.Bundle;
import android.view.Gravity;

import app.platform.core.android.common.util.DisplayUtil;
import app.platform.core.lib.common.users.UserPageBuilder;
import app.platform.core.lib.common.util.StringUtil;

import org.renvaren.app.android.common.components.SharingManager;

public class AccessCodeFragment extends AppBaseDialogFragment {
	private String accessCode;

	public static AccessCodeFragment newInstance(String accessCode) {
		AccessCodeFragment frag = new AccessCodeFragment();
		Bundle args = new Bundle();
		args.putString("access-code", accessCode);
		frag.setArguments(args);
		return frag;
	}

	private void shareAccessCode() {
		SharingManager sharing = new SharingManager(getActivity(), getAppDefinition());
		// The shared text groups the code's characters by two via StringUtil.groupCharacters and
		// prefixes it with "Code: ".
		String groupedCode = StringUtil.groupCharacters(accessCode, 2);
		String dataToShare = "Code: " + groupedCode;
		sharing.shareText(getLocalizedString("Share_Via"), dataToShare);
	}

	@Override
	protected void onUrlAction(String url) {
		url = StringUtil.normalizeUrl(url);
		// Only normalized URLs beginning with SHARE act; any other link is ignored.
		if (url.startsWith("SHARE")) {
			shareAccessCode();
		}
	}

	@Override
	protected void loadContent() {
		String html = new UserPageBuilder(getAppDefinition()).buildAccessCodePage(accessCode);
		// The web view is cleared before loading, so a reload does not keep old content.
		getWebView().clear();
		getWebView().loadHtml(html);
	}

	@Override
	protected int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected int getDialogHeight() {
		// Half the screen height, multiplied before dividing so integer division loses little: a
		// 1920 px screen gives 1920 * 50 / 100 = 960.
		return DisplayUtil.getScreenHeight(getActivity()) * 50 / 100;
	}

	@Override
	protected int getDialogWidth() {
		// Ninety percent of the screen width, truncated: a 1080 px screen gives 972.
		return (int)(DisplayUtil.getScreenWidth(getActivity()) * 0.90);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessCode = getArguments().getString("access-code");
		setStyle(STYLE_NO_TITLE, 0);
		setShowCloseButton(true);
	}
}
