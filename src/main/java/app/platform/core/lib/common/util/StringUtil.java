package app.platform.core.lib.common.util;

public class StringUtil {
	/** The base URL of the app's pages, which links are relative to. */
	public static final String BASE_URL = "file:///android_asset/";

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Splits the text into groups of the given size joined by spaces: "ABCDEF", 2 gives "AB CD EF".
	 */
	public static String groupCharacters(String s, int size) {
		StringBuilder result = new StringBuilder();
		// The last group may be shorter: "ABCDE", 2 gives "AB CD E"; "" gives "".
		for (int i = 0; i < s.length(); i += size) {
			if (i > 0) {
				result.append(' ');
			}
			result.append(s, i, Math.min(i + size, s.length()));
		}
		return result.toString();
	}

	/**
	 * The part of a link after the page's base URL, still encoded: "file:///android_asset/SHARE" gives "SHARE".
	 */
	public static String normalizeUrl(String url) {
		// Other URLs, such as "about:blank", come back unchanged.
		return url.startsWith(BASE_URL) ? url.substring(BASE_URL.length()) : url;
	}
}
