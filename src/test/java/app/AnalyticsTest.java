/*
 * Checks that analytics events tracked through the app's analytics object reach both trackers,
 * whose lines analyticsLog collects with an amp-analytics or fb-analytics prefix. The first test
 * tracks events and matches the JSON and Bundle forms of their attributes and metrics. The second
 * drives a main activity through resume and pause and expects each tracker to log the matching
 * session call.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AnalyticsTest extends AppTestBase {
	@Test
	public void eventsReachBothTrackersWithTheirFields() {
		// Both trackers must already be initialised once the application object exists, before any
		// event is tracked.
		assertTrue(analyticsLog().contains("amp-analytics: onInitialise"));
		assertTrue(analyticsLog().contains("fb-analytics: onInitialise"));

		// The empty bookId value is expected to be left out, because both log lines below assert
		// only damId.
		app.getAnalytics().track(new AnalyticsEventAudioPlay().withAttribute("damId", "D1").withAttribute("bookId", ""));
		AnalyticsEventAudioDuration duration = new AnalyticsEventAudioDuration();
		duration.withAttribute("chapter", "3");
		// Metrics go straight into the live map from getMetrics, since the base class has no
		// chaining method for them.
		duration.getMetrics().put("playDuration", 42);
		app.getAnalytics().track(duration);
		app.getAnalytics().track(new AnalyticsEventScreenView("Share"));
		String log = analyticsLog();
		assertTrue(log.contains("amp-analytics: audio_play: {\"damId\":\"D1\"}"));
		assertTrue(log.contains("fb-analytics: audio_play: Bundle[{damId=D1}]"));
		// Attributes and metrics end up in one JSON object, with the attribute first and the
		// number 42 unquoted.
		assertTrue(log.contains("amp-analytics: audio_duration: {\"chapter\":\"3\",\"playDuration\":42}"));
		assertTrue(log.contains("fb-analytics: audio_duration") && log.contains("playDuration=42"));
		assertTrue(log.contains("amp-analytics: screen_view: {\"screenName\":\"Share\"}"));
		assertTrue(log.contains("fb-analytics: screen_view: Bundle[{screenName=Share}]"));

		// A register_user event is expected to add nothing to the log, so the text captured before
		// it must equal the text after it.
		app.getAnalytics().track(new AnalyticsEventRegisterUser().withAttribute("regUserId", "u1"));
		assertEquals(log, analyticsLog());
	}

	@Test
	public void pauseAndResumeReachEachTracker() {
		// setup runs the activity through create, start and resume, which must produce
		// resumeSession on each tracker before pause gives onSessionPause.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(analyticsLog().contains("amp-analytics: resumeSession"));
		assertTrue(analyticsLog().contains("fb-analytics: resumeSession"));
		controller.pause();
		assertTrue(analyticsLog().contains("amp-analytics: onSessionPause"));
		assertTrue(analyticsLog().contains("fb-analytics: onSessionPause"));
	}
}
