/*
 * Sends a blocking HTTP request and returns the response body as a UTF-8 string. GET appends an
 * encoded query string and POST sends a JSON body; both go through request. Statuses of 400 and up
 * do not throw; their error body is returned instead.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	/**
	 * 15 seconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 15000;

	public static String doHttpsGet(String url, Map<String, String> headers, Map<String, String> queryParams) throws Exception {
		StringBuilder sb = new StringBuilder(url);
		if (queryParams != null) {
			// For example, "a?x=1" with {k: "v w"} becomes "a?x=1&k=v+w"; without "?", the first
			// pair opens the query.
			char separator = url.contains("?") ? '&' : '?';
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				// A null value becomes the text "null" through String.valueOf.
				sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				separator = '&';
			}
		}
		return request("GET", sb.toString(), headers, null);
	}

	public static String doHttpsPost(String url, Map<String, String> headers, String jsonBody) throws Exception {
		return request("POST", url, headers, jsonBody);
	}

	private static String request(String method, String url, Map<String, String> headers, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					// Headers whose value is null are skipped.
					if (entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				// Set after the caller's headers, so it replaces any Content-Type they gave.
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request. The error stream may be null, which yields an
			// empty string.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			// Runs on exceptions too, so the connection is always released.
			conn.disconnect();
		}
	}
}
