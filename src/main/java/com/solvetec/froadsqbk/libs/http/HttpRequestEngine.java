/*
 * Wraps a single HttpURLConnection opened for a URL. Chained setters add headers, timeouts and
 * progress, and body or receive then stream the response through copy. Download progress counts
 * from previousDownLoadSize against totalDownLoadSize, which allows resumed downloads. Every
 * IOException is rethrown unchecked as HttpRequestException.
 */
package com.solvetec.froadsqbk.libs.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求引擎 over HttpURLConnection (http and https). The request is sent at the first call that
 * needs the answer: body, receive or code.
 */
public class HttpRequestEngine {

	/**
	 * Progress of a transfer; the transfer stops when shouldTerminate says so.
	 */
	public interface UploadProgress {
		void onUpload(long transferred, long total);

		boolean shouldTerminate();
	}

	public static class HttpRequestException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public HttpRequestException(IOException cause) {
			super(cause.getMessage(), cause);
		}
	}

	private final HttpURLConnection connection;
	private UploadProgress progress;
	private long totalDownLoadSize;
	private long previousDownLoadSize;

	private HttpRequestEngine(String url) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequestEngine get(String url) {
		return new HttpRequestEngine(url);
	}

	public static HttpRequestEngine get(String url, Map<String, String> params, boolean encode) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			char separator = url.contains("?") ? '&' : '?';
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A null value becomes the text "null". Parameters follow the map's iteration
					// order.
					String value = String.valueOf(entry.getValue());
					sb.append(separator).append(entry.getKey()).append('=')
							.append(encode ? URLEncoder.encode(value, "UTF-8") : value);
					separator = '&';
				}
			} catch (UnsupportedEncodingException e) {
				throw new HttpRequestException(e);
			}
		}
		return new HttpRequestEngine(sb.toString());
	}

	public HttpRequestEngine header(String name, String value) {
		// Null values are skipped, so headers(map) can pass optional headers unchecked.
		if (value != null) {
			connection.setRequestProperty(name, value);
		}
		return this;
	}

	public HttpRequestEngine headers(Map<String, String> headers) {
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			header(entry.getKey(), entry.getValue());
		}
		return this;
	}

	public HttpRequestEngine connectTimeout(int timeout) {
		connection.setConnectTimeout(timeout);
		return this;
	}

	public HttpRequestEngine readTimeout(int timeout) {
		connection.setReadTimeout(timeout);
		return this;
	}

	public void setTotalDownLoadSize(int size) {
		totalDownLoadSize = size;
	}

	public void setPreviousDownLoadSize(long size) {
		previousDownLoadSize = size;
	}

	public HttpRequestEngine progress(UploadProgress progress) {
		this.progress = progress;
		return this;
	}

	public int code() {
		try {
			return connection.getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public String body() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(out);
		try {
			return out.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HttpRequestException(e);
		}
	}

	public HttpRequestEngine receive(File file, boolean append) {
		try {
			OutputStream out = new FileOutputStream(file, append);
			try {
				copy(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	/**
	 * Copies the answer (or the error answer) to out, counting progress from the bytes already
	 * there.
	 */
	private void copy(OutputStream out) {
		try {
			// Codes of 400 and above read the error stream. When that stream is null the method
			// returns with nothing written, and body then returns an empty string.
			InputStream in = code() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return;
			}
			try {
				byte[] buffer = new byte[8192];
				// Counting starts from the bytes already downloaded: with 1000 already present, a
				// first read of 8192 reports onUpload(9192, total).
				long transferred = previousDownLoadSize;
				int read;
				// shouldTerminate is checked before each read, so a stop request ends the copy
				// after at most one more buffer.
				while ((progress == null || !progress.shouldTerminate()) && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					transferred += read;
					if (progress != null) {
						progress.onUpload(transferred, totalDownLoadSize);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
}
