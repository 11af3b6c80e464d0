/*
 * Collects a new user's details from a web form, checks them and records the user. onUrlLoaded
 * passes form-submission URLs to processRegistrationUrl, which parses query parameters, checks
 * required fields and builds userData. When internet is needed, control runs through
 * checkConnection, NetworkCheckListener, ensureSignedIn and uploadUser before finishRegistration;
 * otherwise finishRegistration runs at once. finishRegistration records analytics. In
 * CODE_REQUIRED mode it adds the user to the admin session and shows the access code. In REGISTER
 * mode it saves the user id and shows a confirmation page. userData is the shared state every
 * later step reads, and the listener must be set before any page URL loads.
 */
package app.sharing;

import android.Manifest;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import app.platform.core.android.common.AdminSession;
import app.platform.core.android.common.AppDatabaseService;
import app.platform.core.android.common.ConnectionUtil;
import app.platform.core.android.common.util.NetworkConnectionCheck;
import app.platform.core.lib.common.AppDefinition;
import app.platform.core.lib.common.config.UserFormConfig;
import app.platform.core.lib.common.config.UserRegistrationMode;
import app.platform.core.lib.common.database.DatabaseService;
import app.platform.core.lib.common.users.FieldValues;
import app.platform.core.lib.common.users.FormField;
import app.platform.core.lib.common.users.UserData;
import app.platform.core.lib.common.users.UserPageBuilder;
import app.platform.core.lib.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;

public class AddUserFragment extends AppBaseFragment {
	/**
	 * Set through setListener. onUrlLoaded and processRegistrationUrl call it without a null
	 * check, for cancellation and for translating the device id.
	 */
	private AddUserListener listener;
	/**
	 * Null until processRegistrationUrl accepts a submission; each later step reads this instance.
	 */
	private UserData userData;

	public static AddUserFragment create() {
		return new AddUserFragment();
	}

	/**
	 * Called from NetworkCheckListener once the device is online. Only a true result from signIn
	 * continues to the upload; sign-in errors go through SignInErrorListener.
	 */
	final void ensureSignedIn() {
		DatabaseService database = getDatabaseService();
		SignInErrorListener errorListener = new SignInErrorListener(this);

		if (!database.isSignedIn()) {
			if (database.signIn(errorListener)) {
				uploadUser();
			}
		} else {
			uploadUser();
		}
	}

	/**
	 * In REGISTER mode the record takes the signed-in database user id, which finishRegistration
	 * later saves. Registration finishes only when addUser returns true; failures go through
	 * AddUserErrorListener.
	 */
	private void uploadUser() {
		AddUserErrorListener errorListener = new AddUserErrorListener(this);

		if (isRegistering()) {
			String uid = getDatabaseService().getUserId();
			userData.setUserId(uid);
		}
		if (getDatabaseService().addUser(userData, errorListener)) {
			finishRegistration();
		}
	}

	private void finishRegistration() {
		trackAddUser();
		// The switch handles two modes; any other mode still records analytics but does nothing
		// further here.
		switch (getUserFormConfig().getRegistrationMode()) {
			case CODE_REQUIRED:
				// The user is stored in the admin session with the current time before the code
				// dialog opens. The activity's back action then leaves the form; this is skipped
				// when the fragment is no longer attached.
				getAdminSession().addUser(userData, new Date());
				showAccessCode();
				FragmentActivity parent = getActivity();
				if (parent != null) parent.onBackPressed();
				break;
			case REGISTER:
				// The id is kept in preferences under registered-user-id, and the web view then
				// switches to the user-added page.
				saveRegisteredUserId();
				String html = new UserPageBuilder(getAppDefinition()).buildUserAddedPage(userData);
				getWebView().loadHtml(html);
				break;
		}
	}
	
	private AppDatabaseService getDatabaseService() {
		return getApp().getDatabaseService();
	}

	private UserFormConfig getUserFormConfig() {
		return getAppDefinition().getConfig().getUserFormConfig();
	}

	private AdminSession getAdminSession() {
		return getApp().getAdminSession();
	}

	private boolean isRegistering() {
		return getUserFormConfig().getRegistrationMode() == UserRegistrationMode.REGISTER;
	}
	
	/**
	 * Outside REGISTER mode, the require-internet option decides whether the connection check and
	 * upload run at all.
	 */
	private boolean requiresInternet() {
		if (isRegistering()) {
			// Registration requires internet
			return true;
		} else {
			UserFormConfig userFormConfig = getUserFormConfig();
			return userFormConfig.getOptions().isSet("require-internet");
		}
	}

	private void saveRegisteredUserId() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString("registered-user-id", userData.getUserId());
		editor.apply();
	}

	/**
	 * Any dialog already shown under the same tag is removed in the same transaction, so at most
	 * one access-code dialog is added by this method.
	 */
	private void showAccessCode() {
		FragmentActivity parent = getActivity();
		if (parent != null) {
			FragmentTransaction trans = parent.getSupportFragmentManager().beginTransaction();
			Fragment prev = parent.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Show-Access-Code");
			if (prev != null) {
				trans.remove(prev);
			}

			// Spaces are stripped from the stored access code before it is passed to
			// AccessCodeFragment, which groups it again when sharing.
			AccessCodeFragment.newInstance(userData.getFields().getValue("accessCode").replace(" ", ""))
					.show(trans, "Fragment-Users-Show-Access-Code");
		}
	}

	private void notifyCancelled() {
		listener.onDone();
	}

	/**
	 * Runs only when analytics is enabled. REGISTER mode sends a register-user event with the new
	 * user's id; every other mode sends an add-user event with the admin id.
	 */
	private void trackAddUser() {
		AppDefinition project = getAppDefinition();
		if (project.getConfig().getAnalyticsConfig().isEnabled()) {
			String appName = project.getAppName();
			String appVersion = project.getAppVersion();
			if (isRegistering()) {
				String userId = userData.getUserId();
				Log.i("AB-Analytics", String.format("AddUserFragment::trackAddUser name=%s, version=%s, user=%s",
						appName, appVersion, userId));
				AnalyticsEventRegisterUser event = new AnalyticsEventRegisterUser();
				event.withAttribute("regUserAppName", appName);
				event.withAttribute("regUserAppVersion", appVersion);
				event.withAttribute("regUserId", userId);
				getApp().getAnalytics().track(event);
			} else {
				String adminId = getAdminSession().getAdminId();
				Log.i("AB-Analytics", String.format("AddUserFragment::trackAddUser name=%s, version=%s, admin=%s",
						appName, appVersion, adminId));
				AnalyticsEventAddUser event = new AnalyticsEventAddUser();
				event.withAttribute("addUserAppName", appName);
				event.withAttribute("addUserAppVersion", appVersion);
				event.withAttribute("addUserAdminId", adminId);
				getApp().getAnalytics().track(event);
			}
		}
	}

	/**
	 * Joins with a comma and a space, with no leading separator: ["Name", "Email"] gives "Name,
	 * Email", and an empty list gives "".
	 */
	private String joinList(List<String> strings) {
		StringBuilder result = new StringBuilder();
		for (String str: strings) {
			if (result.length() > 0) {
				result.append(", ");
			}
			result.append(str);
		}
		return result.toString();
	}
	
	/**
	 * A NetworkConnectionCheck is created only when the network-state permission is granted and
	 * the device reports a connection. Otherwise the callback is told false at once, which shows
	 * the offline message.
	 */
	private void checkConnection(NetworkConnectionCheck.ConnectionCheckCallback callback) {
		FragmentActivity parent = getActivity();
		boolean checkConnection = false;
		if (ConnectionUtil.hasPermission(parent,
				Manifest.permission.ACCESS_NETWORK_STATE)) {
			if (parent != null && ConnectionUtil.isConnected(parent)) {
				checkConnection = true;
			}
		}
		if (checkConnection) {
			new NetworkConnectionCheck(callback);
		} else {
			callback.onConnectionChecked(false);
		}
	}

	private void processRegistrationUrl(String url) {
		// Each match yields a parameter name and a value free of = and &. For example,
		// "?input-name=Ann&device-id=X1" gives the pairs (input-name, Ann) and (device-id, X1).
		Pattern p = Pattern.compile("[?&]([A-Za-z0-9-_]+)=([^=&]+)");
		Matcher m = p.matcher(url);
		FieldValues fields = new FieldValues();

		// Parameters starting with "input-" hold the form field values
		String deviceId = "";
		while (m.find()) {
			String key = m.group(1);
			// Values are URL-decoded and then trimmed, so a value made only of spaces counts as
			// empty for the required-field check.
			String value = decodeUrl(m.group(2)).trim();
			if (key.startsWith("input-")) {
				// Six characters remove the "input-" prefix, so input-email becomes field id
				// email.
				fields.setValue(key.substring(6), value);
			} else if (key.equals("device-id")) {
				deviceId = value;
			}
		}

		boolean checkOK = true;
		List<String> fieldsNotSet = new ArrayList<>();
		UserRegistrationMode mode = getUserFormConfig().getRegistrationMode();

		// In CODE_REQUIRED mode, a missing device id is reported alone; required form fields are
		// checked only once a device id is present.
		if (StringUtil.isEmpty(deviceId) && mode == UserRegistrationMode.CODE_REQUIRED) {
			checkOK = false;
			fieldsNotSet.add("Device Id");
		} else {
			for (FormField field : getUserFormConfig().getFields()) {
				// Missing required fields are listed by their label text, not their id, in the
				// message shown to the user.
				if (field.isRequired() && !fields.hasValue(field.getId())) {
					checkOK = false;
					fieldsNotSet.add(field.getLabel().getText());
				}
			}
		}

		if (!checkOK) {
			showMessage("Please complete the following fields to continue: " + joinList(fieldsNotSet));
		} else {
			if (mode == UserRegistrationMode.CODE_REQUIRED) {
				// The access code is derived from the device id
				fields.setValue("accessCode", StringUtil.groupCharacters(listener.translate(deviceId), 2));
			}
			userData = new UserData();
			userData.setDate(new Date());
			userData.setFields(fields);
			AdminSession admin = getAdminSession();
			// The admin id is attached only while an admin session is active.
			if (admin.isActive()) {
				userData.setAdminId(admin.getAdminId());
			}

			if (requiresInternet()) {
				checkConnection(new NetworkCheckListener(this));
			} else {
				finishRegistration();
			}
		}
	}
	
	public void setListener(AddUserListener listener) {
		this.listener = listener;
	}

	/**
	 * After normalization, a URL carrying neither device-id= nor input- counts as leaving the
	 * form, and the listener is told it is done.
	 */
	@Override
	protected void onUrlLoaded(String url) {
		String encodedUrl = StringUtil.normalizeUrl(url);

		if (encodedUrl.contains("device-id=")
				|| encodedUrl.contains("input-")) {
			processRegistrationUrl(encodedUrl);
		} else {
			notifyCancelled();
		}
	}

	@Override
	protected void loadRegistrationPage() {
		String html = new UserPageBuilder(getAppDefinition()).buildRegistrationPage();
		getWebView().loadHtml(html);
	}

	/**
	 * Supplied by the host. onDone is called when the form is left without a submission, and
	 * translate converts the device id into the token used for the access code.
	 */
	public interface AddUserListener {
		void onDone();
		String translate(String token);
	}
}
