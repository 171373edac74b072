/*
 * Stand-in for the lottery results server, which can't be had here. Plain JDK.
 * Start: java stubs/ResultServer.java stubs/results.json 8080
 * The file is one JSON object whose keys are rounds (yyyyMMdd) and whose values are those rounds'
 * results. GET /<round> answers that round, GET /now the newest round in the file, any other round
 * 404. The file is read again on each request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;

public class ResultServer {

	public static void main(String[] args) throws IOException {
		Path file = Path.of(args[0]);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> answer(exchange, file));
		server.start();
	}

	static void answer(HttpExchange exchange, Path file) throws IOException {
		TreeMap<String, String> rounds = rounds(Files.readString(file));
		String key = exchange.getRequestURI().getPath().substring(1);
		if (key.equals("now") && !rounds.isEmpty())
			key = rounds.lastKey();
		String round = rounds.get(key);
		byte[] body = (round == null ? "no such round" : round)
				.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(round == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Each round's key with its value's raw JSON text, cut out by matching braces. */
	static TreeMap<String, String> rounds(String json) {
		TreeMap<String, String> rounds = new TreeMap<>();
		int at = json.indexOf('{') + 1;
		int keyStart;
		while ((keyStart = json.indexOf('"', at)) >= 0) {
			int keyEnd = json.indexOf('"', keyStart + 1);
			int start = json.indexOf('{', keyEnd), end = start, depth = 0;
			boolean inString = false;
			for (;; end++) {
				char c = json.charAt(end);
				if (c == '"')
					inString = !inString;
				else if (!inString && c == '{')
					depth++;
				else if (!inString && c == '}' && --depth == 0)
					break;
			}
			rounds.put(json.substring(keyStart + 1, keyEnd),
					json.substring(start, end + 1));
			at = end + 1;
		}
		return rounds;
	}
}
