/*
 * Looks up resource IDs by name and type at run time with Resources.getIdentifier in the app's own
 * package, so the icon, app name and splash background are found by resource name instead of
 * compiled R constants. Every public getter delegates to the one private lookup.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;

/**
 * Convenience methods for accessing <i>R.java</i> values.
 * 
 * 加下画线表示是可以动态修改的资源，不加下画线表示动态使用
 * 
 * <p>
 */
public class ResourceUtil {
	public static final String RESOURCE_TYPE_STRING = "string";
	public static final String RESOURCE_TYPE_DRAWABLE = "drawable";
	

	/////////////////////////////////////////////////////    Resource Name    ////////////////////////////////////////////////
	private static final String APP_RESOURCE_NAME_APPNAME = "app_name";//应用名称的资源名
	private static final String APP_RESOURCE_NAME_ICON = "icon";//应用图标的资源名
	/**
	 * These names must match resources present in the package, or the lookups return 0.
	 */
	private static final String APP_RESOURCE_NAME_SPLASHBG = "sq_splash_bg";//启动页背景图片的资源名
	
	////////////////////////////////////////////////////     Public    ///////////////////////////////////////////////////////////

	/**
	 * 获取当前app应用图标
	 * @param context
	 * @return
	 */
	public static int getAppIconId(Context context) {
		return getResourceIdByNameAndType(context, RESOURCE_TYPE_DRAWABLE, APP_RESOURCE_NAME_ICON);
	}
	
	/**
	 * 获取当前app应用名称
	 * @param context
	 * @return
	 */
	public static int getAppNameId(Context context) {
		return getResourceIdByNameAndType(context, RESOURCE_TYPE_STRING, APP_RESOURCE_NAME_APPNAME);
	}
	
	/**
	 * 获取启动页背景图片
	 * @param context
	 * @return
	 */
	public static int getSplashBgId(Context context) {
		return getResourceIdByNameAndType(context, RESOURCE_TYPE_DRAWABLE, APP_RESOURCE_NAME_SPLASHBG);
	}
	
	/**
	 * Generic form for any type and name, such as type "string" with the name of a string
	 * resource.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return getResourceIdByNameAndType(context, type, name);
	}
	

	
	/**
	 * 根据名字和资源类型获取资源ID
	 * 
	 * @param context
	 * @param type  资源类型为：string,drawable,etc
	 * @param resourceNameInstring
	 * @return
	 */
	private static int getResourceIdByNameAndType(Context context, String type,
			String resourceNameInstring) {
		// getIdentifier returns 0 when no resource matches, and callers get that 0 unchanged.
		int resId = context.getResources().getIdentifier(resourceNameInstring,
				type, context.getPackageName());
		return resId;
	}
}
