package studioserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the studio's server, which can't be had: serves the folder
 * stubs/studioserver/site (found from the working directory, the project root when Maven runs) on
 * 127.0.0.1 at a free port. The featured apps list is at getBaseUrl() + "featured/apps.json".
 */
public class StudioServer {
	private static final File SITE = new File("stubs/studioserver/site").getAbsoluteFile();

	private final HttpServer mServer;

	public StudioServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(SITE, exchange.getRequestURI().getPath());
				if (!file.toPath().normalize().startsWith(SITE.toPath()) || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}
}
