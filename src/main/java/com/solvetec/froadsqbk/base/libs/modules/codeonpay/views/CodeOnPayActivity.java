/*
 * Shows the member's payment code as a QR image and as a bar code with its digits in groups, and
 * runs the payment steps around it through hooks inherited from AbsCodeOnPayActivity.
 * onPayCodeReady draws a new code, onOrderPending opens the password popup, onOrderFinished closes
 * popups and showMessage shows an alert. The password popup leads to showKeyBorad, whose OK
 * handler checks the password, encrypts it and sends REQUEST_ORDER_PAY, then keeps a progress bar
 * up until dismissDialog. Scanning first asks for permission, then starts the capture screen with
 * request code 100, and onActivityResult forwards that result to the handler registered for
 * ValueAddedStandardMainActivity. Screen brightness is raised while the activity is resumed and
 * put back on pause.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPayConstant;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionsRequestHandler;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.CommonUtils;
import com.solvetec.froadsqbk.base.libs.utils.QrCodeUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.SqAlertDialog;
import com.solvetec.froadsqbk.base.libs.utils.SqProgressBar;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PswdKeyBoardWin;
import com.solvetec.froadsqbk.keyboard.PswdKeyboard;
import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CodeOnPayActivity extends AbsCodeOnPayActivity implements View.OnClickListener
{
    
    /**
     * Log tag for SQLog, also used by the static nested permission listener.
     */
    static final String TAG = CodeOnPayActivity.class.getSimpleName();
    
    private TextView barCodeText;
    
    TextView refreshText;
    
    private ImageView barCodeImage;
    
    private ImageView qrCodeImage;
    
    private Button scanCodeButton;
    
    private ImageButton backButton;
    
    private ImageButton moreButton;
    
    ImageView guideImage;
    
    ImageButton refreshButton;
    
    RelativeLayout refreshLayout;
    
    private CodeOnPaySettingPopWindow settingPopWindow;
    
    private CodeOnPayEnlargePopWindow enlargePopWindow;
    
    /**
     * Password popup. onOrderFinished dismisses it but keeps the reference, and the keyboard OK
     * handler acts only while it is showing.
     */
    CodeOnPayPwdPopWindow pwdPopWindow;
    
    /**
     * Created lazily by showProgress and set to null by dismissDialog, so the next showProgress
     * after a dismiss adds a fresh view to the content.
     */
    private SqProgressBar progressBar;
    
    private SqAlertDialog alertDialog;
    
    /**
     * Brightness read in onResume just before raising it, and written back in onPause; it keeps
     * its previous value (0 at first) when the read throws.
     */
    private int originalBrightness = 0;
    
    
    /**
     * The current password keyboard or null; it is replaced by showKeyBorad and set to null by its
     * own dismiss listener.
     */
    PswdKeyBoardWin keyBoardWin = null;
    
    /**
     * Turns the keyboard's PswdEntity into the PIN string that the OK handler then RSA-encrypts.
     */
    SolvetecKeyboard solvetecKeyboard = new SolvetecKeyboard();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isLastActivity = true;
        setContentViewFromBasic(R.layout.sq_code_on_pay_activity);
    }
    
    /**
     * Sets up a two-step guide: the first tap swaps in the second tip image, and the second tap
     * hides the guide and saves the flag.
     */
    private void showGuide(int visible)
    {
        guideImage.setVisibility(visible);
        
        // The view tag records which step the guide is on, so one listener can handle both taps.
        guideImage.setTag("click");
        
        View.OnClickListener l = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if ("click".equals(v.getTag()))
                {
                    guideImage.setImageResource(R.drawable.sq_code_on_pay_tip2);
                    guideImage.setTag("clicked");
                }
                else
                {
                    guideImage.setVisibility(View.GONE);
                    // Once this flag is saved, initView passes GONE and the guide is not shown
                    // again.
                    PreferenceManager.savaPayCodeGuideFlag(true);
                }
            }
        };
        guideImage.setOnClickListener(l);
    }
    
    /**
     * true shows the busy state and disables the refresh layout so repeat taps are ignored. false
     * restores the normal state after a delay.
     */
    private void setRefreshing(boolean flag)
    {
        if (flag)
        {
            refreshButton.setImageResource(R.drawable.sq_code_on_pay_refresh_pressed);
            refreshLayout.setEnabled(false);
            refreshText.setTextColor(0xFF888888);
            refreshText.setText(getResources().getString(R.string.sq_code_on_pay_refreshed_description));
        }
        else
        {
            
            // The restore runs 1000 ms later, so the busy look stays visible for at least a second
            // after a new code arrives.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshButton.setImageResource(R.drawable.sq_code_on_pay_refresh_nomal);
                    refreshLayout.setEnabled(true);
                    refreshText.setTextColor(0xFF000000);
                    refreshText.setText(getResources().getString(R.string.sq_code_on_pay_refresh_description));
                }
            }, 1000);
        }
    }
    
    /**
     * Closes any password or enlarge popup first, then opens a full-screen copy of the current
     * mQRPayCode as the bar code or QR code picked by codeType.
     */
    private void showEnlargedCode(int codeType)
    {
        onOrderFinished();
        enlargePopWindow = new CodeOnPayEnlargePopWindow(this, codeType, mQRPayCode);
        enlargePopWindow.showPopWindow();
    }
    
    /**
     * Called when an order needs the pay password; any earlier password or enlarge popup is closed
     * before a new password popup opens centred.
     */
    @Override
    protected final void onOrderPending()
    {
        onOrderFinished();
        pwdPopWindow = new CodeOnPayPwdPopWindow(this);
        pwdPopWindow.showPopWindowCenter();
    }
    
    /**
     * Keeps the dialog in alertDialog so onDestroy can dismiss it; the confirm button's listener
     * does nothing itself.
     */
    @Override
    protected final void showMessage(String msg)
    {
        alertDialog =
            new SqAlertDialog(this).builder().setMsg(msg).setPositiveButton("确认", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    
                }
            });
        alertDialog.show();
    }
    
    @Override
    protected final void onPayCodeReady()
    {
        // An empty or null code leaves the current images and the refresh state as they are.
        if (StringUtil.isEmpty(mQRPayCode))
        {
            return;
        }
        StringBuffer sb = new StringBuffer(mQRPayCode);
        // Codes longer than 20 characters are split into groups of four, and each insert index
        // counts the spaces added before it; e.g. 21 chars "ABCDEFGHIJKLMNOPQRSTU" become "ABCD
        // EFGH IJKL MNOP QRSTU". Codes of 20 characters or fewer are shown as they are.
        if (mQRPayCode.length() > 20)
        {
            sb.insert(4, " ");
            sb.insert(9, " ");
            sb.insert(14, " ");
            sb.insert(19, " ");
        }
        barCodeText.setText(sb.toString());
        
        // Sizes follow the screen width; e.g. width 1080 gives a 675x675 QR bitmap and a 1080x216
        // bar bitmap. An encoding failure is only printed, and the old images stay.
        int width = Math.abs(SystemUtil.getScreenWidth(this));
        try
        {
            qrCodeImage.setImageBitmap(QrCodeUtil.encodeAsQRBitmap(mQRPayCode, width * 5 / 8, width * 5 / 8));
            barCodeImage.setImageBitmap(QrCodeUtil.encodeAsBarBitmap(mQRPayCode, width, width / 5));
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        
        // An open enlarged view is redrawn with the new code, so it never shows a stale one.
        if ((enlargePopWindow != null) && (enlargePopWindow.isShowing()))
        {
            enlargePopWindow.setCodeOnPayPayNum(mQRPayCode);
        }
        
        // The refresh control comes back after 1 s, and the base class is asked to schedule the
        // next automatic refresh.
        setRefreshing(false);
        scheduleRefreshTimer();
    }
    
    /**
     * Closes the password popup and the enlarged code view if they are showing. Only the enlarge
     * reference is cleared; pwdPopWindow stays so later isShowing checks still work.
     */
    @Override
    protected final void onOrderFinished()
    {
        if ((pwdPopWindow != null) && (pwdPopWindow.isShowing()))
        {
            pwdPopWindow.dismiss();
        }
        if ((enlargePopWindow != null) && (enlargePopWindow.isShowing()))
        {
            enlargePopWindow.dismiss();
            enlargePopWindow = null;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return super.onCreateDialog(id);
    }
    
    /**
     * Hides the progress view and drops it; a null progressBar makes this a no-op, so calling it
     * twice is harmless.
     */
    @Override
    public void dismissDialog()
    {
        
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        
    }
    
    /**
     * Sets the enabled state on the view and, through recursion, on every descendant of a
     * ViewGroup, depth first.
     */
    public void enableDisableView(View view, boolean enabled)
    {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            
            for (int idx = 0; idx < group.getChildCount(); idx++)
            {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }
    
    /**
     * Binds the layout views and sends taps on the refresh layout, the scan, back and more
     * buttons, and both code images to onClick. The guide appears only until its saved flag is
     * set.
     */
    @Override
    protected void initView()
    {
        barCodeText = (TextView)findViewById(R.id.code_on_pay_bar_code_txt);
        refreshText = (TextView)findViewById(R.id.code_on_pay_refresh_txt);
        barCodeImage = (ImageView)findViewById(R.id.code_on_pay_barcode_img);
        qrCodeImage = (ImageView)findViewById(R.id.code_on_pay_qrcode_img);
        scanCodeButton = (Button)findViewById(R.id.scan_code_pay_btn);
        backButton = (ImageButton)findViewById(R.id.title_back_img_btn);
        moreButton = (ImageButton)findViewById(R.id.title_more_img_btn);
        guideImage = (ImageView)findViewById(R.id.code_on_pay_guide);
        refreshButton = (ImageButton)findViewById(R.id.code_on_pay_refresh_btn);
        refreshLayout = (RelativeLayout)findViewById(R.id.code_on_pay_refresh_layout);
        
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        scanCodeButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        barCodeImage.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        
        if (PreferenceManager.getPayCodeGuideFlag())
        {
            showGuide(View.GONE);
        }
        else
        {
            showGuide(View.VISIBLE);
        }
    }
    
    /**
     * Returns true when the password fails the check (null, empty, or length outside 6 to 20)
     * after showing a toast, and false when it passes; e.g. a 5-char text gives true, a 6-char
     * text gives false.
     */
    public boolean isPayPassWordInRules(String text)
    {
        boolean flag = true;
        if ("".equals(text) || (text == null))
        {
            CommonUtils.showToast(this, this.getResources().getString(R.string.sq_code_on_pay_varify_pay_pwd));
        }
        else
        {
            if ((text.length() < 6) || (text.length() > 20))
            {
                CommonUtils.showToast(this, this.getResources().getString(R.string.sq_code_on_pay_varify_pay_pwd));
            }
            else
            {
                flag = false;
            }
        }
        return flag;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 100:
            {
                // Request code 100 matches the capture screen started by ScanPermissionListener; a
                // cancelled scan or any other code does nothing.
                if (resultCode == Activity.RESULT_OK)
                {
                    SQLog.e(TAG,
                        " requestCode  " + requestCode + " resultCode  " + resultCode + " data  "
                            + data.getStringExtra("Barcode") + " data  " + data.getStringExtra("result"));
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("request_for_activity_switch", data);
                    msg.what = Activity.RESULT_OK;
                    msg.setData(bundle);
                    // The scan result goes inside a Message whose what is RESULT_OK. The popups
                    // close and the activity finishes only when the target handler is registered;
                    // otherwise this screen stays open.
                    if (UIHandlerManger.getInstance().getSpecifiedHandler(ValueAddedStandardMainActivity.class.getName()) != null)
                    {
                        UIHandlerManger.getInstance()
                            .getSpecifiedHandler(ValueAddedStandardMainActivity.class.getName())
                            .sendMessage(msg);
                        onOrderFinished();
                        this.finish();
                    }
                }
                break;
            }
            default:
                break;
        }
        
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.code_on_pay_refresh_layout)
        {
            // Busy state first, so the refresh layout is disabled until onPayCodeReady restores
            // it.
            setRefreshing(true);
            parsePayCode(true);
        }
        else if (id == R.id.scan_code_pay_btn)
        {
            startQRCodeService();
        }
        else if (id == R.id.title_back_img_btn)
        {
            this.finish();
        }
        else if (id == R.id.title_more_img_btn)
        {
            // Closes the password or enlarge popup before showing the settings popup.
            onOrderFinished();
            settingPopWindow = new CodeOnPaySettingPopWindow(this);
            settingPopWindow.showPopWindow();
        }
        else if (id == R.id.code_on_pay_barcode_img)
        {
            showEnlargedCode(CodeOnPayEnlargePopWindow.CODE_ON_PAY_BAR);
        }
        else if (id == R.id.code_on_pay_qrcode_img)
        {
            showEnlargedCode(CodeOnPayEnlargePopWindow.CODE_ON_PAY_QR);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back always finishes this activity and consumes the key; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // A spinner is shown while no code info has been saved for this member; dismissDialog
        // removes it.
        if (!PreferenceManager.getCodeInfoSavedFlag(codeOnPayManager.getMemberCode()))
        {
            showProgress(null);
        }
        
        try
        {
            // The current system brightness is stored before it is forced to 200, so onPause can
            // restore it; if the read throws, the brightness is not changed.
            originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            SystemUtil.setScreenBrightness(this, 200);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        SystemUtil.resetScreenBrightnes(this, originalBrightness);
    }
    
    @Override
    protected void onDestroy()
    {
        // Closes the alert, the progress view, the error dialog and the popups before the base
        // teardown runs.
        if (alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        dismissDialog();
        dismissErrorDialog();
        onOrderFinished();
        super.onDestroy();
    }
    
    /**
     * 发送取消支付订单请求
     */
    public void requestOrderCancel()
    {
        // Sends {"orderId": ...} taken from getmOrderId(); on a JSONException the stack trace is
        // printed and nothing is sent.
        JSONObject json = new JSONObject();
        try
        {
            json.put("orderId", getmOrderId());
            
            // REQUEST_ORDER_CANCEL asks to cancel the current order.
            sendServiceRequest(CodeOnPayConstant.REQUEST_ORDER_CANCEL, json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Any keyboard already open is dismissed first so only one exists. x, y and z must be decimal
     * strings, because Integer.parseInt throws NumberFormatException on anything else; they are
     * passed with biaoshi to PswdKeyBoardWin.show, anchored on the window's decor view.
     */
    public void showKeyBorad(String x, String y, String z, boolean biaoshi)
    {
        if (keyBoardWin != null)
        {
            keyBoardWin.dismiss();
            keyBoardWin = null;
        }
        keyBoardWin = new PswdKeyBoardWin("", this);
        // 软键盘消失后 key boardWin的处理
        keyBoardWin.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                keyBoardWin = null;
            }
        });
        
        keyBoardWin.show(getWindow().getDecorView(),
            Integer.parseInt(x),
            Integer.parseInt(y),
            Integer.parseInt(z),
            biaoshi);
        
        keyBoardWin.setONokLister(new PswdKeyboard.OnOKClickListener()
        {
            @Override
            public void onOKClick(PswdEntity pswdEntity)
            {
                // A password is sent only while the password popup is open and the text passes
                // isPayPassWordInRules (which returns false on a valid length).
                if((pwdPopWindow != null) && (pwdPopWindow.isShowing()))
                {
                    if (!isPayPassWordInRules(pswdEntity.getText()))
                    {
                        pwdPopWindow.dismiss();
                        // The PIN is first encoded by SolvetecKeyboard, then RSA-encrypted. If the
                        // result is empty, no request is sent, although the password popup has
                        // already been dismissed.
                        String cypher = RSAEncrypt.getRSAEncrypt().encrypt(solvetecKeyboard.pinEncrypt(pswdEntity).getBytes());
                        if (!StringUtil.isEmpty(cypher))
                        {
                            JSONObject json = new JSONObject();
                            try
                            {
                                json.put("orderId", getmOrderId());
                                json.put("ciphertextPwd", cypher);
                                json.put("createSource", CodeOnPayConstant.PAY_CODE_CREATE_SOURCE);
                                // REQUEST_ORDER_PAY submits the encrypted password for the order; the progress
                                // bar stays until dismissDialog.
                                sendServiceRequest(CodeOnPayConstant.REQUEST_ORDER_PAY, json.toString());
                                // The progress bar stays up until dismissDialog is called.
                                showProgress(null);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }           
                }
                // The keyboard closes after every OK tap, whether or not a request was sent.
                keyBoardWin.dismiss();
            }
        });
        
        keyBoardWin.setCancelLister(new PswdKeyboard.OnCancelLinstener()
        {
            @Override
            public void onCancel()
            {
                keyBoardWin.dismiss();
            }
        });
        
    }
    
    /**
     * Adds the progress view to the content only once, then just makes it visible; the tip text is
     * always the fixed wait message.
     */
    public void showProgress(String msg)
    {
        if (progressBar == null)
        {
            progressBar = new SqProgressBar(this);
            progressBar.setTextTipMsg("请稍候...");
            addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressBar.setVisibility(View.VISIBLE);
    }
    
    public void startQRCodeService()
    {
        String manualInputFlag = codeOnPayManager.getNeedManualInput();
        // Manual input is allowed only for a case-insensitive "true"; e.g. "TRUE" gives true, and
        // null or "yes" give false.
        boolean flag = ((manualInputFlag != null) && (manualInputFlag.equalsIgnoreCase("true")));
        ScanPermissionListener listener = new ScanPermissionListener(this, flag);
        PermissionsRequestHandler.getInstance().requestScanPermissions(listener, this);
    }
    
    /**
     * Static class that holds an explicit activity reference. It shows a rationale dialog when the
     * system asks for one, and opens the capture screen only when every requested permission is
     * granted.
     */
    static class ScanPermissionListener implements MultiplePermissionsListener
    {
        final CodeOnPayActivity activity;
        
        final boolean needManualInput;
        
        ScanPermissionListener(CodeOnPayActivity activity, boolean needManualInput)
        {
            this.activity = activity;
            this.needManualInput = needManualInput;
        }
        
        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token)
        {
            BaseDialog dialog = new BaseDialog(activity,
                activity.getString(R.string.sq_base_permission_rationale_scan_title),
                activity.getString(R.string.sq_base_permission_rationale_scan_message),
                activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm),
                false);
            
            dialog.setRightButtonClick(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The confirm button resumes the pending permission request, and the cancel
                    // button below ends it.
                    token.continuePermissionRequest();
                }
            });
            dialog.setLeftButtonClick(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    token.cancelPermissionRequest();
                }
            });
            dialog.show();
        }
        
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report)
        {
            if (report.areAllPermissionsGranted())
            {
                Intent intent = new Intent();
                intent.setClass(activity, MipcaActivityCapture.class);
                // Started for a result with request code 100, which onActivityResult handles; the
                // extra tells the capture screen whether manual code entry is allowed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("need_maunual_input", needManualInput);
                activity.startActivityForResult(intent, 100);
            }
            else
            {
                // Without every permission granted, the denial is only logged and no scan starts.
                SQLog.e(TAG, "FFT_QRCode_Service hasn't get permission to do the operation");
            }
        }
    }
    
}
