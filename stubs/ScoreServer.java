import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which can't be had here: a small HTTP server on the JDK's
 * own com.sun.net.httpserver that answers the two requests ScoreClient sends and keeps the scores
 * it is given in memory until it stops. It is not part of the game jar.
 *
 * Start it with: java stubs/ScoreServer.java [port]   (8052 when no port is given)
 *   GET /wapsite/SubmitScore.asp?game=G&name=N&score=S&series=X   stores the entry, answers 200
 *   GET /wapsite/ShowScore.asp?game=G&series=X&top=N   answers the best N entries of game G,
 *       highest score first, as name~~score~~ pairs, or null~~null when it has none
 */
public class ScoreServer {

	/** Every entry stored: game, name, score. */
	static final List<Object[]> entries = new ArrayList<Object[]>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8052;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wapsite/SubmitScore.asp", ScoreServer::submit);
		server.createContext("/wapsite/ShowScore.asp", ScoreServer::show);
		server.start();
		System.out.println("score server on http://127.0.0.1:" + port + "/wapsite/");
	}

	static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	static void submit(HttpExchange exchange) throws IOException {
		Map<String, String> values = query(exchange);
		try {
			int score = Integer.parseInt(values.get("score"));
			String name = values.containsKey("name") ? values.get("name") : "";
			synchronized (entries) {
				entries.add(new Object[] {values.get("game"), name, Integer.valueOf(score)});
			}
			System.out.println("stored " + name + " " + score + " for " + values.get("game"));
			answer(exchange, 200, "");
		} catch (RuntimeException e) {
			answer(exchange, 400, "bad score");
		}
	}

	static void show(HttpExchange exchange) throws IOException {
		Map<String, String> values = query(exchange);
		int top;
		try {
			top = Integer.parseInt(values.get("top"));
		} catch (RuntimeException e) {
			answer(exchange, 400, "bad top");
			return;
		}
		List<Object[]> best = new ArrayList<Object[]>();
		synchronized (entries) {
			for (Object[] entry : entries) {
				if (entry[0] != null && entry[0].equals(values.get("game"))) {
					best.add(entry);
				}
			}
		}
		// stable: of equal scores the one stored first ranks higher
		best.sort((a, b) -> ((Integer) b[2]).compareTo((Integer) a[2]));
		StringBuilder reply = new StringBuilder();
		for (int i = 0; i < best.size() && i < top; i++) {
			reply.append(best.get(i)[1]).append("~~").append(best.get(i)[2]).append("~~");
		}
		answer(exchange, 200, reply.length() == 0 ? "null~~null" : reply.toString());
	}

	static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
