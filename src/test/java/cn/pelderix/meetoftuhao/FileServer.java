package cn.pelderix.meetoftuhao;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A file server on this machine for the downloaders' tests (the code takes the file's URL as a parameter):
 * /file answers the given bytes, any other path 404.
 */
public class FileServer implements AutoCloseable {

	public final byte[] content;
	public final AtomicInteger hits = new AtomicInteger();
	private final HttpServer server;

	public FileServer(int size) throws IOException {
		content = new byte[size];
		for (int i = 0; i < size; i++) {
			content[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().equals("/file");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? content.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(content);
				}
			}
		});
		server.start();
	}

	/** The URL of a path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
