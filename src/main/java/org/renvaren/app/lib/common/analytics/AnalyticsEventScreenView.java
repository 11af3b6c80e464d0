/*
 * Event named screen_view that keeps the screen name in its own field, apart from the attributes
 * map.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventScreenView extends AnalyticsEventBase {
	private final String screenName;

	public AnalyticsEventScreenView(String screenName) {
		super("screen_view");
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}
}
