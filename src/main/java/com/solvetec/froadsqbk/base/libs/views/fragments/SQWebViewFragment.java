/*
 * Hosts a WebView in a fragment, showing a wait animation until the first page reports a title or
 * finishes, then switching to the web layout, or to an error layout with a retry button if loading
 * fails. onCreateView inflates and binds the views through initView. onActivityCreated then picks
 * the start URL from the host activity's intent, falling back to the application's index URL,
 * installs the chrome, page and download clients, and starts loading. The loadUrl field is the
 * retry target and the Referer for in-page navigations, and failures, redirectUrl and setLoadUrl
 * overwrite it. File uploads start through the host activity's startActivityForResult and return
 * through processActivityResult, which hands the picked Uri to whichever upload callback is
 * pending.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.models.CommunityBankStandardJsObject;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionsRequestHandler;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandler;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;
import com.solvetec.froadsqbk.base.libs.widgets.GifMovieView;

import java.util.HashMap;

public class SQWebViewFragment extends BaseFragment {
    private static final String TAG = "SQWebViewFragment";
    /**
     * Request code for every chooser launched here; processActivityResult acts only on this code
     * and ignores all others.
     */
    private static final int FILECHOOSER_RESULTCODE = 300;
    /**
     * Must be set through setJsObject before a page calls prompt(), because onJsPrompt calls it
     * without a null check.
     */
    CommunityBankStandardJsObject jsObject;
    private GifMovieView load_wait_img;
    LinearLayout valueadded_laod_error_layout;
    private RelativeLayout valueadded_load_wait_layout;
    private RelativeLayout valueadded_load_web_layout;
    WebView webview = null;
    ProgressBar pb = null;
    private Button load_error_btn;
    /**
     * Starts empty and is filled by initDefaultLoadUrl before the first load; later failures,
     * redirectUrl and setLoadUrl overwrite it, and the retry button reloads whatever it holds.
     */
    String loadUrl = "";
    private Button title_left_btn;
    private Button title_right_btn;
    private TextView title_middle_text;
    /**
     * Set true when a title arrives or a page finishes without the error layout, set false by
     * showLoadErrorView; callers read it through isBackProcessByJs.
     */
    boolean backProcessByJs = false;
    private SocialBank mCurrentSocialBank;
    private UIHandler mUIhandler;
    /**
     * Single-Uri callback from the openFileChooser overloads, used below API 21; cleared after it
     * receives a result.
     */
    ValueCallback<Uri> mUploadCallback;
    /**
     * Uri-array callback from onShowFileChooser, used on API 21 and later; cleared after it
     * receives a result.
     */
    ValueCallback<Uri[]> mUploadCallbacks;


    /**
     * After 2000 ms on the activity's UI handler, reveals the return text only if the fragment is
     * still visible, and showReturn also requires the wait layout to still be showing, so a page
     * that loaded within the delay shows nothing. mUIhandler must already be set, which onResume
     * does just before calling this.
     */
    private void delayShowView() {
        mUIhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    showReturn();
                }
            }
        }, 2000);
    }

    /**
     * On touch down or up the touched view requests focus from touch so text fields in the page
     * can take input. Returning false leaves the event for the WebView to handle as usual.
     * initView installs this only below SDK 14.
     */
    private void fixEditboxBug() {
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        v.requestFocusFromTouch();
                        break;
                }
                return false;
            }
        });
    }



    /**
     * Returns a fragment with an empty argument bundle; the start URL is read from the host
     * activity's intent, not from these arguments.
     */
    public static SQWebViewFragment getWebviewFragment() {
        SQWebViewFragment fragment = new SQWebViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A missing or empty extra falls back to the application's index URL. Needs an attached
     * activity and must run before initWebviewSetting, which loads loadUrl.
     */
    private void initDefaultLoadUrl() {
        Intent intent = getActivity().getIntent();
        String url = intent.getStringExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL);
        if (StringUtil.isEmpty(url)) {
            loadUrl = SQApplication.getApp().getIndexUrl();
        } else {
            loadUrl = url;
        }
    }

    private void initWebviewSetting() {
        WebSettings webSettings = webview.getSettings();

        String oldAgent = webSettings.getUserAgentString();
        // Keeps the stock agent string and appends the app's own agent token after "; ", so the
        // server receives both.
        String newAgent = oldAgent + "; " + SQApplication.getApp().getSocialBankUserAgentString();
        webview.getSettings().setUserAgentString(newAgent);
        SQLog.d(TAG, "ualog:" + newAgent);

        webSettings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE sends every load to the network rather than to the HTTP cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAppCacheMaxSize(1024L);
        webview.getSettings().setAppCacheEnabled(false);

        // setWebContentsDebuggingEnabled exists only from API 19. It follows the bank's log flag,
        // and mCurrentSocialBank is already set because onCreateView runs before
        // onActivityCreated.
        if(Build.VERSION.SDK_INT >= 19){
            WebView.setWebContentsDebuggingEnabled(mCurrentSocialBank.isPrintLog());
        }
        // Mode 0 is Context.MODE_PRIVATE, so the geolocation database sits in a private app
        // directory named "database".
        webSettings.setGeolocationDatabasePath(mContext.getDir("database", 0)
                .getPath());
        webview.getSettings().setGeolocationEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                    GeolocationPermissions.Callback callback) {
                // Grants location only when the requesting origin's host equals the host of the
                // index URL, and passes retain=false so the choice is not remembered. An origin on
                // the index host gets true; any other host gets false.
                callback.invoke(origin, Uri.parse(SQApplication.getApp().getIndexUrl()).getHost().equals(Uri.parse(origin).getHost()), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // The JS object sees each prompt first. If it handles the prompt, confirm() closes it
            // and returning true stops the WebView from showing a dialog. Otherwise the default
            // handling applies, which shows the stock prompt.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                boolean value = false;
                boolean handresult = jsObject.handWebInterface(view, url, message, defaultValue,result);
                if(handresult){
                    result.confirm();
                    value=true;
                }else{
                    value = super.onJsPrompt(view, url, message, defaultValue, result);
                }
                return value;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar tracks loading, and at 100 it is hidden only if it is currently
                // shown.
                pb.setProgress(newProgress);
                if (newProgress == 100 && pb.isShown()) {
                    pb.setVisibility(View.GONE);
                }
            }

            // A received title counts as the first sign of content: it swaps the wait layout for
            // the web layout and sets backProcessByJs. The progress bar is shown again and is
            // hidden at 100 percent or in onPageFinished.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                SQLog.i(TAG, "onReceivedTitle");
                super.onReceivedTitle(view, title);
                stopWaitAnim();
                backProcessByJs = true;
                pb.setVisibility(View.VISIBLE);
            }


            // An earlier callback still pending is answered with null before the new one is
            // stored, so that request is released. Returning true tells the WebView the chooser is
            // handled here, and the result comes back through processActivityResult. The dialog
            // asks only for images, whatever fileChooserParams requests.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadCallbacks != null) {
                    mUploadCallbacks.onReceiveValue(null);
                }
                mUploadCallbacks = filePathCallback;
                showFileChooserDialog();
                return true;
            }

            // These overloads carry no @Override; older WebViews look them up as hidden callbacks.
            // Each stores its single-Uri callback for processActivityResult and launches the
            // chooser from the host activity.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);

            }


            public void openFileChooser(ValueCallback uploadMsg,
                    String acceptType) {
                mUploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // Asks for images only; acceptType and capture are not used.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType, String capture) {
                mUploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);

            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                SQLog.d("onLoadResource", "onLoadResource:" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SQLog.i(TAG, "onPageFinished");
                pb.setVisibility(View.GONE);
                // The error path loads about:blank, and that page also finishes. Checking the
                // error layout keeps the flag false in that case instead of marking the blank page
                // as a usable page.
                backProcessByJs = valueadded_laod_error_layout.getVisibility() != View.VISIBLE;
                stopWaitAnim();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                SQLog.d(TAG, "onPageStarted:" + url);
                // No super call; this only shows the progress bar for the new page.
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                SQLog.i(TAG, "onReceivedError>>>errorCode:" + errorCode + ">>>description:" + description + ">>>failingUrl:" + failingUrl);
                // Storing the failing URL makes the retry button reload the page that failed.
                // Loading about:blank then replaces the WebView's own error page behind the error
                // layout.
                loadUrl = failingUrl;
                showLoadErrorView();
                view.loadUrl("about:blank");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SQLog.i(TAG, "onReceivedSslError");
                // The default handler cancels the request, so the page does not load. loadUrl is
                // left unchanged, so retry reloads the previously stored URL.
                super.onReceivedSslError(view, handler, error);
                showLoadErrorView();
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates by itself; every branch
                // decides the action. Schemes are compared in lower case.
                boolean value = true;
                if (url.toLowerCase().startsWith("tel:")) {
                    processPhoneCallPermission(url);
                } else if (url.toLowerCase().startsWith(CommonConstants.COMMUNICATION_PROTOCOL_HTTP) || url.toLowerCase().startsWith(CommonConstants.COMMUNICATION_PROTOCOL_HTTPS)
                        ||url.toLowerCase().startsWith("file")) {
                    // http, https and anything starting with "file" reload in this WebView with a
                    // Referer of loadUrl. Navigation does not update that field, so the Referer is
                    // the start or last stored URL, not the current page.
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(CommonConstants.REQUEST_HEADER_REFERER, loadUrl);
                    view.loadUrl(url, extraHeaders);
                } else {
                    // Any other scheme goes to the system as ACTION_VIEW; if no app can open it,
                    // the exception is logged and a toast is shown.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        SQLog.i(TAG, "Webview Error no suport schema:" + e.getMessage());
                        ToastUtil.showMessage(mContext, R.string.sq_base_no_package_installed);
                    }

                }
                return value;
            }

        });

        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                SQLog.i(TAG, "url=" + url);
                SQLog.i(TAG, "userAgent=" + userAgent);
                SQLog.i(TAG, "contentDisposition=" + contentDisposition);
                SQLog.i(TAG, "mimetype=" + mimetype);
                SQLog.i(TAG, "contentLength=" + contentLength);

                // Downloads are handed to the system as ACTION_VIEW of the download URL instead of
                // being saved by the WebView.
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        SQLog.d(TAG, "loadUrl:" + loadUrl);
        // First page load, made only after all settings and clients are installed.
        webview.loadUrl(loadUrl);
    }

    /**
     * Combines the dialing listener with a denial dialog listener and requests CALL_PHONE through
     * the shared permission handler. A tel: URI is opened with ACTION_VIEW only after a grant,
     * with a fresh permission check first. On denial this listener does nothing and the dialog
     * listener shows the settings prompt.
     */
    final void processPhoneCallPermission(final String uri) {
        PermissionListener callPermissionListener = new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                return;
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(final PermissionRequest permission,
                    final PermissionToken token) {
                // The right button continues the pending request and the left button cancels it,
                // so the token is answered by whichever button is tapped.
                BaseDialog dialog = new BaseDialog(mContext, getString(R.string.sq_base_permission_rationale_callphone_title),
                        getString(R.string.sq_base_permission_rationale_callphone_message),
                        getString(R.string.sq_alert_dialog_cancel),
                        getString(R.string.sq_alert_dialog_comfirm),
                        false);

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
        };

        // The message is the denial text, a blank line, then setup instructions formatted with the
        // app's name.
        final String callphoneDeniedDialogMessage = getString(R.string.sq_base_callphone_permission_denied_dialog_msg) + "\n\n"
                + getString(R.string.sq_base_permission_denied_dialog_setmethod,  getString(ResourceUtil.getAppNameId(mContext)));

        // The right button opens this app's system settings; the left button's handler is empty.
        DialogOnDeniedPermissionListener callphoneDeniedPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(mContext)
                        .withTitle(R.string.sq_base_callphone_permission_denied_dialog_title)
                        .withMessage(callphoneDeniedDialogMessage)
                        .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                        .withCancleButtonText(R.string.sq_base_str_cancel).setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionsRequestHandler.getInstance().openAppSettings(mContext);
                            }
                        }).setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build();
        CompositePermissionListener permissionsListener =
                new CompositePermissionListener(callPermissionListener, callphoneDeniedPermissionListener);
        PermissionsRequestHandler.getInstance().requestCallPhonePermission(permissionsListener);
    }

    /**
     * Wraps an image GET_CONTENT intent in ACTION_CHOOSER and launches it from the host activity,
     * so the result arrives there; processActivityResult handles it under FILECHOOSER_RESULTCODE.
     */
    final void showFileChooserDialog() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        ((Activity) mContext).startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Resets the screen to the loading state: return text hidden, wait layout shown, web and error
     * layouts hidden, GIF running. Used on first view setup and on retry.
     */
    final void startWaitAnim() {
        ((TextView)findViewById(R.id.load_wait_return)).setVisibility(View.GONE);
        valueadded_load_wait_layout.setVisibility(View.VISIBLE);
        valueadded_load_web_layout.setVisibility(View.GONE);
        load_wait_img.setPaused(false);
        valueadded_laod_error_layout.setVisibility(View.GONE);

    }

    /**
     * Leaves the error layout alone, so an error shown earlier stays visible; the GIF is
     * null-checked because this can run from WebView callbacks.
     */
    final void stopWaitAnim() {
        valueadded_load_wait_layout.setVisibility(View.GONE);
        valueadded_load_web_layout.setVisibility(View.VISIBLE);
        if (load_wait_img != null) {
            load_wait_img.setPaused(true);
        }
    }

    /**
     * 示例：向WebView中动态添加Javascript, 用法： executeWebJs("data:javascript:rejustHeight(100);")
     */
    public void executeWebJs(String javascript){
    	// Delegates to invokeJS, which passes the string to loadUrl; a "javascript:" URL runs the
    	// script in the current page.
    	if (webview != null) {
            invokeJS(javascript);
        }
    }

    protected void initView() {
        pb = (ProgressBar) findViewById(ResourceUtil.getIdByName(mContext, "id",
                "pb"));
        webview = (WebView) findViewById(ResourceUtil.getIdByName(mContext, "id",
                "webview"));
        valueadded_load_wait_layout = (RelativeLayout) findViewById(R.id.valueadded_load_wait_layout);
        load_wait_img = (GifMovieView) findViewById(R.id.load_wait_img);
        valueadded_load_web_layout = (RelativeLayout) findViewById(R.id.valueadded_load_web_layout);
        valueadded_laod_error_layout = (LinearLayout) findViewById(R.id.valueadded_laod_error_layout);
        title_left_btn = (Button) findViewById(R.id.title_left_btn);
        title_right_btn = (Button) findViewById(R.id.title_right_btn);
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        load_error_btn = (Button) findViewById(R.id.load_error_btn);

        startWaitAnim();

        load_error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWaitAnim();
                SQLog.d(TAG, "load_error_btn>>>loadUrl:" + loadUrl);
                webview.loadUrl(loadUrl);
            }
        });
        if (Build.VERSION.SDK_INT < 14) {
            fixEditboxBug();
        }

    }

    /**
     * Loads any URL or script string as given and does not change the stored loadUrl.
     */
    public void invokeJS(String jsurl) {
        SQLog.e(TAG,"==========88888888888======="+jsurl);
        if (webview != null) {
            webview.loadUrl(jsurl);
        }
    }

    public boolean isBackProcessByJs() {
        return backProcessByJs;
    }

    /**
     * 加载默认的URL
     * */
    public void loadDefaultUrl(){
    	// Reloads the stored loadUrl, which failures, setLoadUrl or redirectUrl may have replaced
    	// since the intent URL was read.
    	if (webview != null) {
            webview.loadUrl(loadUrl);
        }
    }

    /**
     * Unlike redirectUrl, this leaves the stored loadUrl unchanged, so retry and the Referer still
     * use the old value.
     */
    public void loadUrl(String url) {
        SQLog.e(TAG,"load url: "+url);
        if (webview != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URL must be chosen before initWebviewSetting, which ends by loading it.
        initDefaultLoadUrl();
        initWebviewSetting();
        SQLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SQLog.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // initView looks up views in this layout, so inflation comes first; the social bank is
        // fetched here because initWebviewSetting reads its log flag later.
        rootView = inflater.inflate(R.layout.solvetec_base_webview_fragment, container, false);

        mCurrentSocialBank = SQApplication.getApp().getSocialBank();

        initView();

        SQLog.d(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        SQLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pauses the GIF, then stops and destroys the WebView while the view hierarchy is being
        // torn down.
        if (load_wait_img != null) {
            load_wait_img.setPaused(true);
        }
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        SQLog.d(TAG, "onDestroyView");
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        SQLog.d(TAG, "onPause");
        // Pauses the WebView's page activity on API 11 and later.
        if (Build.VERSION.SDK_INT >= 11){
            webview.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SQLog.d(TAG, "onResume");
        // resumeTimers affects every WebView in the process. The UI handler is fetched from the
        // host BaseActivity before delayShowView, which posts to it.
        webview.resumeTimers();
        if (Build.VERSION.SDK_INT >= 11) {
            webview.onResume();
        }

        mUIhandler = ((BaseActivity) mContext).getUIhandler();
        delayShowView();

    }

    @Override
    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file chooser code is handled. API 21 and later answer the array callback;
        // earlier versions answer the single-Uri callback. Each callback is cleared after use so
        // the next chooser starts clean.
        switch (requestCode) {

            case FILECHOOSER_RESULTCODE:
                if (Build.VERSION.SDK_INT >= 21) {
                    String dataString = null;
                    if (data != null && resultCode == Activity.RESULT_OK){
                        dataString = data.getDataString();
                    }
                    // When the pick succeeds, the data string becomes a one-element array. A
                    // cancel or a null intent gives null, which tells the page that no file was
                    // chosen.
                    Uri[] results = (dataString != null)?new Uri[]{Uri.parse(dataString)} : null;

                    if (mUploadCallbacks != null) {
                        mUploadCallbacks.onReceiveValue(results);
                        mUploadCallbacks = null;
                    }
                } else {
                    Uri result2 = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result2 = data.getData();
                    }
                    if (null == this.mUploadCallback)
                        return;
                    mUploadCallback.onReceiveValue(result2);
                    mUploadCallback = null;
                }

                break;
        }

    }

    /**
     * 需要重定向的url，根据传递过来的url来重定向
     */
    public void redirectUrl(String up) {
        // Does nothing when the URL equals the stored one, so a repeated redirect to the same
        // address does not reload. Otherwise the URL is stored and loaded.
        if (!up.equals(loadUrl)) {
            loadUrl = up;
            webview.loadUrl(loadUrl);
        }
    }

    public void reload() {
        if (webview != null) {
            webview.reload();
        }
    }

    public void setBackProcessByJs(boolean backProcessByJs) {
        this.backProcessByJs = backProcessByJs;
    }

    public void setJsObject(CommunityBankStandardJsObject jsObject) {
        this.jsObject = jsObject;
    }

    /**
     * 设置需要重定向的url地址
     */
    public void setLoadUrl(String url) {
        // Only records the URL; nothing loads until retry, loadDefaultUrl or redirectUrl.
        loadUrl = url;
    }


    /**
     * Shows only the error layout, pauses the GIF and clears backProcessByJs. The title buttons
     * are set INVISIBLE, not GONE, so the title bar keeps its layout.
     */
    public void showLoadErrorView() {
        backProcessByJs = false;
        valueadded_laod_error_layout.setVisibility(View.VISIBLE);
        valueadded_load_wait_layout.setVisibility(View.GONE);
        valueadded_load_web_layout.setVisibility(View.GONE);
        load_wait_img.setPaused(true);
        title_left_btn.setVisibility(View.INVISIBLE);
        title_right_btn.setVisibility(View.INVISIBLE);
        title_middle_text.setText(R.string.load_error_title_str);
    }


    public void showReturn() {
        // The return text appears only while the wait layout is still visible, so a finished or
        // failed load suppresses it.
        if (valueadded_load_wait_layout.getVisibility() == View.VISIBLE) {
            TextView view = (TextView) findViewById(R.id.load_wait_return);
            view.setVisibility(View.VISIBLE);
        }
    }

}
