/*
 * Downloads a URL's body into memory, under 15-second connect and read timeouts, and parses it as
 * a single JSON object.
 */
package com.solnenia.souprecipes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpConnectionHandler {

	// GETs the url and parses the body; null when the fetch or the parse fails.
	public JSONObject getJsonFromYoutube(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			// A status of 400 or above makes getInputStream throw an IOException; the finally
			// still disconnects, then the outer catch turns it into null.
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
