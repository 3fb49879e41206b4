/*
 * Stand-in for the game's event server behind Common.getNoticeAddr(), which can't be had here:
 * it takes the app's form POSTs on this machine, prints the fields of each on one line and
 * answers 200. Start: java stubs/eventserver/EventServer.java [port]
 */
package eventserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class EventServer {
	public static final int PORT = 8099;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port, System.out::println);
		System.out.println("event server listening on 127.0.0.1:" + port);
	}

	/** Serves on 127.0.0.1:port; hands each event, decoded to "path name=value ...", to out. */
	public static HttpServer start(int port, Consumer<String> out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder line = new StringBuilder(exchange.getRequestURI().getPath());
			for (String field : body.split("&")) {
				line.append(' ').append(URLDecoder.decode(field, StandardCharsets.UTF_8));
			}
			out.accept(line.toString());
			byte[] reply = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}
}
