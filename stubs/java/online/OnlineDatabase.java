/*
 * Stand-in for the online database server (sign-in and user records), which can't be reached from
 * here: each sign-in gets a new user id and records are kept in memory. It refuses, with a
 * message, only after a test's own call has set it unreachable.
 */
package online;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OnlineDatabase {
	private static final List<Map<String, Object>> records = new ArrayList<>();
	private static boolean reachable = true;

	public static synchronized void setReachable(boolean isReachable) {
		reachable = isReachable;
	}

	public static synchronized String signIn() throws IOException {
		checkReachable();
		return UUID.randomUUID().toString();
	}

	public static synchronized void addRecord(Map<String, Object> record) throws IOException {
		checkReachable();
		records.add(record);
	}

	public static synchronized List<Map<String, Object>> getRecords() {
		return new ArrayList<>(records);
	}

	private static void checkReachable() throws IOException {
		if (!reachable) {
			throw new IOException("The database server can't be reached");
		}
	}
}
