/*
 * Plain unit tests of StringUtil's character grouping and URL normalising, and of AppDefinition's
 * fallbacks when strings or style properties are not set.
 */
package app.platform.core.lib.common;

import static org.junit.Assert.*;

import app.platform.core.lib.common.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest {
	@Test
	public void groupsCharactersAndTakesLinksRelativeToThePage() {
		// Groups of two are separated by a space and the odd last character stands alone: ABCDE
		// becomes AB CD E.
		assertEquals("AB CD E", StringUtil.groupCharacters("ABCDE", 2));
		// The asset base prefix is removed while the percent encoding in the query is kept.
		assertEquals("register?input-name=A%26B", StringUtil.normalizeUrl("file:///android_asset/register?input-name=A%26B"));
		// A URL outside the asset base comes back unchanged, upper case included.
		assertEquals("https://example.org/SHARE", StringUtil.normalizeUrl("https://example.org/SHARE"));
	}

	@Test
	public void unsetSettingsFallBack() throws Exception {
		AppDefinition definition = new AppDefinition(new JSONObject("{strings: {}, styles: {'ui.share.button': {}},"
				+ " analytics: {trackers: []}, 'user-form': {'registration-mode': 'REGISTER', options: [], fields: []}}"));
		// A string missing from the strings map falls back to its own key.
		assertEquals("Share_Via", definition.getInterfaceString("Share_Via"));
		assertNull(definition.getConfig().getStylePropertyValue("ui.share.button", "font-family"));
		// Both a property missing from a known style and a style absent from styles give null.
		assertNull(definition.getConfig().getStylePropertyValue("ui.bar.action", "background-color"));
	}
}
