package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's more-apps server (a cross-promotion list). POST /apps answers any app id
 * with the list read from a JSON file (an array of apps); POST /download counts a download report.
 * Run it with: java stubs/server/moreapps/MoreAppsServer.java apps.json [port]
 */
public final class MoreAppsServer {
	private final HttpServer server;
	private final String apps;
	private final AtomicInteger requests = new AtomicInteger();
	private final AtomicInteger downloads = new AtomicInteger();

	public MoreAppsServer(String appsFile, int port) throws IOException {
		apps = new String(Files.readAllBytes(Paths.get(appsFile)), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/apps", new Reply(requests, "{\"status\":0,\"apps\":" + apps + "}"));
		server.createContext("/download", new Reply(downloads, "{\"status\":0}"));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public int requests() {
		return requests.get();
	}

	public int downloads() {
		return downloads.get();
	}

	public void stop() {
		server.stop(0);
	}

	private static final class Reply implements HttpHandler {
		private final AtomicInteger count;
		private final byte[] body;

		Reply(AtomicInteger count, String body) {
			this.count = count;
			this.body = body.getBytes(StandardCharsets.UTF_8);
		}

		public void handle(HttpExchange exchange) throws IOException {
			String received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("more-apps server: " + exchange.getRequestURI() + " " + received);
			count.incrementAndGet();
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		MoreAppsServer server = new MoreAppsServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("more-apps server at " + server.url());
	}
}
