/*
 * Runs the bank's web app in SQWebViewFragment, with CommunityBankStandardJsObject as the page's
 * bridge. Messages posted to mUIhandler reach handleMsg. Activity results for scanning, joint
 * login, camera and gallery come back through onActivityResult. Each of these ends as a JavaScript
 * call built from a callback name that the JS object holds, and invokeJS runs it on the UI thread.
 * initView registers the network receiver and onDestroy unregisters it. SocialBankOperationManager
 * handlers are resumed in onResume and reset in onDestroy.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.models.CommunityBankStandardJsObject;
import com.solvetec.froadsqbk.base.libs.models.IJsCallback;
import com.solvetec.froadsqbk.base.libs.views.fragments.SQWebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 社区银行主界面: the web shell that hosts SQWebViewFragment with the JavaScript bridge.
 */
public class ValueAddedStandardMainActivity extends BaseActivity implements IJsCallback {

	/**
	 * Extra holding a URL; onNewIntent loads it in the web view when present.
	 */
	public static final String INTENT_WEBVIEW_LOAD_DEFAULT_URL = "com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL";

	public static final int REQUEST_CODE_SCAN = 100;
	public static final int REQUEST_CODE_JOINT_LOGIN = 200;
	/**
	 * The fragment must start its file chooser with this code, because its result is handed
	 * straight back to the fragment.
	 */
	private static final int REQUEST_CODE_FILE_CHOOSER = 300;
	private static final int REQUEST_CODE_TAKE_PHOTO = 400;
	private static final int REQUEST_CODE_PICK_IMAGE = 500;
	public static final int MSG_INVOKE_JS = 769;
	public static final int MSG_ACTIVITY_SWITCH = 18;

	private SQWebViewFragment mWebFragment;
	private CommunityBankStandardJsObject mJsObject;
	private NetworkConnectionChangeReceiver mNetworkReceiver;
	/**
	 * The gallery callback name that setImage stores; the pick result reads it later.
	 */
	private String mImageCallback;

	public ValueAddedStandardMainActivity() {
		// The pay-code and scan screens find this screen's handler by this class's name.
		mUIhandler = new UIHandler() {
			@Override
			public void handleMessage(Message msg) {
				handleMsg(msg);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class creates
		// the screen.
		isLastActivity = true;
		super.onCreate(savedInstanceState);
		setContentViewFromBasic(R.layout.solvetec_base_main_activity);
	}

	@Override
	protected void initView() {
		// The JS object must be built and given to the fragment before the fragment is committed.
		// The receiver posts to mUIhandler, so network changes arrive in handleMsg as
		// MSG_CHANGE_NETWORK.
		mJsObject = new CommunityBankStandardJsObject(this, mCurrentSocialBank);
		mWebFragment = SQWebViewFragment.getWebviewFragment();
		mWebFragment.setJsObject(mJsObject);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.social_bank_base_fragment_container, mWebFragment).commit();
		mNetworkReceiver = new NetworkConnectionChangeReceiver(mUIhandler);
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new extras. The page is redirected only
		// when the URL extra is present.
		setIntent(intent);
		String url = intent.getStringExtra(INTENT_WEBVIEW_LOAD_DEFAULT_URL);
		if (url != null) {
			redirectUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocialBankOperationManager.getInstance().resumeAllHandlers();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mNetworkReceiver);
		SocialBankOperationManager.getInstance().resetAllHandlers();
		super.onDestroy();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_INVOKE_JS:
			invokeJS((String) msg.obj);
			break;
		case NetworkConnectionChangeReceiver.MSG_CHANGE_NETWORK:
			pushNetworkInfo((String) msg.obj);
			break;
		case MSG_ACTIVITY_SWITCH:
			// Takes the Intent stored under "request_for_activity_switch" and passes its "result"
			// extra, in single quotes, to window.<function name>.
			Intent result = msg.getData().getParcelable("request_for_activity_switch");
			invokeJS("javascript:window." + mJsObject.getFunctionName() + "('" + result.getStringExtra("result") + "')");
			break;
		// A message whose what equals Activity.RESULT_OK (-1) is replayed as a successful scan
		// result.
		case Activity.RESULT_OK:
			Intent scan = msg.getData().getParcelable("request_for_activity_switch");
			onActivityResult(REQUEST_CODE_SCAN, Activity.RESULT_OK, scan);
			break;
		default:
			super.handleMsg(msg);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SCAN:
			ISocialBankHandler scanHandler = SocialBankOperationManager.getInstance()
					.getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE);
			// The result is used only when it is OK, carries data, and a scan handler is
			// registered.
			if (resultCode == RESULT_OK && data != null && scanHandler != null) {
				scanHandler.doOperation(this, ISocialBankHandler.SOCIAL_BANK_OPERATION_SCAN_BARCODE,
						data.getStringExtra("result"));
			}
			break;
		case REQUEST_CODE_JOINT_LOGIN:
			ISocialBankHandler loginHandler = SocialBankOperationManager.getInstance()
					.getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
			// Both the login callback and the open-login callback are notified, but only when the
			// handler is an ISocialBankLoginHandler and onLoginResult returns true. Each callback
			// is skipped if its name is null.
			if (loginHandler instanceof ISocialBankLoginHandler && ((ISocialBankLoginHandler) loginHandler).onLoginResult()) {
				funLoginNotice();
				funLoginNotice(mJsObject.getJsCombOpenLoginCallbacjFunctionName());
			}
			break;
		case REQUEST_CODE_FILE_CHOOSER:
			mWebFragment.processActivityResult(requestCode, resultCode, data);
			break;
		case REQUEST_CODE_TAKE_PHOTO:
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				// Without an output file, the camera app returns a small bitmap under the "data"
				// extra.
				sendImage(mJsObject.getJsTakePhotoCallbacjFunctionName(), (Bitmap) data.getExtras().get("data"));
			}
			break;
		case REQUEST_CODE_PICK_IMAGE:
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					// decodeStream returns null for data it cannot decode, and sendImage then does
					// nothing. Errors are only printed.
					sendImage(mImageCallback, android.graphics.BitmapFactory.decodeStream(in));
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Hands the picture to the page's callback as a base64 JPEG.
	 */
	private void sendImage(String callback, Bitmap bitmap) {
		if (callback == null || bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed as a JPEG at quality 80. NO_WRAP keeps line breaks out of the base64, so it
		// fits inside the quoted JS string, giving for example cb('{"image":"/9j/..."}').
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		invokeJS(callback + "('{\"image\":\"" + image + "\"}')");
	}

	public CommunityBankStandardJsObject getCommunityBankJsObject() {
		return mJsObject;
	}

	@Override
	public void onResponseJs(final String js) {
		invokeJS(js);
	}

	public void executeWebJs(String js) {
		mWebFragment.executeWebJs(js);
	}

	public void invokeJS(final String js) {
		// WebView calls must run on the UI thread, so this can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebFragment.invokeJS(js);
			}
		});
	}

	public void funLoginNotice() {
		funLoginNotice(mJsObject.getJsCombLoginCallbacjFunctionName());
	}

	private void funLoginNotice(String callback) {
		ISocialBankHandler handler = SocialBankOperationManager.getInstance()
				.getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if (handler instanceof ISocialBankLoginHandler && callback != null) {
			invokeJS(callback + "('"
					+ ((ISocialBankLoginHandler) handler).getJointLoginData() + "')");
		}
	}

	public void funIsLoginNotice() {
		ISocialBankHandler handler = SocialBankOperationManager.getInstance()
				.getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if (mJsObject.getJsCombIsLoginCallbacjFunctionName() != null) {
			// isLogin is "1" only when the login handler exists and its joint login data is
			// non-null; otherwise it is "0".
			boolean login = handler instanceof ISocialBankLoginHandler && ((ISocialBankLoginHandler) handler).getJointLoginData() != null;
			invokeJS(mJsObject.getJsCombIsLoginCallbacjFunctionName() + "('{\"isLogin\":\"" + (login ? "1" : "0") + "\"}')");
		}
	}

	public void takePhotos() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
	}

	public void setImage(String jsCallback) {
		mImageCallback = jsCallback;
		startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_PICK_IMAGE);
	}

	public String getNetworkInfo() {
		// mNetworkReceiver exists only after initView.
		return mNetworkReceiver.getNetworkType(this);
	}

	public void pushNetworkInfo(String json) {
		if (mJsObject.getJsNetWorkCallbacjFunctionName() != null) {
			invokeJS(mJsObject.getJsNetWorkCallbacjFunctionName() + "('" + json + "')");
		}
	}

	/**
	 * Takes the web app back to its home page, the configured index URL.
	 */
	public void goBaseMainActiviy() {
		redirectUrl(mCurrentSocialBank.getIndexUrl());
	}

	public void showLoadErrorView(String url) {
		mWebFragment.setLoadUrl(url);
		mWebFragment.showLoadErrorView();
	}

	public void reload() {
		mWebFragment.reload();
	}

	@Override
	public void redirectUrl(String url) {
		mWebFragment.redirectUrl(url);
	}
}
