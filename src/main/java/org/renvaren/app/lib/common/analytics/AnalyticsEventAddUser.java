/*
 * Event named add_user, with no attributes or metrics of its own.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAddUser extends AnalyticsEventBase {
	public AnalyticsEventAddUser() {
		super("add_user");
	}
}
