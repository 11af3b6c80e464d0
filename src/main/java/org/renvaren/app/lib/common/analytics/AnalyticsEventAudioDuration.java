/*
 * Event named audio_duration; callers add its attributes and metrics.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAudioDuration extends AnalyticsEventBase {
	public AnalyticsEventAudioDuration() {
		super("audio_duration");
	}
}
