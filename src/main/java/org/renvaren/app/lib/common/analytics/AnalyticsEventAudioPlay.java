/*
 * Event named audio_play; callers add its attributes.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAudioPlay extends AnalyticsEventBase {
	public AnalyticsEventAudioPlay() {
		super("audio_play");
	}
}
