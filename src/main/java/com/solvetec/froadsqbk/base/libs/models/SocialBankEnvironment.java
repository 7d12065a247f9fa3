/*
 * Carries one switchable environment's name, id and URLs, and converts itself to and from flat
 * name=value; text by reflecting over its own declared fields. SocialBankParser fills instances
 * through the setters from environment tags. The store-string methods let an instance be saved as
 * text and read back.
 */
package com.solvetec.froadsqbk.base.libs.models;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.lang.reflect.Field;

/**
 * 社行环境
 */
public class SocialBankEnvironment {
	// 切换环境的ID
	private String environmentId;

	// 切换环境的名称
	private String environmentName;

	// 切换环境的URL
	private String environmentUrl;
	
	private String environmentLoginUrl;
	
	private String environmentAppSplashPageUrl;
	
	private String environmentAppLogReportUrl;
	
	private String environmentAppUpdateUrl;
	
	/**
	 * Each String field is reassigned from the text, passing its field name as the key and "" as
	 * the fallback to StringUtil.getParseValue. When StringUtil.isEmpty reports the input empty,
	 * no field changes. An IllegalAccessException ends the loop with earlier fields already
	 * changed.
	 */
	public void fromStoreString(String storeString) {
		if(!StringUtil.isEmpty(storeString)) {
			Field[] fields = getClass().getDeclaredFields();
			try {
				for(Field f : fields) {
					if(f.getType() == String.class) {
						f.set(this, StringUtil.getParseValue(storeString, f.getName(), ""));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public String getEnvironmentAppLogReportUrl() {
		return environmentAppLogReportUrl;
	}

	public String getEnvironmentAppSplashPageUrl() {
		return environmentAppSplashPageUrl;
	}

	public String getEnvironmentAppUpdateUrl() {
		return environmentAppUpdateUrl;
	}

	public String getEnvironmentId() {
		return environmentId;
	}

	public String getEnvironmentLoginUrl() {
		return environmentLoginUrl;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public String getEnvironmentUrl() {
		return environmentUrl;
	}

	public void setEnvironmentAppLogReportUrl(String environmentAppLogReportUrl) {
		this.environmentAppLogReportUrl = environmentAppLogReportUrl;
	}

	public void setEnvironmentAppSplashPageUrl(String environmentAppSplashPageUrl) {
		this.environmentAppSplashPageUrl = environmentAppSplashPageUrl;
	}

	public void setEnvironmentAppUpdateUrl(String environmentAppUpdateUrl) {
		this.environmentAppUpdateUrl = environmentAppUpdateUrl;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}

	public void setEnvironmentLoginUrl(String environmentLoginUrl) {
		this.environmentLoginUrl = environmentLoginUrl;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}
	
	public void setEnvironmentUrl(String environmentUrl) {
		this.environmentUrl = environmentUrl;
	}
	
	/**
	 * Writes every declared field as name=value;, and a null field appears as the text null, e.g.
	 * environmentLoginUrl=null;. Field order follows getDeclaredFields, which Java does not
	 * guarantee.
	 */
	public String toStoreString() {
		Field[] fields = getClass().getDeclaredFields();
		StringBuilder sb = new StringBuilder();
		try {
			for (Field f : fields) {
				sb.append(f.getName());
				sb.append("=");
				sb.append(f.get(this));
				sb.append(";");
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		// Returns null when the environment tag had no name attribute.
		return environmentName;
	}
}
