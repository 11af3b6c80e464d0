/*
 * Builds the app-sharing screen: a tinted share icon above one button for each enabled sharing
 * feature, styled from the ui.share.button properties. onCreateView inflates the base layout, adds
 * the icon, calls prepareView, then adds the buttons. Each button's listener calls back into
 * shareLink or shareFile, which record a share event when analytics is enabled and then hand off
 * to SharingManager. Sharing the file first needs external storage write permission; if it is
 * missing, the permission is requested and nothing is shared on that tap.
 */
package app.sharing;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.platform.core.android.common.PermissionHelper;
import app.platform.core.android.common.R;
import app.platform.core.android.common.util.DisplayUtil;
import app.platform.core.lib.common.AppDefinition;
import app.platform.core.lib.common.util.StringUtil;

import org.renvaren.app.android.common.components.ColorFilterFactory;
import org.renvaren.app.android.common.components.SharingManager;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

public class ShareFragment extends AppBaseFragment {
	/**
	 * Builds one button with 4dp margins, 16dp side padding and a 2dp rounded background. Its
	 * colours come from ui.share.button, defaulting to white background and black text. The
	 * suppression covers setBackgroundDrawable, used only below Jelly Bean because setBackground
	 * does not exist there.
	 */
	@SuppressWarnings("deprecation")
	private Button createShareButton() {
		Button button = new Button(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
		params.gravity = Gravity.CENTER;
		button.setLayoutParams(params);
		button.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(4));
		button.setGravity(Gravity.CENTER);
		int backgroundColor = getStyleColor("ui.share.button", "background-color", Color.WHITE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dpToPx(2));
		drawable.setColor(backgroundColor);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackground(drawable);
		} else {
			button.setBackgroundDrawable(drawable);
		}
		button.setTextColor(getStyleColor("ui.share.button", "color", Color.BLACK));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		return button;
	}

	/**
	 * Create an image view to serve as the icon for the current action
	 * @return An ImageView that can be added to the Fragment view container
	 */
	private ImageView createShareIcon() {
		// The side margin is 6% of the window width, truncated: 1080 px gives 64. In portrait the
		// icon is a third of the window height (1920 px gives 640) with 16dp vertical margins. In
		// landscape it wraps its content and uses the side margin vertically too.
		int margin = (int)(0.06 * getWindowWidth());
		int vmargin = isLandscape() ? margin : dpToPx(16);
		int height = isLandscape() ? LinearLayout.LayoutParams.WRAP_CONTENT : getWindowHeight() / 3;
		ImageView icon = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				height);
		params.setMargins(margin, vmargin, margin, vmargin);
		params.gravity = Gravity.CENTER;
		icon.setLayoutParams(params);
		icon.setAdjustViewBounds(true);

		// The lightness of a fixed reference colour, to compare with the action bar lightness below.
		int basicLightness = (int)DisplayUtil.getLightness(Color.rgb(45, 78, 107));
		// Any positive action-bar lightness selects the coloured icon, filtered with the
		// difference from the reference lightness, so a bar as light as the reference gives a zero
		// difference. Zero or less selects the grey icon with no filter.
		int actionLightness = (int) DisplayUtil.getLightness(getStyleColor("ui.bar.action", "background-color"));
		if (actionLightness > 0) {
			icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.app_sharing, null));
			icon.setColorFilter(
					ColorFilterFactory.create(0, 0, 0, actionLightness - basicLightness));
		} else {
			icon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.app_sharing_grey, null));
		}
		
		return icon;
	}

	/**
	 * The share is recorded as share-link before the link is handed to SharingManager.
	 */
	final void shareLink() {
		SharingManager sharing = new SharingManager(getActivity(), getAppDefinition());
		trackShare("share-link");
		sharing.shareAppLink();
	}

	/**
	 * Each button is added only when its feature is configured, so the screen shows zero, one or
	 * two buttons, all with the same typeface.
	 */
	private void addShareButtons(LinearLayout layout) {
		Typeface btnTypeface = getTypeface(getAppDefinition(), "ui.share.button");
		if (getAppDefinition().getConfig().hasFeature("share-app-link")) {
			Button btn = createShareButton();
			btn.setText(localizeText("Share_App_Link"));
			btn.setTypeface(btnTypeface);
			layout.addView(btn);
			btn.setOnClickListener(new ShareLinkClickListener(this));
		}
		if (getAppDefinition().getConfig().hasFeature("share-apk-file")) {
			Button btn = createShareButton();
			btn.setText(localizeText("Share_Apk_File"));
			btn.setTypeface(btnTypeface);
			layout.addView(btn);
			btn.setOnClickListener(new ShareFileClickListener(this));
		}		
	}

	/**
	 * The text-transform style is matched without regard to case. uppercase turns "Share" into
	 * "SHARE", lowercase gives "share", and any other value leaves the localized text as it is.
	 */
	private String localizeText(String text) {
		String localizedText = getLocalizedString(text);
		String textTransform = getAppDefinition().getConfig().getStylePropertyValue("ui.share.button", "text-transform");
		if (StringUtil.isNotEmpty(textTransform)) {
			if (textTransform.equalsIgnoreCase("uppercase")) {
				localizedText = localizedText.toUpperCase();
			} else if (textTransform.equalsIgnoreCase("lowercase")) {
				localizedText = localizedText.toLowerCase();
			}
		}
		return localizedText;
	}

	/**
	 * Runs only when analytics is enabled, attaching the share type with the app name and version.
	 */
	private void trackShare(String shareType) {
		AppDefinition project = getAppDefinition();
		if (project.getConfig().getAnalyticsConfig().isEnabled()) {
			String shareAppName = project.getAppName();
			String shareAppVersion = project.getAppVersion();
			Log.i("AB-Analytics", String.format("ShareFragment::trackShare: type=%s, name=%s, version=%s",
				shareType, shareAppName, shareAppVersion));
			AnalyticsEventShareApp event = new AnalyticsEventShareApp();
			event.withAttribute("shareAppName", shareAppName);
			event.withAttribute("shareAppVersion", shareAppVersion);
			event.withAttribute("shareType", shareType);
			getApp().getAnalytics().track(event);
		}		
	}
	
	public void shareFile() {
        // For doing permission checks
        PermissionHelper p = new PermissionHelper(getActivity());

        // We can't share the file if we don't have access to the share directory.
        boolean permissionOk = true;
        // When the permission is missing it is requested, and this tap neither records nor shares
        // anything; the user has to tap again once it is granted.
        if (!p.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            p.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 203);
            permissionOk = false;
        }
        if (permissionOk) {
        	SharingManager sharing = new SharingManager(getActivity(), getAppDefinition());
        	trackShare("share-file");
        	sharing.shareApkFile();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		
		LinearLayout layout = v.findViewById(R.id.base_layout);
		layout.setOrientation(LinearLayout.VERTICAL);

		ImageView icon = createShareIcon();
		layout.addView(icon);
		// The icon's layout is refreshed right after it is added so its computed size and margins
		// apply.
		icon.requestLayout();

		prepareView();
		
		addShareButtons(layout);
		
		// The background colour is applied to the root view after all children are added.
		v.setBackgroundColor(getBackgroundColor());

		return v;
	}
}
