package com.sybelia.ACICO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Starts the stub backend (stubs/server, built into target/stub-server) in its own JVM, once per test JVM, and points
 * this JVM's HTTP and HTTPS traffic at it through the standard proxy settings, as the README's app start does.
 */
public final class StubBackend {

	private static Process process;

	private StubBackend() {
	}

	public static synchronized void start() {
		if (process != null) {
			return;
		}
		String dir = new File("target/stub-server").getAbsolutePath();
		try {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			File java = new File(System.getProperty("java.home"), "bin/java");
			process = new ProcessBuilder(java.getPath(), "-cp", dir, "stubserver.StubServer", String.valueOf(port))
					.redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = out.readLine()) != null && !line.startsWith("Stub server listening")) {
				System.out.println(line);
			}
			if (line == null) {
				throw new IllegalStateException("The stub server did not start");
			}
			Thread drain = new Thread(() -> {
				try {
					while (out.readLine() != null) {
					}
				} catch (IOException e) {
				}
			});
			drain.setDaemon(true);
			drain.start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			useProxy(port, dir);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The setting that points the app at this machine: proxy for http and https, and trust in the stub's certificate. */
	public static void useProxy(int port, String dir) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("javax.net.ssl.trustStore", dir + "/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
	}
}
