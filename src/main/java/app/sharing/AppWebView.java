package app.sharing;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.platform.core.lib.common.util.StringUtil;

import java.util.function.Consumer;

/**
 * A web view for the app's pages: links are relative to the assets and go to the given handler
 * instead of being loaded.
 */
public class AppWebView extends WebView {
	public AppWebView(Context context, final Consumer<String> linkHandler) {
		super(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				linkHandler.accept(url);
				// Returning true stops the load, so every link and form submit only reaches the
				// handler.
				return true;
			}
		});
	}

	public void loadHtml(String html) {
		// Relative links resolve against BASE_URL, which normalizeUrl strips.
		loadDataWithBaseURL(StringUtil.BASE_URL, html, "text/html", "UTF-8", null);
	}

	public void clear() {
		loadUrl("about:blank");
	}
}
