/*
 * Makes sure an HTTP server answers at the feed.base.url system property before feed tests run. If
 * a probe already gets 200, nothing starts; otherwise python3 http.server serves stubs/feed on
 * that host and port, is destroyed at JVM exit, and start polls up to 100 times at 100 ms, then
 * returns even if it never answered.
 */
package jp.gr.teammoko.game.multi.namaikisister;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Starts the stub feed server (python3 -m http.server on stubs/feed) at feed.base.url, once. */
final class FeedServer {
	private FeedServer() {
	}

	static synchronized void start() throws Exception {
		URL base = new URL(System.getProperty("feed.base.url"));
		if (answers(base)) {
			return;
		}
		final Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(base.getPort()),
				"--bind", base.getHost(), "--directory", "stubs/feed")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 100 && !answers(base); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers(URL base) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(base, "/flgs/android_new.xml").openConnection();
			connection.setConnectTimeout(500);
			// Any status but 200, or any I/O error, counts as not answering yet.
			return connection.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}
}
