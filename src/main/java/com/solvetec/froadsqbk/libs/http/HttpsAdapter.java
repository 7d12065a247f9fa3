/*
 * Serves as the adapter that HttpProtocolFactory returns for type 2; each of its methods returns
 * null without opening a connection, so callers must check the result for null before reading it.
 */
package com.solvetec.froadsqbk.libs.http;

import java.util.Map;

public class HttpsAdapter implements IhttpAdapter{

	@Override
	public String doHttpRequest(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		return null;
	}

	@Override
	public String httpGet(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		return null;
	}

	@Override
	public String httpPost(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		return null;
	}
}
