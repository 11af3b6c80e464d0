/*
 * Contract for one analytics back end. Analytics calls initialise once with the tracker's config
 * entry before registering it, then calls one method for each event type as events arrive, and the
 * session methods as the main screen pauses and resumes.
 */
package app.platform.core.android.common;

import app.platform.core.lib.common.config.AnalyticsTrackerConfig;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

/**
 * An analytics service that receives the app's events.
 */
public interface AnalyticsTracker {
	void initialise(AnalyticsTrackerConfig config);

	void addUser(AnalyticsEventAddUser event);

	void audioDuration(AnalyticsEventAudioDuration event);

	void audioPlay(AnalyticsEventAudioPlay event);

	void registerUser(AnalyticsEventRegisterUser event);

	void screenView(AnalyticsEventScreenView event);

	void shareApp(AnalyticsEventShareApp event);

	void pauseSession();

	void resumeSession();
}
