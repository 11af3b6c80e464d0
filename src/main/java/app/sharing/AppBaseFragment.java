/*
 * Base for the app's screens. onAttach keeps the activity as the context. onCreateView inflates
 * the base layout, adds an AppWebView whose links go to onUrlLoaded, and then calls
 * loadRegistrationPage. Both hooks do nothing here, so a subclass overrides them to fill the page
 * and handle its links. The remaining helpers read interface strings and style values from the
 * definition held by App, convert units, show toasts, open the default preferences and decode link
 * text.
 */
package app.sharing;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.App;
import app.platform.core.android.common.R;
import app.platform.core.android.common.util.DisplayUtil;
import app.platform.core.lib.common.AppDefinition;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A screen of the app, styled from the app definition. Its default view is a web view that shows
 * the registration page and hands each link the page loads to onUrlLoaded.
 */
public abstract class AppBaseFragment extends Fragment {
	protected Context context;
	private AppWebView webView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set here, so getApp, getPreferences, showMessage and onCreateView need the fragment to
		// be attached.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base, container, false);
		webView = new AppWebView(context, this::onUrlLoaded);
		((ViewGroup) v.findViewById(R.id.base_layout)).addView(webView);
		// The web view is created before this hook runs, so a subclass can call getWebView inside
		// it to load a page.
		loadRegistrationPage();
		return v;
	}

	protected void onUrlLoaded(String url) {
	}

	protected void loadRegistrationPage() {
	}

	protected App getApp() {
		// The application context is cast to App, so App must be the process's application class.
		return (App) context.getApplicationContext();
	}

	protected AppDefinition getAppDefinition() {
		return getApp().getAppDefinition();
	}

	protected String getLocalizedString(String id) {
		return getAppDefinition().getInterfaceString(id);
	}

	/**
	 * @return the style's colour, or 0 (transparent) when unset
	 */
	protected int getStyleColor(String selector, String property) {
		// Because 0 means unset here, a style whose value is explicitly fully transparent black
		// cannot be told apart from no style.
		return getStyleColor(selector, property, 0);
	}

	protected int getStyleColor(String selector, String property, int defaultColor) {
		String value = getAppDefinition().getConfig().getStylePropertyValue(selector, property);
		// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; any value it can't
		// parse throws IllegalArgumentException.
		return value == null ? defaultColor : Color.parseColor(value);
	}

	/**
	 * @return the style's font-family, or null when unset
	 */
	protected Typeface getTypeface(AppDefinition appDefinition, String selector) {
		String family = appDefinition.getConfig().getStylePropertyValue(selector, "font-family");
		return family == null ? null : Typeface.create(family, Typeface.NORMAL);
	}

	protected int getBackgroundColor() {
		// Falls back to white when "ui.background" has no background-color.
		return getStyleColor("ui.background", "background-color", Color.WHITE);
	}

	protected int getWindowWidth() {
		// This is the full display width from the display metrics, not the width of the fragment's
		// own view.
		return DisplayUtil.getScreenWidth(getActivity());
	}

	protected int getWindowHeight() {
		return DisplayUtil.getScreenHeight(getActivity());
	}

	protected boolean isLandscape() {
		// Only landscape returns true; a portrait or undefined orientation gives false.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected int dpToPx(int dp) {
		// 16 dp at density 2.0 gives 32 px; at density 1.5 it gives 24 px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * Colours the action bar with the "ui.bar.action" background-color, when set.
	 */
	protected void prepareView() {
		ActionBar bar = getActivity().getActionBar();
		int color = getStyleColor("ui.bar.action", "background-color");
		// A colour of 0 counts as unset, so the bar keeps its theme background.
		if (bar != null && color != 0) {
			bar.setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	protected SharedPreferences getPreferences() {
		// These are the same default preferences that App gives AdminSession, so keys such as
		// "admin-id" are shared with it.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	void showMessage(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	protected String decodeUrl(String s) {
		try {
			// Turns "+" into a space and each %XX sequence into UTF-8 text, so "a%20b+c" becomes
			// "a b c".
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	protected AppWebView getWebView() {
		return webView;
	}
}
