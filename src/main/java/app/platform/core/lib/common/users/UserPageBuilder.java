/*
 * Produces the three HTML pages of the add-user flow from the user-form configuration: the
 * registration form, the access-code page and the user-added confirmation. The form action and
 * links are relative ("register", "cancel", "SHARE"). A web view that loads the pages with the
 * asset base URL therefore reports them as paths under that base, and the screens match those
 * paths. Labels and entered values pass through escape.
 */
package app.platform.core.lib.common.users;

import app.platform.core.lib.common.AppDefinition;
import app.platform.core.lib.common.config.UserFormConfig;
import app.platform.core.lib.common.config.UserRegistrationMode;
import app.platform.core.lib.common.util.StringUtil;

/**
 * Builds the HTML pages of the user form. Their links are relative to the web view's base URL.
 */
public class UserPageBuilder {
	private final UserFormConfig config;

	public UserPageBuilder(AppDefinition appDefinition) {
		config = appDefinition.getConfig().getUserFormConfig();
	}

	/**
	 * A form with an input "input-(field id)" per field, and a "device-id" input in CODE_REQUIRED mode,
	 * submitted as "register?..."; and a cancel link.
	 */
	public String buildRegistrationPage() {
		StringBuilder html = new StringBuilder("<html><body><form action=\"register\" method=\"get\">");
		for (FormField field : config.getFields()) {
			appendInput(html, "input-" + field.getId(), field.getLabel().getText(), field.isRequired());
		}
		// In CODE_REQUIRED mode the form also asks for the device id, and that input is always
		// marked required.
		if (config.getRegistrationMode() == UserRegistrationMode.CODE_REQUIRED) {
			appendInput(html, "device-id", "Device Id", true);
		}
		return html.append("<p><input type=\"submit\" value=\"Add user\"></p></form>")
				.append("<p><a href=\"cancel\">Cancel</a></p></body></html>").toString();
	}

	private void appendInput(StringBuilder html, String name, String label, boolean required) {
		html.append("<p><label>").append(escape(label)).append(required ? " *" : "")
				.append("<br><input type=\"text\" name=\"").append(name).append("\"></label></p>");
	}

	public String buildAccessCodePage(String code) {
		// The code is shown in pairs, so "ABCD1234" appears as "AB CD 12 34".
		return "<html><body><p>Access code</p><h1>" + StringUtil.groupCharacters(code, 2)
				+ "</h1><p><a href=\"SHARE\">SHARE</a></p></body></html>";
	}

	public String buildUserAddedPage(UserData userData) {
		StringBuilder html = new StringBuilder("<html><body><h1>User added</h1>");
		for (FormField field : config.getFields()) {
			// A field with no entered value shows as empty, because escape turns null into "".
			html.append("<p>").append(escape(field.getLabel().getText())).append(": ")
					.append(escape(userData.getFields().getValue(field.getId()))).append("</p>");
		}
		return html.append("<p>User Id: ").append(userData.getUserId()).append("</p></body></html>").toString();
	}

	private static String escape(String text) {
		// "&" is replaced first, so the "&" of entities added by the later replacements is not
		// escaped again; "a<b" becomes "a&lt;b".
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
