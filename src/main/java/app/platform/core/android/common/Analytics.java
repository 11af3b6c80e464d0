/*
 * Passes every event to each registered tracker, choosing the tracker method by the event's
 * runtime type, and forwards session pause and resume in the same way. Trackers are called in the
 * order they were added. An event whose type has no branch below reaches none of them.
 */
package app.platform.core.android.common;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

/**
 * Hands each event to every tracker, through the tracker's method for the event's type.
 */
public class Analytics {
	/**
	 * Filled in App.onCreate through addTracker; the list has no locking.
	 */
	private final List<AnalyticsTracker> trackers = new ArrayList<>();

	public void addTracker(AnalyticsTracker tracker) {
		trackers.add(tracker);
	}

	public void track(AnalyticsEventBase event) {
		for (AnalyticsTracker tracker : trackers) {
			// The type is tested again for each tracker inside the loop; when an event matches
			// several branches, only the first matching branch runs.
			if (event instanceof AnalyticsEventAddUser) {
				tracker.addUser((AnalyticsEventAddUser) event);
			} else if (event instanceof AnalyticsEventAudioDuration) {
				tracker.audioDuration((AnalyticsEventAudioDuration) event);
			} else if (event instanceof AnalyticsEventAudioPlay) {
				tracker.audioPlay((AnalyticsEventAudioPlay) event);
			} else if (event instanceof AnalyticsEventRegisterUser) {
				tracker.registerUser((AnalyticsEventRegisterUser) event);
			} else if (event instanceof AnalyticsEventScreenView) {
				tracker.screenView((AnalyticsEventScreenView) event);
			} else if (event instanceof AnalyticsEventShareApp) {
				tracker.shareApp((AnalyticsEventShareApp) event);
			}
		}
	}

	public void pauseSession() {
		for (AnalyticsTracker tracker : trackers) {
			tracker.pauseSession();
		}
	}

	public void resumeSession() {
		for (AnalyticsTracker tracker : trackers) {
			tracker.resumeSession();
		}
	}
}
