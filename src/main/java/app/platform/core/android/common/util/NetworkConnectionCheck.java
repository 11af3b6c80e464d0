package app.platform.core.android.common.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks on a background thread that a socket opens to the host and port of the settings
 * "connection-check.host" and "connection-check.port", then reports on the main thread.
 */
public class NetworkConnectionCheck {
	public NetworkConnectionCheck(final ConnectionCheckCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// connect blocks, so it runs off the main thread.
		new Thread(() -> {
			boolean online;
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(System.getProperty("connection-check.host", "www.google.com"),
						Integer.getInteger("connection-check.port", 80)), 3000);
				online = true;
			} catch (IOException e) {
				online = false;
			}
			final boolean isOnline = online;
			// Posted to the main looper so the callback may touch views.
			handler.post(() -> callback.onConnectionChecked(isOnline));
		}).start();
	}

	public interface ConnectionCheckCallback {
		void onConnectionChecked(boolean isOnline);
	}
}
