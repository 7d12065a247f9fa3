/*
 * Hands out HTTP or HTTPS adapters by type code, behind a lazily created shared instance whose
 * getter is synchronized so that parallel first calls build only one object.
 */
package com.solvetec.froadsqbk.libs.http;

/**
 * 工厂类
 */
public class HttpProtocolFactory {
	private static HttpProtocolFactory mInstance = null;
	
	public static final int HTTP_PROTOCOL_TYPE_HTTP = 1;
	public static final int HTTP_PROTOCOL_TYPE_HTTPS = 2;
	
	public HttpProtocolFactory(){
	}
	
	public static synchronized HttpProtocolFactory getInstance(){
		if(mInstance==null){
			mInstance = new HttpProtocolFactory();
		}
		return mInstance;
	}
		
	
	/**
	 * 获取网络访问的最终实现类
	 * 
	 * @param type 1:http   2:https
	 * @return 未知类型时返回null
	 */
	public IhttpAdapter getHttpAdapter(int type){
		// A new adapter is made on each call; any code other than 1 or 2, for example 3, falls to
		// default and returns null.
		IhttpAdapter adapter = null;
		
		switch(type){
		case HTTP_PROTOCOL_TYPE_HTTP:
			adapter = new HttpAdapter();
			break;
		case HTTP_PROTOCOL_TYPE_HTTPS:
			adapter = new HttpsAdapter();
			break;
		default:
			break;
		}
		
		return adapter;
	}
	
	public IhttpAdapter getHttpProtocolAdapter() {
		return getHttpAdapter(HTTP_PROTOCOL_TYPE_HTTP);
	}
	
	public IhttpAdapter getHttpsProtocolAdapter() {
		return getHttpAdapter(HTTP_PROTOCOL_TYPE_HTTPS);
	}
	
}
