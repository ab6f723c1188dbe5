/*
 * Runs the stub backend as a separate Java process and routes this JVM's HTTP and HTTPS
 * connections to it, so test code and the app reach the same server under the same host name.
 * restart must run before post or any app call: it launches the server, learns its port from the
 * server's output and passes that port to useProxy. post is the plain JSON client that the test
 * helpers use to seed data.
 */
package com.sybelia.ACICO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the stub backend (stubs/server, built into target/stub-server) in its own JVM and points this JVM's HTTP and
 * HTTPS traffic at it through the standard proxy settings, as the README's app start does.
 */
public final class StubBackend {

	/** Where the build put the stub server's classes and keys. */
	public static final String DIR = new File(System.getProperty("stub.dir", "target/stub-server")).getAbsolutePath();

	/**
	 * The running server process, replaced on each restart; because restart is synchronized, two
	 * callers cannot start servers at once.
	 */
	private static Process process;

	private StubBackend() {
	}

	/** A new, empty backend: the previous one (if any) stops. */
	public static synchronized void restart() {
		if (process != null) {
			// The old server is stopped so that each test begins with an empty backend.
			process.destroy();
		}
		try {
			File java = new File(System.getProperty("java.home"), "bin/java");
			// The port is not fixed here; it is taken from the line the server prints once it is
			// listening.
			process = new ProcessBuilder(java.getPath(), "-cp", DIR, "stubserver.StubServer", "0")
					.redirectErrorStream(true).start();
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// Lines printed before the ready line are echoed to the test output, and stderr is
			// merged in, so start-up errors also show here.
			while ((line = out.readLine()) != null && !line.startsWith("Stub server listening on ")) {
				System.out.println(line);
			}
			// A null line means the process closed its output before saying it was listening.
			if (line == null) {
				throw new IllegalStateException("The stub server did not start");
			}
			// The rest of the output is read and dropped on a daemon thread. This keeps the server
			// from blocking on a full pipe without the thread keeping the test JVM alive.
			Thread drain = new Thread(() -> {
				try {
					while (out.readLine() != null) {
					}
				} catch (IOException e) {
				}
			});
			drain.setDaemon(true);
			drain.start();
			final Process started = process;
			// Each started server gets its own shutdown hook, so any server still running at the
			// end is stopped with the JVM.
			Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
			// The port is the text after the prefix; for example, "Stub server listening on 40123"
			// gives 40123.
			useProxy(Integer.parseInt(line.substring("Stub server listening on ".length()).trim()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The setting that points the app at this machine: proxy for http and https, and trust in the stub's certificate,
	 * given to https connections directly (a JVM that made https connections before, such as Maven's, no longer
	 * reads the trust store properties).
	 */
	public static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		// The stub's certificate is loaded into its own trust store and installed as the default
		// socket factory for HttpsURLConnection, so HTTPS calls through the proxy accept it.
		try (FileInputStream in = new FileInputStream(DIR + "/truststore.p12")) {
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(in, "changeit".toCharArray());
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trust);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagers.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** POSTs a JSON body to an endpoint (the part after index.php/api/) and returns the reply body. */
	public static String post(String endpoint, String json) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/index.php/api/" + endpoint).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream body = connection.getOutputStream()) {
				body.write(json.getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
				// The \A delimiter makes the whole reply a single token; an empty reply has no
				// token and gives "".
				return reply.useDelimiter("\\A").hasNext() ? reply.next() : "";
			}
		} catch (IOException e) {
			// HttpURLConnection.getInputStream throws on error statuses, so a refused request ends
			// the test here.
			throw new IllegalStateException(e);
		}
	}
}
