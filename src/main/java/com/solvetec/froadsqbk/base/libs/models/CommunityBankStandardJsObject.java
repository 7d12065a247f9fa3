/*
 * Bridges a WebView page and native features: the page sends a JSON prompt message whose
 * nativeMethodName names a public one-String method of this class, and handWebInterface invokes
 * that method reflectively with the whole message. Many handlers take a functionName from the same
 * JSON and turn it into a "javascript:window.<name>" URL. They then either reply at once through
 * invokeJS or store the URL in a field, read back through a getter once an activity result,
 * broadcast or later step completes. Camera, scan and phone-call features pass through
 * PermissionsRequestHandler with rationale and denial dialogs. Login state is shared through
 * static fields and a receiver registered on the host activity.
 */
package com.solvetec.froadsqbk.base.libs.models;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.device.DeviceIdentity;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.modules.location.LocationSource;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionsRequestHandler;
import com.solvetec.froadsqbk.base.libs.modules.pay.PayManager;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PswdKeyBoardWin;
import com.solvetec.froadsqbk.keyboard.PswdKeyboard;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 社区银行WebView与js交互类
 */
public class CommunityBankStandardJsObject implements Serializable {

	private final String TAG = "CommunityBankJsObject";
	/**
	 * Each callback field holds a complete "javascript:window.<name>" URL, or null when the
	 * request had no functionName. A handler saves it so a reply can be sent after an asynchronous
	 * step, and the next request of the same kind overwrites it.
	 */
	private String jsQRCodeCallbackFunction = null;
	private String jsNetWorkCallbackFunction = null;
	private String jsTakePhotoCallbackFunction = null;
	private String jsShareCallbackFunction = null;
	private String jsCombLoginCallbackFunction = null;
	private String jsGestureSetCallbackFunction = null;
	
	/**
	 * Raw functionName from the pay-code request, kept without the javascript prefix, unlike the
	 * callback fields.
	 */
	private String functionName = null;

	/**
	 * Host activity: used to start activities, show dialogs and toasts, send broadcasts and run
	 * JavaScript in the page.
	 */
	ValueAddedStandardMainActivity mContext;
	SocialBank mSocialBank;
	
	/**
	 * getGpsInApp reads the location at most three times, sleeping 3000 ms after each failed read,
	 * so giving up takes about 9 s.
	 */
	final int GPS_RETRY_TIMES = 3;
	final int GPS_RETRY_DELAY = 3000;
	
	/**
	 * Scanner activity class, resolved by name when the class loads; it stays null if that class
	 * is not present and can be replaced through setQRScanActivity.
	 */
	static Class<?>  QRScanActivity = null;
	static {
		try {
			QRScanActivity = Class.forName("com.solvetec.app.zxing.activity.MipcaActivityCapture");
		} catch (ClassNotFoundException e) {
			QRScanActivity = null;
		}
	}
	
	/**
	 * Only stores references; the login receiver is registered later, and only on the
	 * existing-login branch of FFT_LoginInfo_Service.
	 */
	public CommunityBankStandardJsObject(ValueAddedStandardMainActivity context, SocialBank bankInfo){
		mContext = context;
		mSocialBank = bankInfo;
	}

	/**
	 * 处理JS消息
	 *
	 * @param view
	 * @param url
	 * @param message
	 * @param result
	 * @return
	 */
	public boolean handWebInterface(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// Returns true only when the message parses, contains nativeMethodName, and the named
		// method is found and runs without throwing; every other path yields false.
		boolean ret = false;

		// Example: {"nativeMethodName":"FFT_GetDevicesToken_Service","functionName":"onToken"}
		// calls FFT_GetDevicesToken_Service with that same string, and the handler then reads
		// functionName itself.
		Map<String, String> map = JsonUtil.paseJson(message);
		if (map != null) {
			String methodName = map.get("nativeMethodName");
			if (methodName != null) {
				ret = true;
				Class<? extends CommunityBankStandardJsObject> cls = this.getClass();
				try {
					// getMethod finds only public methods, inherited ones included, whose single
					// parameter is String, so errorNotice with its two parameters cannot be
					// reached this way.
					Method method = cls.getMethod(methodName, String.class);
					method.invoke(this, message);
				} catch (NoSuchMethodException e) {
					ret = false;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					ret = false;
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					ret = false;
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					ret = false;
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * 提取回调方法名
	 *
	 * @param strJson
	 * @return
	 */
	private String getCallbackFunctionName(String strJson) {
		// Example: functionName "onGps" gives "javascript:window.onGps", and callers append
		// "('<json>')" to form the call. A missing or empty functionName gives null.
		SQLog.i(TAG, "getCallbackFunctionName strJson=" + strJson);
		Map<String, String> map = JsonUtil.paseJson(strJson);
		String str = map.get("functionName");
		if (str == null || str.length() == 0)
			return null;

		// 返回JS方法名
		return "javascript:" + "window." + str;
	}

	/**
	 * Delegates to the activity; it is called from the calling thread in some handlers and from
	 * new worker threads in the GPS and keyboard paths.
	 */
	public void invokeJS(final String function) {
		mContext.invokeJS(function);
	}

	/**
	 * 将密码加密并返回js
	 *
	 * @param pwd
	 * @return
	 */
	public String getEncryptWord(String pwd) {
		// getBytes uses the platform default charset before RSA encryption, and the encrypted
		// result comes back as a String.
		return RSAEncrypt.getRSAEncrypt().encrypt(pwd.getBytes());
	}

	/**
	 * Static, so it is shared by all instances. The login services set it to true when they fall
	 * through to the login screen, and it is cleared only when existing login data is reused.
	 */
	public static boolean FFT_LoginInfo_Service  = false;
	//接收广播
	public static String LOGININFO_ACTION = "";
	/**
	 * These action strings are static and mutable, so whatever value they hold when
	 * registerBroadcast runs or a broadcast is sent is the value used.
	 */
	public static String SEND_LOGININFO_ACTION = "";//发送广播
	public static String SEND_OUTLOGININFO_ACTION = "";//注销广播

	public static boolean loginState = false; //登录状态
	/**
	 * On LOGININFO_ACTION it asks the login handler again. Empty login data or a forced login
	 * opens the joint login activity for a result; otherwise the activity re-sends the login
	 * notice.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SQLog.i(TAG, "社区 接收广播 action=" + LOGININFO_ACTION);
			if(intent.getAction().equals(LOGININFO_ACTION)){
				SQLog.i(TAG, "社区 接收广播 getAction()");
				ISocialBankHandler handler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
				if(null != handler){
					String loginDate = ((ISocialBankLoginHandler)handler).getJointLoginData();
					boolean isRequest = ((ISocialBankLoginHandler)handler).forceLogin();
					if(StringUtil.isEmpty(loginDate) || isRequest){
						SQLog.i(TAG, "社区 接收广播 从新跳转登陆界面");
						Class jointLoginActivity = ((ISocialBankLoginHandler)handler).getJointLoginActivity();
						if (null != jointLoginActivity){
							Intent i = new Intent(mContext, jointLoginActivity);
							i.putExtra("fromActivity", "ValueAddedMainActivity");
							mContext.startActivityForResult(i, ValueAddedStandardMainActivity.REQUEST_CODE_JOINT_LOGIN);
						}
					}else{
						// 重新获取登陆数据
						SQLog.i(TAG, "社区 接收广播 重新获取登陆数据");
						mContext.funLoginNotice();
					}

				}
			}
		}
	};

	/**
	 * 设置 注册广播
	 */
	private void registerBroadcast() {
		// Unregisters first so repeated calls never leave the same receiver registered twice. The
		// IllegalArgumentException thrown when it was not yet registered is ignored.
		SQLog.i(TAG, "registerBroadcast LOGININFO_ACTION= " + LOGININFO_ACTION);
		IntentFilter filter = new IntentFilter();
	    filter.addAction(LOGININFO_ACTION);
	    // The highest priority puts this receiver first when the broadcast is delivered in order.
	    filter.setPriority(Integer.MAX_VALUE);
		try {
			mContext.unregisterReceiver(myReceiver);
		} catch (IllegalArgumentException e) {
			// 尚未注册
		}
		mContext.registerReceiver(myReceiver, filter);
	}

	/**
	 * GPS定位
	 *
	 * @param message
	 */
	public void FFT_GPS_Service(String message) {
		// The callback is resolved on the calling thread, and the lookup then runs on a new thread
		// because getGpsInApp may sleep for up to about 9 s. When no location is found, no reply
		// is sent.
		final String strCallback = getCallbackFunctionName(message);
		SQLog.e(TAG, "441 GPS" + strCallback);
		new Thread(new Runnable() {
			@Override
			public void run() {
				GPSGeoPoint loc = getGpsInApp();
				if (loc != null) {
					// Every field, latitude and longitude included, is wrapped in quotes, so the
					// page receives all values as strings.
					String param = "{\"latitude\":\""+ loc.getLatitude() +"\",\"longitude\":\""+ loc.getLongitude()
							+ "\",\"province\":\"" + loc.getProvince() + "\""
							+ ",\"city\":\"" + loc.getCity() + "\""
							+ ",\"city_code\":\"" + loc.getCityCode() + "\""
							+ ",\"district\":\"" + loc.getDistrict() + "\""
							+ ",\"street\":\"" + loc.getStreet() + "\""
							+ ",\"street_number\":\"" + loc.getStreetNumber()+ "\""
							+ "}";
					invokeJS(strCallback + "('" + param + "')");
				}
			}

		}).start();
	}

	/**
	 * 扫描二维码
	 *
	 * @param message
	 */
	public void FFT_QRCode_Service(String message) {
		// The callback is stored before the permission check because the scan result comes back
		// later through the activity's REQUEST_CODE_SCAN result.
		setQRCodeCallbackFunction(getCallbackFunctionName(message));

		Map<String, String> map = JsonUtil.paseJson(message);
		String manualInput = map.get("need_manual_input");
		// Only a case-insensitive "true" enables manual input; a missing or different value gives
		// false.
		final boolean needManualInput = null != manualInput && manualInput.equalsIgnoreCase("true") ? true
				: false;
		
		MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
			
			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
				// The confirm button continues the permission request and the cancel button
				// cancels it, so each button resolves the token.
				BaseDialog dialog = new BaseDialog(mContext, mContext.getString(R.string.sq_base_permission_rationale_scan_title),
						mContext.getString(R.string.sq_base_permission_rationale_scan_message), 
						mContext.getString(R.string.sq_alert_dialog_cancel), mContext.getString(R.string.sq_alert_dialog_comfirm), false);
				dialog.setRightButtonClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						token.continuePermissionRequest();
					}
				});
				dialog.setLeftButtonClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						token.cancelPermissionRequest();
					}
				});
				dialog.show();
			}
			
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				// The scanner starts only when every requested permission is granted; otherwise
				// the request is only logged and the page gets no reply.
				if(report.areAllPermissionsGranted()) {
					Intent intent = new Intent();
					intent.setClass(mContext, QRScanActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The extra key is spelled "need_maunual_input", and the scanner must read
					// exactly that key.
					intent.putExtra("need_maunual_input", needManualInput);
					mContext.startActivityForResult(intent, ValueAddedStandardMainActivity.REQUEST_CODE_SCAN);
				}else{
					//未获取权限请求
					SQLog.e(TAG, "FFT_QRCode_Service hasn't get permission to do the operation");
				}
			}
		};
		
		PermissionsRequestHandler.getInstance().requestScanPermissions(permissionListener,mContext);
	}

	/**
	 * 拍照
	 *
	 * @param message
	 */
	public void FFT_Take_Photo_Service(String message){
		// The callback is stored first so it is already in place when the photo result returns to
		// the activity.
		setTakePhotoCallbackFunction(getCallbackFunctionName(message));
		
		PermissionListener permissionListener = new PermissionListener() {
			
			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
				BaseDialog dialog = new BaseDialog(mContext, mContext.getString(R.string.sq_base_permission_rationale_camera_title),
						mContext.getString(R.string.sq_base_permission_rationale_camera_message), 
						mContext.getString(R.string.sq_alert_dialog_cancel), mContext.getString(R.string.sq_alert_dialog_comfirm), false);
				dialog.setRightButtonClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						token.continuePermissionRequest();
					}
				});
				dialog.setLeftButtonClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						token.cancelPermissionRequest();
					}
				});
				dialog.show();
			}
			
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
				// Capture is delegated to the activity, which presumably answers through the
				// stored take-photo callback.
				mContext.takePhotos();
			}
			
			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
				
			}
		};
		
		// The denial dialog text is the camera message followed by settings instructions formatted
		// with the app's name.
		String content = mContext.getString(R.string.sq_base_camera_permission_denied_dialog_msg) + "\n\n" + mContext.getString(R.string.sq_base_permission_denied_dialog_setmethod, mContext.getString(ResourceUtil.getAppNameId(mContext)));
		PermissionListener dialogOnDeniedPermissionListener =
				DialogOnDeniedPermissionListener.Builder.withContext(mContext)
				.withTitle(R.string.sq_base_camera_permission_denied_dialog_title)
				.withMessage(content)
				.withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
				.withCancleButtonText(R.string.sq_base_str_cancel)
				.setRightListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PermissionsRequestHandler.getInstance().openAppSettings(mContext);
					}
				})
				.setLeftListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}).build();
		
		// The composite listener passes each permission event to both listeners, so a denial
		// reaches the empty onPermissionDenied and the dialog that can open app settings.
		PermissionListener compositePermissionListener = new CompositePermissionListener(permissionListener, dialogOnDeniedPermissionListener);
		PermissionsRequestHandler.getInstance().requestCameraPermission(compositePermissionListener);
	}

	/**
	 * 拿到网络类型
	 *
	 * @param message
	 */
	public void FFT_GetNetworkInfo_Service(String message){
		// Storing the callback before pushNetworkInfo runs means it is already set when the
		// information is pushed.
		setNetWorkCallbackFunction(getCallbackFunctionName(message));
		String strNetworkInfo = mContext.getNetworkInfo();
		mContext.pushNetworkInfo(strNetworkInfo);
		return;
	}

	/**
	 * 从相册获取图片
	 *
	 * @param message
	 */
	public void FFT_Get_Photo_Service(String message){
		// Unlike the photo-taking path, the callback is passed straight to the activity instead of
		// being kept here.
		String strCallback = getCallbackFunctionName(message);
		mContext.setImage(strCallback);
	}

	/**
	 * 对输入的交易密码进行加密返回
	 *
	 * @param message
	 */
	public void FFT_CipherKeyboard_Service(String message) {
		// Defaults: minimum 6, maximum 20, type "1", plaintext false. The three numbers are later
		// parsed with Integer.parseInt, so non-numeric values throw.
		Map<String, String> map = JsonUtil.paseJson(message);
		if (map != null) {
			String controlId = map.get("fft_Parameter");//控件id
			String minLength = map.get("fft_pwdMinLength");//密码最小位数
			if (null == minLength) {
				minLength = "6";
			}
			String maxLength = map.get("fft_pwdMaxLength");//密码最大位数
			if(null == maxLength){
				maxLength = "20";
			}
			String javaCallback = getCallbackFunctionName(message);
			String type = map.get("fft_type");
			if(null == type){
				type = "1";
			}
			String plaintext = map.get("fft_plaintext");
			if(null == plaintext){
				plaintext = "false";
			}
			// Boolean.valueOf is true only for a case-insensitive "true"; any other value gives
			// false.
			showKeyBorad(controlId, minLength, maxLength, javaCallback, type,
					Boolean.valueOf(plaintext));


		}
	}

	/**
	 * 跳转登陆界面
	 *
	 * @param message
	 */
	public void FFT_openLogin_Service(String message){
		// The callback goes in the open-login slot, separate from the login-info and is-login
		// slots, so the three flows do not overwrite each other.
		setCombOpenLoginCallbackFunction(getCallbackFunctionName(message));
		ISocialBankHandler handler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if(null != handler){
			Class jointLoginActivity = ((ISocialBankLoginHandler)handler).getJointLoginActivity();
			Intent i = new Intent(mContext, jointLoginActivity);
			i.putExtra("fromActivity", "ValueAddedMainActivity");
			mContext.startActivityForResult(i, ValueAddedStandardMainActivity.REQUEST_CODE_JOINT_LOGIN);
			FFT_LoginInfo_Service = true;
		}
	}

	/**
	 * 获取登陆参数，若未登陆跳入登陆界面
	 * 已有登陆参数，不认证
	 *
	 * @param message
	 */
	public void FFT_LoginInfo_Service(String message){
		// The flag is set before anything else and is cleared only on the branch that reuses
		// existing login data.
		FFT_LoginInfo_Service = true;
		setCombLoginCallbackFunction(getCallbackFunctionName(message));
		ISocialBankHandler handler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if(null != handler){
			String loginDate = ((ISocialBankLoginHandler)handler).getJointLoginData();
			boolean forceLogin = ((ISocialBankLoginHandler)handler).forceLogin();
			// Existing login data with no forced login reuses the session; otherwise the login
			// screen is shown.
			if(!StringUtil.isEmpty(loginDate) && !forceLogin){
				SQLog.i(TAG, "社区 开始注册广播");
				FFT_LoginInfo_Service = false;
				//先注册广播

				registerBroadcast();
				//然后去给社区发送广播，通知社区
				SQLog.i(TAG, "社区 SEND_LOGININFO_ACTION=" + SEND_LOGININFO_ACTION);
				Intent intent = new Intent(SEND_LOGININFO_ACTION);
				mContext.sendBroadcast(intent);
			}else{

				Class jointLoginActivity = ((ISocialBankLoginHandler)handler).getJointLoginActivity();
				// When no login activity is configured, nothing happens and the page gets no
				// reply.
				if (null != jointLoginActivity){
					Intent i = new Intent(mContext, jointLoginActivity);
					i.putExtra("fromActivity", "ValueAddedMainActivity");
					mContext.startActivityForResult(i, ValueAddedStandardMainActivity.REQUEST_CODE_JOINT_LOGIN);
				}
			}

		}
	}

	/**
	 * 退出登陆
	 * @param message
	 */
	public void FFT_loginOut_Service(String message){
		//给社区发送广播，通知社区
		SQLog.i(TAG, "SEND_OUTLOGININFO_ACTION==" + SEND_OUTLOGININFO_ACTION);
		// Fire-and-forget: no callback is read, so the page is not told the result.
		Intent intent = new Intent(SEND_OUTLOGININFO_ACTION);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 判断是否登录接口
	 * @param message
	 */
	public void FFT_isLogin_Service(String message){
		// Stores the callback, then asks the activity to report the login state.
		setCombIsLoginCallbackFunction(getCallbackFunctionName(message));
		mContext.funIsLoginNotice();

	}



	/**
	 * 第三方支付 调用方法
	 * @param message
	 */
	public void FFT_ThirdPlatformPay_Service(String message){
		// The whole parsed map is handed to the pay manager; an unparseable message is ignored.
		Map<String, String> map = JsonUtil.paseJson(message);
		if (null != map)
			PayManager.getInstance().handlePayResult(map);
	}

	/**
	 * 分享出去
	 *
	 */
	public void FFT_Share_Service(String message){
		Map<String, String> param = JsonUtil.paseJson(message);
		ShareModuleManager manager = ShareModuleManager.getModuleManager();
		// With no share module configured or an unparseable message, the request is only logged
		// and dropped.
		if(param == null || manager == null){
			SQLog.d(TAG, "ShareModuleManager or share content is null, please check the config whether it support share.");
			return;
		}
		// 调用wx分享模块的程序
		manager.processShareRequest(param, mContext);
	}

	/**
	 * 拨打电话
	 *
	 * @param message
	 */
	public void FFT_CallTel_Service(String message){
		Map<String, String> paseJson = JsonUtil.paseJson(message);
		if(paseJson != null){
			// The number comes from fft_Tell and is placed into the tel: URI exactly as given.
			final String telphone = paseJson.get("fft_Tell");
			SQLog.d(TAG,"The called telphone number is " + telphone);
			
			PermissionListener permissionListener = new PermissionListener() {
				
				@Override
				public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
					BaseDialog dialog = new BaseDialog(mContext, mContext.getString(R.string.sq_base_permission_rationale_callphone_title),
							mContext.getString(R.string.sq_base_permission_rationale_callphone_message), 
							mContext.getString(R.string.sq_alert_dialog_cancel), mContext.getString(R.string.sq_alert_dialog_comfirm), false);
					dialog.setRightButtonClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							token.continuePermissionRequest();
						}
					});
					dialog.setLeftButtonClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							token.cancelPermissionRequest();
						}
					});
					dialog.show();
				}
				
				@Override
				public void onPermissionGranted(PermissionGrantedResponse response) {
					// The permission is checked again before ACTION_CALL, which needs CALL_PHONE;
					// if the check fails, the call is silently skipped.
					if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						return ;
					}
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telphone));
					mContext.startActivity(intent);
				}
				
				@Override
				public void onPermissionDenied(PermissionDeniedResponse response) {
					
				}
			};
			
			String content = mContext.getString(R.string.sq_base_callphone_permission_denied_dialog_msg) + "\n\n" + mContext.getString(R.string.sq_base_permission_denied_dialog_setmethod, mContext.getString(ResourceUtil.getAppNameId(mContext)));
			PermissionListener dialogOnDeniedPermissionListener =
					DialogOnDeniedPermissionListener.Builder.withContext(mContext)
					.withTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
					.withMessage(content)
					.withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
					.withCancleButtonText(R.string.sq_base_str_cancel)
					.setRightListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							PermissionsRequestHandler.getInstance().openAppSettings(mContext);
						}
					})
					.setLeftListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					}).build();
			
			PermissionListener compositePermissionListener = new CompositePermissionListener(permissionListener, dialogOnDeniedPermissionListener);
			PermissionsRequestHandler.getInstance().requestCallPhonePermission(compositePermissionListener);
		}
	}

	/**
	 * 获取设备标识
	 *
	 * @param message
	 */
	public void FFT_GetDevicesToken_Service(String message) {
		SQLog.d(TAG, "FFT_GetDevicesToken_Service ：" + message);
		// Replies at once; without a functionName nothing is sent back.
		String strCallback = getCallbackFunctionName(message);
		if(null != strCallback){
			String param = "{\"devicesToken\":\""+DeviceIdentity.getDevicesToken()+"\"}";
			invokeJS(strCallback + "('" + param + "')");
		}
	}

	/**
	 * 客户端通知刷新账户
	 * @param message
	 */
	public void FFT_AccountOperate_Service(String message) {
		SQLog.d(TAG, "FFT_AccountOperate_Service ：" + message);
		Map<String, String> param = JsonUtil.paseJson(message);
		// optType "2" sends a logout notice; "1" sends a module event carrying the whole parameter
		// map; any other value, or none, is ignored.
		if (param != null && null != param.get("optType")) {
			String optType = param.get("optType");
			if ("2".equals(optType)) {
				// 账户注销
				SQApplication.getApp().logoutAccountNotify();
			} else if ("1".equals(optType)) {
				BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN, param);
				ModulesManager.getInstance().handleModuleEvent(event);
			}
		}
	}

	/**
	 * 返回手机主页
	 * @param message
	 */
	public void FFT_BackPhoneHomePage_Service(String message) {
		// Leaves the web page and hands navigation back to the activity.
		mContext.goBaseMainActiviy();
	}
	
	/**
	 * 生成支付码
	 */
	public void FFT_GeneratePayCode_Service(String message) {
		SQLog.d(TAG, "FFT_GeneratePayCode_Service :" + message);
		final Map<String, String> param = JsonUtil.paseJson(message);
		// functionName is kept raw, while qrCodeCallback is prefixed here by hand rather than
		// through getCallbackFunctionName.
		setFunctionName(param.get("functionName"));
		setQRCodeCallbackFunction("javascript:window." + param.get("qrCodeCallback"));
		
		// Pay-code generation needs the network. When offline, the activity shows its error view
		// for the bank's index URL instead.
		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				//正常生成支付码流程
				if (NetworkState.isNetworkAvailable(mContext)) {
					BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_START_PAY_CODE, param);
					ModulesManager.getInstance().handleModuleEvent(event);
				} else {
					mContext.showLoadErrorView(mSocialBank.getIndexUrl());
				}
				
			}
		};
		
		//根据requireGestureValidation值决定是否需要进行手势密码验证
		String requireGestureValidation = param.get("requireGestureValidation");
		
		// Only an explicit "false", in any letter case, skips gesture validation. A missing or
		// different value hands the runnable to the validate-gesture event as its payload.
		if(requireGestureValidation != null && requireGestureValidation.toLowerCase().equals("false")){ //如果为false表示不需要进行手势密码的验证，直接生成支付码
			run.run();
		}else{ //默认需要进行手势密码验证，成功后生成支付码
			BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_VALIDATE_GESTURE, run);
			ModulesManager.getInstance().handleModuleEvent(event);
		}
	}
	
	/**
	 * 手机是否已经设置手势密码
	 * @param message
	 */
	public void FFT_IsSetGesturePwd_Service(String message) {
		SQLog.d(TAG, "FFT_IsSetGesturePwd_Service :" + message);
		
		GestureLockManager manager = GestureLockManager.getModuleManager();
		// The state is "1" when a gesture lock is set, and "0" when none is set or no gesture
		// module is available.
		String strCallback = getCallbackFunctionName(message);
		boolean hasSet = false;
		if(manager != null){
			hasSet = manager.hasSetGestureLock();
		}
		
		if(strCallback != null){
			invokeJS(strCallback + "('" + "{\"state\":\"" + (hasSet ? "1" : "0") + "\"}" + "')");
		}
	}
	
	/**
	 * 设置手机手势密码
	 * @param message
	 */
	public void FFT_SetGesturePwd_Service(String message) {
		SQLog.d(TAG, "FFT_IsSetGesturePwd_Service :" + message);
		JsonUtil.paseJson(message);
		final GestureLockManager manager = GestureLockManager.getModuleManager();
		// The callback is also stored in a field, and the runnable reads that field when it runs,
		// so a later setter call changes where the reply goes.
		final String strCallback = getCallbackFunctionName(message);
		setJsGestureSetCallbackFunction(strCallback);
		if(manager != null){
			Runnable afterSetRunnable = new Runnable() {
				
				@Override
				public void run() {
				    // The lock is checked again after the set-up flow ends. The reply is "0" when
				    // a lock is now present and "1" otherwise, and it is posted to the activity's
				    // UI handler as MSG_INVOKE_JS.
				    boolean curHasSet = manager.hasSetGestureLock();
					String callbackFunction = getJsGestureSetCallbackFunction();
					if(callbackFunction != null){
						Message msg = new Message();
						msg.obj = callbackFunction + "('" + "{\"state\":\"" + (curHasSet ? "0" : "1") + "\"}" + "')";
						msg.what = ValueAddedStandardMainActivity.MSG_INVOKE_JS;

						SQLog.d(TAG, (String)msg.obj);
						mContext.getUIhandler().sendMessage(msg);
					}
				}
			};
			
			manager.gotoSetGestureLock(mContext, afterSetRunnable);
		}else{
			// Without a gesture module, the reply is "1" at once.
			if(strCallback != null){
				invokeJS(strCallback + "('" + "{\"state\":\"" + 1 + "\"}" + "')");
			}
		}
	} 
	
	/**
	 * 发送通知广播
	 * 
	 * @param message
	 */
	public void FFT_Notice_Service(String message) {
		String strCallback = getCallbackFunctionName(message);
		Intent intent = new Intent();
		// The raw request JSON goes out unchanged over LocalBroadcastManager, so only receivers in
		// this process get it.
		intent.setAction(NotificationService.NOTIFICATION_MIAO_SHA);
		intent.putExtra(NotificationService.NOTIFICATION_PARAM_JSON, message);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		// success is reported right after sending, without waiting for any receiver.
		if (strCallback != null)
			invokeJS(strCallback + "('" + "{\"success\":\"" + true + "\"}"
					+ "')");
	}

	/**
	 * 获取GPS信息
	 * 若无，则等待后重试
	 *
	 * @return
	 */
	GPSGeoPoint getGpsInApp() {
		GPSGeoPoint loc = null;

		// The GPS module is found by class name; if it is missing, null is returned at once.
		LocationSource gpsManager = (LocationSource)ModulesManager.getInstance().getModuleManager("com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager");
		if (gpsManager != null) {
			// 仅在成功等待后计入重试次数
			for (int n = 0; n < GPS_RETRY_TIMES; ) {
				loc = gpsManager.getLastLocation();
				if (loc != null)
					break;
				else {
					try {
						Thread.sleep(GPS_RETRY_DELAY);
						n++;
					} catch (InterruptedException e) {
						e.printStackTrace();
						SQLog.d(TAG, "getGpsInApp ");
					}
				}
			}
		}

		return loc;
	}

	/**
	 * 控件类型为edittext，点事件监听此方法显示键盘
	 *
	 * @param controlId
	 * @param minLength
	 * @param maxLength
	 */
	private void showKeyBorad(final String controlId, String minLength,
			String maxLength, final String funName, String type, final boolean plaintext) {
		// The system soft keyboard is hidden first, using the window token of the currently
		// focused view, before the password keyboard is shown over the decor view.
		final SolvetecKeyboard keyboard = new SolvetecKeyboard();
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		final PswdKeyBoardWin win = new PswdKeyBoardWin("", mContext);
		
		win.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});
		// Example: lengths "6" and "20" with type "1" limit entry to six to twenty characters in
		// keyboard mode 1.
		int kbMin = Integer.parseInt(minLength);
		int kbMax = Integer.parseInt(maxLength);
		int klenType = Integer.parseInt(type);
		win.show(mContext.getWindow().getDecorView(), kbMin, kbMax, klenType,
				plaintext);
		win.setONokLister(new PswdKeyboard.OnOKClickListener() {
			@Override
			public void onOKClick(final PswdEntity entity) {
				entity.getText();
				// Encryption runs off the UI thread and the window is dismissed right away,
				// without waiting for the reply.
				new Thread() {
					@Override
					public void run() {
						String encrytPwd = RSAEncrypt.getRSAEncrypt().encrypt(
								keyboard.pinEncrypt(entity).getBytes());
						// The reply holds the encrypted PIN, the entered length taken from
						// getCurrentIndex, and the control id echoed back so the page knows which
						// field was filled.
						String param = "{\"pwd\":\"" + encrytPwd + "\""
								+ ",\"length\":\""
								+ String.valueOf(entity.getCurrentIndex())
								+ "\"" + ",\"fft_Parameter\":\"" + controlId
								+ "\"}";
						invokeJS(funName + "('" + param + "')");
					}
				}.start();

				win.dismiss();

			}

		});
		win.setCancelLister(new PswdKeyboard.OnCancelLinstener() {
			@Override
			public void onCancel() {
				win.dismiss();
			}

		});
	}

	/**
	 * JS请求Android错误通知
	 *
	 * @param code
     */
	public void errorNotice(String code, String msg){
		// Code "0" reloads the page; any other code shows msg as a short toast.
		if (code.equals("0")) {
			mContext.reload();
		}else {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each callback getter returns null until its matching service has run with a functionName.
	 */
	public String getJsTakePhotoCallbacjFunctionName() {
		return jsTakePhotoCallbackFunction;
	}

	public String getJsNetWorkCallbacjFunctionName() {
		return jsNetWorkCallbackFunction;
	}

	public String getJsQRCodeCallbacjFunctionName() {
		return jsQRCodeCallbackFunction;
	}
	
	public String getJsShareCallbacjFunctionName() {
		return jsShareCallbackFunction;
	}
	
    public String getJsCombLoginCallbacjFunctionName() {
		return jsCombLoginCallbackFunction;
	}
    
    public String getJsCombIsLoginCallbacjFunctionName() {
		return jsCombIsLoginCallbackFunction;
	}
    
    public String getJsCombOpenLoginCallbacjFunctionName() {
		return jsCombOpenLoginCallbackFunction;
	}
    
    /**
     * Slots used by the is-login and open-login services, declared here beside their getters.
     */
    private String jsCombIsLoginCallbackFunction = null;
	private String jsCombOpenLoginCallbackFunction = null;
	
	public String getJsGestureSetCallbackFunction() {
		return jsGestureSetCallbackFunction;
	}

	private void setShareCallbackFunction(String callBack) {
		jsShareCallbackFunction = callBack;
	}

	private void setTakePhotoCallbackFunction(String callBack) {
		jsTakePhotoCallbackFunction = callBack;
	}

	private void setQRCodeCallbackFunction(String callBack) {
		jsQRCodeCallbackFunction = callBack;
	}

	private void setNetWorkCallbackFunction(String callBack) {
		SQLog.i(TAG,"setNetWorkCallbackFunction strCallBack="+callBack);
		jsNetWorkCallbackFunction = callBack;
	}
	
	private void setCombLoginCallbackFunction(String callBack) {
		jsCombLoginCallbackFunction = callBack;
	}
	
	private void setCombIsLoginCallbackFunction(String callBack) {
		jsCombIsLoginCallbackFunction = callBack;
	}
	
	private void setCombOpenLoginCallbackFunction(String callBack) {
		jsCombOpenLoginCallbackFunction = callBack;
	}
	
	/**
	 * Static, so changing it affects scans started from every instance.
	 */
	public static void setQRScanActivity(Class<?> c) {
		QRScanActivity = c;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Set from the pay-code request's functionName and read back through getFunctionName.
	 */
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setJsGestureSetCallbackFunction(String jsGestureSetCallbackFunction) {
		this.jsGestureSetCallbackFunction = jsGestureSetCallbackFunction;
	}
}
