/*
 * Implements the HTTP adapter that HttpProtocolFactory hands out for type 1, with httpGet building
 * a GET request through HttpRequestEngine.
 */
package com.solvetec.froadsqbk.libs.http;

import java.util.Map;

public class HttpAdapter implements IhttpAdapter{

	@Override
	public String doHttpRequest(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		
		return null;
	}

	@Override
	public String httpGet(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		
		HttpRequestEngine request = HttpRequestEngine.get(url, params, true);
		// headers must not be null; an empty map skips adding headers.
		if(!headers.isEmpty()){
			request.headers(headers);
		}
		
		// The long defaults are cast to int milliseconds: 10000 to connect and 5000 to read.
		request.connectTimeout((int) DEFAULT_CONNECT_TIMEOUT);
		request.readTimeout((int) DEFAULT_READ_TIMEOUT);

		return request.body();
	}

	@Override
	public String httpPost(String url, Map<String, String> headers,
			Map<String, String> params) throws HttpRequestEngine.HttpRequestException {
		return null;
	}
}
