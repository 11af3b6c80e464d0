/*
 * Holds an event's fixed name together with two mutable maps, text attributes and numeric metrics,
 * which callers fill and trackers read.
 */
package org.renvaren.app.lib.common.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event: its name, text attributes and numeric metrics.
 */
public abstract class AnalyticsEventBase {
	private final String eventName;
	/**
	 * The getters hand out these maps themselves, so callers add entries by putting into them
	 * directly.
	 */
	private final Map<String, String> attributes = new HashMap<>();
	private final Map<String, Object> metrics = new HashMap<>();

	protected AnalyticsEventBase(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public Map<String, Object> getMetrics() {
		return metrics;
	}

	/**
	 * Puts into the attributes map, replacing any earlier value for the same key, and returns this
	 * so calls can be chained; the return type is the base class, not the subclass.
	 */
	public AnalyticsEventBase withAttribute(String key, String value) {
		attributes.put(key, value);
		return this;
	}
}
