// Stand-in for the clip server (clipserver.example, www.clipserver.example): not the real server.
// It serves a folder of clip files named NAME<EN|FR>-android-phone.mp4; each clip's version is read
// on every request from versions.properties in that folder (NAME=N, default 1).
// Clients reach it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so it
// routes on the path and query of the request URI only:
//   GET /appV2/clips.php?locale=EN|FR               XML, one <clip><id>NAME</id><version>N</version></clip> per clip
//   GET /appV2/clip.php?locale=EN|FR&clipID=NAME    the same for that clip only
//   GET /app/android/NAME<EN|FR>-android-phone.mp4  the file's bytes
// anything else: 404.
// Alone: java stubs/server/clipserver/ClipServer.java <folder> <port>
// In tests: ClipServer s = ClipServer.start(folder, 0); ... s.port() ... s.stop();
package clipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipServer {

	private static final String SUFFIX = "-android-phone.mp4";
	private static final Pattern CLIP_FILE = Pattern.compile("(.+)(EN|FR)" + Pattern.quote(SUFFIX));

	private final File folder;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ClipServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.setExecutor(executor);
	}

	/** Serves the folder on 127.0.0.1 at that port (0: any free port, see port()). */
	public static ClipServer start(File folder, int port) throws IOException {
		ClipServer s = new ClipServer(folder, port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath() == null ? "" : uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		File clip = path.startsWith("/app/android/") ? clipFile(path.substring("/app/android/".length())) : null;
		if (!"GET".equals(exchange.getRequestMethod())) {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		} else if (path.equals("/appV2/clips.php")) {
			send(exchange, 200, "text/xml; charset=utf-8", clipsXml(query.get("locale"), null));
		} else if (path.equals("/appV2/clip.php")) {
			String id = query.get("clipID");
			send(exchange, 200, "text/xml; charset=utf-8", clipsXml(query.get("locale"), id == null ? "" : id));
		} else if (clip != null) {
			send(exchange, 200, "video/mp4", Files.readAllBytes(clip.toPath()));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** The clip file of that name in the folder, or null. */
	private File clipFile(String name) {
		if (!CLIP_FILE.matcher(name).matches() || name.contains("/") || name.contains("\\")) return null;
		File f = new File(folder, name);
		return f.isFile() ? f : null;
	}

	/** The clips the folder holds in that locale (only the one named id, when id is not null). */
	private byte[] clipsXml(String locale, String id) throws IOException {
		Properties versions = new Properties();
		File versionsFile = new File(folder, "versions.properties");
		if (versionsFile.isFile()) {
			InputStream in = new FileInputStream(versionsFile);
			try {
				versions.load(in);
			} finally {
				in.close();
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><clips>");
		String[] names = folder.list();
		if (names == null) names = new String[0];
		Arrays.sort(names);
		for (String name : names) {
			Matcher m = CLIP_FILE.matcher(name);
			if (!m.matches() || !m.group(2).equals(locale) || !new File(folder, name).isFile()) continue;
			String clip = m.group(1);
			if (id != null && !clip.equals(id)) continue;
			String version = versions.getProperty(clip, "1").trim();
			xml.append("<clip><id>").append(escape(clip)).append("</id><version>")
					.append(escape(version)).append("</version></clip>");
		}
		xml.append("</clips>");
		return xml.toString().getBytes("UTF-8");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) query.put(URLDecoder.decode(pair, "UTF-8"), "");
			else query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/server/clipserver/ClipServer.java <folder> <port>");
			System.exit(2);
		}
		File folder = new File(args[0]);
		if (!folder.isDirectory()) {
			System.err.println("not a folder: " + folder);
			System.exit(2);
		}
		ClipServer s = start(folder, Integer.parseInt(args[1]));
		System.out.println("Clip server: " + folder.getAbsolutePath() + " on 127.0.0.1:" + s.port()
				+ " (clients: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}
}
