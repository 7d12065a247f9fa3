package com.solvetec.froadsqbk.libs.http;

import java.util.Map;

/**
 * 适配器接口
 */
public interface IhttpAdapter {
	/*
	 * 默认连接超时时间
	 */
	public static  final long DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
	
	/*
	 * 默认读取超时时间
	 */
	public static final long DEFAULT_READ_TIMEOUT = 5 * 1000;
	
	/**
	 * 网络连接
	 */
	public String doHttpRequest(String url, Map<String, String> headers, Map<String, String> params) throws HttpRequestEngine.HttpRequestException;
	
	/**
	 * 默认_GET网络连接
	 */
	public String httpGet(String url, Map<String, String> headers, Map<String, String> params) throws HttpRequestEngine.HttpRequestException;
	
	/**
	 * 默认_POST网络连接
	 */
	public String httpPost(String url, Map<String, String> headers, Map<String, String> params) throws HttpRequestEngine.HttpRequestException;
}
