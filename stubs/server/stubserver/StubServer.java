/*
 * main fills API from the three register calls, loads the TLS factory once, and serves each
 * loopback connection on its own daemon thread. serve reads the first line: a CONNECT gets a 200,
 * after which the same socket is wrapped in server-mode TLS and requests are read inside it; any
 * other first line is handled as a plain request. exchange answers requests in turn until a blank
 * line, end of stream, Connection: close or HTTP/1.0. answer strips the scheme, host and query,
 * takes what follows index.php/api/ as the endpoint name, and, holding the lock on Store.class,
 * sends the gantt page, a stored file, or the handler's reply; a handler exception still comes
 * back as HTTP 200 with status "false". request reads query fields first and then the JSON, form
 * or multipart body, so a body value replaces a query value under the same key. readBody reads
 * chunked bodies, or Content-Length bytes, with none when that header is missing.
 */
package stubserver;

/*
 * A stand-in for the app's backend, which can't be had here: a small working replacement that
 * serves the API the app's code calls (the part of the URL after "index.php/api/"), keeping
 * its data in memory. JDK only, run in its own JVM:
 *
 *   java -cp target/stub-server stubserver.StubServer <port>
 *
 * It is met as an HTTP proxy: the app's JVM gets http(s).proxyHost/proxyPort = 127.0.0.1:<port>,
 * so the URLs in the code stay as they are, whatever their host. For https the JVM sends CONNECT;
 * the tunnel is answered with TLS from server.p12 (a self-signed certificate for the https hosts
 * the code names, made by the build next to these classes; the app trusts truststore.p12).
 * Besides the API it serves GETs of the files the replies name (img_path + name) and the gantt
 * chart page. API replies are always HTTP 200 with the JSON the app's parsers read.
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {
	interface Handler {
		Map<String, Object> handle(Map<String, Object> request);
	}

	private static final Map<String, Handler> API = new HashMap<>();
	private static final String PASSWORD = "changeit";
	private static SSLSocketFactory tls;

	private StubServer() {
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		UserApi.register(API);
		ProjectApi.register(API);
		TaskApi.register(API);
		tls = loadTls();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Stub server listening on " + server.getLocalPort());
		while (true) {
			Socket socket = server.accept();
			Thread worker = new Thread(() -> serve(socket));
			worker.setDaemon(true);
			worker.start();
		}
	}

	private static SSLSocketFactory loadTls() throws Exception {
		File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File store = new File(dir, "server.p12");
		if (!store.isFile()) {
			System.err.println("No " + store + ": https requests will be refused.");
			return null;
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context.getSocketFactory();
	}

	/** One client connection: plain requests, or a CONNECT tunnel that carries them over TLS. */
	private static void serve(Socket socket) {
		try (socket) {
			socket.setSoTimeout(120_000);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String line = readLine(in);
			if (line != null && line.startsWith("CONNECT ")) {
				readHeaders(in);
				if (tls == null) {
					out.write("HTTP/1.1 502 No TLS keystore\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket ssl = (SSLSocket) tls.createSocket(socket, "localhost", socket.getPort(), true);
				ssl.setUseClientMode(false);
				exchange(ssl.getInputStream(), ssl.getOutputStream(), readLine(ssl.getInputStream()));
			} else {
				exchange(in, out, line);
			}
		} catch (IOException | RuntimeException e) {
			// The client went away or sent something unreadable; the connection just ends.
		}
	}

	/** Requests on one (kept-alive) connection, answered in turn. */
	private static void exchange(InputStream in, OutputStream out, String line) throws IOException {
		while (line != null && !line.isEmpty()) {
			String[] parts = line.split(" ");
			Map<String, String> headers = readHeaders(in);
			byte[] body = readBody(in, headers);
			answer(parts[0], parts[1], headers, body, out);
			if ("close".equalsIgnoreCase(headers.get("connection")) || line.endsWith("HTTP/1.0")) {
				return;
			}
			line = readLine(in);
		}
	}

	private static void answer(String method, String target, Map<String, String> headers, byte[] body,
			OutputStream out) throws IOException {
		// An absolute URI (proxy request) loses its scheme and host; any host will do.
		String path = target.replaceFirst("^[a-zA-Z]+://[^/]*", "");
		String query = null;
		if (path.contains("?")) {
			query = path.substring(path.indexOf('?') + 1);
			path = path.substring(0, path.indexOf('?'));
		}
		int api = path.indexOf("index.php/api/");
		String name = (api >= 0 ? path.substring(api + "index.php/api/".length()) : path).replaceAll("^/+|/+$", "");
		synchronized (Store.class) {
			if (name.startsWith("GanttChart/")) {
				String[] ids = name.split("/");
				String page = ProjectApi.gantt(ids[1], ids.length > 2 ? ids[2] : null);
				send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (path.contains("/uploads/")) {
				String file = URLDecoder.decode(path.substring(path.lastIndexOf("/uploads/") + 9), StandardCharsets.UTF_8);
				byte[] data = Store.files.get(file);
				send(out, data == null ? 404 : 200, type(file), data == null ? new byte[0] : data);
			} else {
				Handler handler = API.get(name);
				Map<String, Object> reply;
				try {
					reply = handler == null ? Store.fail("msg", "Unknown endpoint " + name)
							: handler.handle(request(headers, body, query));
				} catch (RuntimeException e) {
					reply = Store.obj("status", "false", "msg", "Bad request.", "error", String.valueOf(e));
				}
				System.out.println(method + " " + name + " -> " + reply.get("status"));
				send(out, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String type(String file) {
		String f = file.toLowerCase();
		return f.endsWith(".png") ? "image/png" : f.endsWith(".jpg") || f.endsWith(".jpeg") ? "image/jpeg"
				: f.endsWith(".pdf") ? "application/pdf" : f.endsWith(".txt") ? "text/plain" : "application/octet-stream";
	}

	/** The request's values: from a JSON body, form fields or a multipart body (files as Store.Upload). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> request(Map<String, String> headers, byte[] body, String query) {
		Map<String, Object> req = new LinkedHashMap<>();
		if (query != null) {
			form(query, req);
		}
		String type = headers.getOrDefault("content-type", "");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.toLowerCase().startsWith("multipart/") && boundary.find()) {
			multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), req);
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				req.putAll((Map<String, Object>) Json.parse(text));
			} else if (!text.isEmpty()) {
				form(text, req);
			}
		}
		return req;
	}

	private static void form(String text, Map<String, Object> req) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				req.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, byte[] delimiter, Map<String, Object> req) {
		Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || split < 0 || split > next) {
				return;
			}
			String head = new String(body, start, split - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, split + 4, next - 2);
			Matcher n = name.matcher(head), f = file.matcher(head);
			if (n.find()) {
				req.put(n.group(1), f.find() ? new Store.Upload(f.group(1), data) : new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
				body.write(in.readNBytes(size));
			}
			readHeaders(in);
			return body.toByteArray();
		}
		return in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
	}
}
