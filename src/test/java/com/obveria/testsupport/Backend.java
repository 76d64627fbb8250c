package com.obveria.testsupport;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.obveria.server.BackendServer;

/**
 * Starts the backend stand-in once and points the app's fixed hosts at it through the JVM's HTTP proxy setting.
 */
public final class Backend {

	private static BackendServer server;

	/** The test's application that the store was last seeded for. */
	private static Object seededFor;

	/**
	 * Starts the stand-in on a free loopback port (once), seeds its store anew at the first call of each test
	 * (each has its own application) and sets the proxy setting to it.
	 */
	public static synchronized BackendServer start() {
		if (server == null) {
			// Port 0 takes a free port; the server is kept for all later tests in this JVM.
			server = BackendServer.start(0);
		}
		// Robolectric gives each test a new application, so a changed one marks a test's first
		// call; later calls in the same test keep its store.
		if (seededFor != RuntimeEnvironment.getApplication()) {
			seededFor = RuntimeEnvironment.getApplication();
			try {
				server.reset();
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		}
		proxyTo(server.port());
		return server;
	}

	/** http.proxyHost/http.proxyPort to 127.0.0.1:port; an empty http.nonProxyHosts (unset means the JDK's default list) leaves no host, localhost included, out. */
	public static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		// A 10 s wall-clock limit. The sleep lets background threads, such as HTTP calls, deliver
		// before the looper runs again.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer within 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
