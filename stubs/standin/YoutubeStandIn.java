// Stand-in for the YouTube Data API (a server that can't be had here): an HTTP server on
// 127.0.0.1 that answers /youtube/v3/playlistItems from the data file stubs/playlists.json
// (playlist id: [[title, videoId], ...]), maxResults entries a page, with nextPageToken while more
// remain and pageToken to go on.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeStandIn {

	// Port 0 takes any free port; server.getAddress().getPort() tells which.
	public static HttpServer start(int port) throws IOException {
		final String data = new String(Files.readAllBytes(Paths.get("stubs/playlists.json")), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/youtube/v3/playlistItems", exchange -> {
			int status = 200;
			JSONObject page = new JSONObject();
			try {
				Map<String, String> query = new HashMap<>();
				for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
					String[] parts = pair.split("=", 2);
					query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
				}
				JSONArray entries = new JSONObject(data).optJSONArray(query.get("playlistId"));
				if (entries == null) {
					status = 404;
					page.put("error", "playlistNotFound");
				} else {
					// A page token here is just the first entry's index, where YouTube gives
					// opaque strings; nor is an API key asked for.
					int first = Integer.parseInt(query.getOrDefault("pageToken", "0"));
					int end = Math.min(entries.length(), first + Integer.parseInt(query.getOrDefault("maxResults", "5")));
					JSONArray items = new JSONArray();
					for (int i = first; i < end; i++) {
						JSONArray entry = entries.getJSONArray(i);
						items.put(new JSONObject().put("snippet", new JSONObject().put("title", entry.getString(0))
								.put("resourceId", new JSONObject().put("videoId", entry.getString(1)))));
					}
					page.put("items", items);
					if (end < entries.length()) {
						page.put("nextPageToken", String.valueOf(end));
					}
				}
			} catch (Exception e) {
				status = 400;
				page = new JSONObject();
			}
			byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
