package app.platform.core.lib.common.users;

import app.platform.core.lib.common.util.StringUtil;

import java.util.LinkedHashMap;

/**
 * The values of a user form, by field id, in the order they were set.
 */
public class FieldValues extends LinkedHashMap<String, String> {
	public void setValue(String id, String value) {
		// Setting an id again keeps its first position in the order.
		put(id, value);
	}

	public String getValue(String id) {
		return get(id);
	}

	public boolean hasValue(String id) {
		// An empty string counts as no value.
		return StringUtil.isNotEmpty(get(id));
	}
}
