/*
 * Shows a dynamic payment QR code to a merchant and follows the orders made with it. onCreate asks
 * CodeOnPayService for pay code data, both saved and from the server; replies arrive as messages
 * on mUIhandler and handleMsg routes them by their what value. parsePayCode checks the PayCode
 * fields, encrypts them into the code string via generatePayCode, calls onPayCodeReady and hands
 * the string to a single PaycodeChecker that shares the PayCodeStateQueue. Order messages update
 * that queue and lead to onOrderPending, onOrderFinished or backOrderForResult, which reports to
 * the main activity and closes this one. onStop tears down the checker, the service and the
 * refresh timer.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.AESCipher;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.DESEncrypt;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.PayCodeGenerator;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode.Tools;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.CodeOnPayConstant;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCode;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeOrderResult;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeState;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.models.PayCodeStateQueue;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.workers.PaycodeChecker;
import com.solvetec.froadsqbk.base.libs.persistance.OrderCliperDdHelper;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.services.CodeOnPayService;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.SqAlertDialog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandler;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向商家出示二维码支付的业务抽象基类
 * <p/>
 * 子类须自行实现抽象方法
 */
public abstract class AbsCodeOnPayActivity extends BaseActivity {
    private static final String TAG = AbsCodeOnPayActivity.class.getSimpleName();
    /**
     * 当前的支付状态，包含当前支付码信息以及商家给予的服务器响应结果
     */
    private PayCodeStateQueue payCodeStateQueue;
    /**
     * 本地刷新二维码支付码的定时器
     */
    private Timer refreshTimer;
    /**
     * 本地刷新二维码的定时器任务
     */
    private TimerTask refreshTask;
    /**
     * 检查支付验证后台刷新器
     */
    private PaycodeChecker paycodeChecker;
    /**
     * 当前处理中的订单号
     */
    private String orderId;
    /**
     * 所需要的支付码信息，包含{@link com.solvetec.froadsqbk.base.libs.modules.codeonpay.dynamicQrcode DynamicQRCode}
     * 二维码所要求的全部信息
     */
    private PayCode payCode;
    /**
     * 标记是否已经执行过onResume
     */
    private boolean hasResumed;
    /**
     * 二维码支付的模块管理器
     */
    protected CodeOnPayManager codeOnPayManager;
    /**
     * 动态二维码
     */
    public String mQRPayCode;
    /**
     *  记录因请求服务器超时的重试次数
     */
    private int retryCount;

    /**
     * Send the service request.
     */
    protected final void sendServiceRequest(int request_type, String request) {
        // Every request goes through CodeOnPayService via startService; the result is expected
        // back on mUIhandler as a message whose what equals request_type, matching the
        // REQUEST_NET_CODE_INFO and REQUEST_READ_CODE_INFO cases in handleMsg.
        Intent intent = new Intent(this, CodeOnPayService.class);
        intent.putExtra(CodeOnPayConstant.REQUEST_TYPE, request_type);
        intent.putExtra(CodeOnPayConstant.REQUEST, request);
        // The request string travels as an extra; every call in this class passes null, so only
        // the request type selects the work.
        startService(intent);
    }

    // 支付码生成后回调
    protected abstract void onPayCodeReady();

    // 订单进入待处理状态时回调
    protected abstract void onOrderPending();

    // 订单结束时回调
    protected abstract void onOrderFinished();

    /**
     * dismissDialog runs at the start of every handleMsg call; showMessage receives the server's
     * "message" text from order pay and cancel replies.
     */
    protected abstract void dismissDialog();
    protected abstract void showMessage(String content);

    /**
     * Instantiates a new abs code on pay activity.
     */
    public AbsCodeOnPayActivity() {
    }

    /**
     * 根据支付信息生成动态支付码，失败时返回null
     */
    private String generatePayCode(String rsaPublicKey, String decryptPayNum, String shareKey,
                                   int pointStatus, int redPacketStatus, String devBindId, int cardIndex) {
        String payCodeString = null;
        // The share key is brought to width 32 by Tools.rigntFill and read as hex, so a
        // 32-character hex string becomes a 16-byte key for AESCipher.
        String key = Tools.rigntFill(shareKey, 32, null);
        AESCipher cipher = new AESCipher(DESEncrypt.hexStringToBytes(key));
        // new BigInteger(String) reads the public key as a decimal number.
        PayCodeGenerator generator = new PayCodeGenerator(cipher, new BigInteger(rsaPublicKey));
        try {
            // The pay number is trimmed and parsed as a long; a non-numeric value such as "12a"
            // lands in the catch and the method returns null.
            payCodeString = generator.enCoder(Long.parseLong(decryptPayNum.trim()), cardIndex, redPacketStatus, pointStatus, devBindId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            SQLog.e(TAG, "Decryption payment protocol number error");
            // A new request is sent here only when no pay code data is saved for the member;
            // parsePayCode also reacts to the null result by requesting.
            if (!PreferenceManager.getCodeInfoSavedFlag(codeOnPayManager.getMemberCode())) {
                requestPayCode();
            }
        }
        return payCodeString;
    }

    /**
     * Schedule refresh timer.
     */
    protected final void scheduleRefreshTimer() {
        // When a timer already exists, its previous task is cancelled and replaced, because a
        // TimerTask that was scheduled or cancelled cannot be scheduled again and Timer.schedule
        // would throw IllegalStateException.
        if (null != refreshTimer) {
            if (null != refreshTask)
                refreshTask.cancel();
            refreshTask = new MyTimerTask();
        }
        // On the first call, or the first call after onStop cleared both fields, a new Timer and
        // the anonymous task below are created; later calls reuse the Timer with a fresh
        // MyTimerTask.
        if (null == refreshTimer)
            refreshTimer = new Timer();
        if (null == refreshTask)
            refreshTask = new  TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, so it only posts
                    // REQUEST_REFRESH_QR_CODE and leaves parsePayCode to handleMsg on the
                    // handler's thread.
                    if(mUIhandler != null){
                        Message msg = new Message();
                        msg.what = CodeOnPayConstant.REQUEST_REFRESH_QR_CODE;
                        mUIhandler.sendMessage(msg);
                    }

                }
            };

        SQLog.d(TAG, " timer  " + refreshTimer
                + " timerTask  " + refreshTask
                + " mPayCode  " + payCode);

        if (null != refreshTimer && null != refreshTask && null != payCode) {
            // The refresh rate is in seconds and the delay in milliseconds, so a rate of 30 gives
            // 30000 ms; the cast to long happens before the multiply. A single-delay schedule runs
            // the task once, so each further refresh needs another call. Nothing is scheduled
            // while payCode is still null.
            refreshTimer.schedule(refreshTask, (long)payCode.getRefreshRate() * 1000);
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        // Any pending dialog is dismissed for every message, including the periodic refresh.
        dismissDialog();
        if (msg != null) {
            switch (msg.what) {
                // A refresh re-parses the current payCode as local data, so the offline expiry
                // check in parsePayCode runs each time.
                case CodeOnPayConstant.REQUEST_REFRESH_QR_CODE:
                    // 定时刷新支付码
                    parsePayCode(true);
                    break;
                case CodeOnPayConstant.REQUEST_NET_CODE_INFO:
                    // msgArg2 holds arg1, the service's status for the request.
                    int msgArg2 = msg.arg1;
                    // With arg1 == ERRORCODE the request failed. Up to 3 retries are made; after that
                    // the error dialog appears only if the response text is non-empty, so an empty
                    // error text is ignored silently.
                    if (msgArg2 == CodeOnPayConstant.ERRORCODE) {
                        // 服务器访问失败，限制3次重试连接服务器
                        if (retryCount < CommonConstants.REQUEST_RETRY_TIMES) {
                            // Each failure retries while retryCount is below the limit; with a
                            // limit of 3, failures one to three resend and the fourth reaches the
                            // else branch.
                            retryCount++;
                            // 重新请求服务器
                            requestPayCode();
                            return;
                        } else {
                            // 如果连续三次请求失败，弹出错误提示
                            String errorData = msg.getData().getString(CodeOnPayConstant.RESPONSE);
                            if (!StringUtil.isEmpty(errorData)) {
                                showErrorDialog(errorData);
                            }
                        }
                        // On failure, payCode and mQRPayCode keep their previous values.
                        return;
                    }
                    // A good reply resets the counter so later failures get the full number of
                    // retries again.
                    retryCount = 0;
                    payCode = (PayCode) msg.getData().getSerializable(CodeOnPayConstant.RESPONSE);
                    // false marks server data: the offline check is skipped and, if a code is
                    // built, the offline deadline is saved from this payCode.
                    parsePayCode(false);
                    break;

                case CodeOnPayConstant.REQUEST_READ_CODE_INFO:
                    // 从本地读取二维码数据成功
                    payCode = (PayCode) msg.getData().getSerializable(
                            CodeOnPayConstant.RESPONSE);
                    // Saved data goes through the offline expiry check, which may show the offline
                    // dialog or trigger a server request.
                    parsePayCode(true);
                    break;
                case CodeOnPayConstant.REQUEST_ORDER_PAY:
                    String errorContent = msg.getData().getString(CodeOnPayConstant.RESPONSE);
                    // 标志该请求是否成功
                    if (!StringUtil.isEmpty(errorContent)) {
                        // arg1 == SUCCESSCODE means success and shows nothing. Any other non-empty
                        // content must be JSON with both "message" and "code", otherwise the
                        // JSONException skips the message.
                        if (msg.arg1 != CodeOnPayConstant.SUCCESSCODE) {
                            try {
                                JSONObject jsonObject = new JSONObject(errorContent);
                                String message = jsonObject.getString("message");
                                String errorCode = jsonObject.getString("code");
                                // Error code "132" moves the order to the pending state only when
                                // arg1 is ERRORCODE; other codes just show the message.
                                if(msg.arg1 == CodeOnPayConstant.ERRORCODE){
                                    // 服务返回132时进入订单待处理状态
                                    if(errorCode.equals("132")){
                                        // After entering the pending state, the message is still
                                        // shown below.
                                        onOrderPending();
                                    }
                                }
                                showMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                case CodeOnPayConstant.REQUEST_ORDER_CANCEL:
                    String content = msg.getData().getString(CodeOnPayConstant.RESPONSE);
                    // onOrderFinished runs on arg1 == SUCCESSCODE even when content is empty, in which
                    // case the state queue is left unchanged.
                    if (msg.arg1 == CodeOnPayConstant.SUCCESSCODE) {
                        onOrderFinished();
                    }
                    if (!StringUtil.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String message = jsonObject.getString("message");
                            SQLog.d(TAG, "order cancel message " + message);
                            // The same queue object is handed to PaycodeChecker, so the removal is
                            // made under the shared PayCodeStateQueue.operateLock.
                            synchronized (PayCodeStateQueue.operateLock) {
                                // orderId is the last order recorded by the push handlers or
                                // processPayCodeState; if no state matches it, nothing is removed.
                                PayCodeState payCodeState = payCodeStateQueue.getPayCodeStateByOrderId(orderId);
                                if (null != payCodeState) {
                                    payCodeStateQueue.remove(payCodeState);
                                }
                            }
                            // The message is shown only when the content parses and has a
                            // "message" field.
                            showMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CodeOnPayConstant.SHOW_PWD_KEYBOARD:
                        //  1 为等待支付  String
                        String confirmJsonString = msg.getData().getString("customContent");
                    try {
                        JSONObject confirmJsonObject1 = new JSONObject(confirmJsonString);
                        String data = confirmJsonObject1.getString("data");
                        JSONObject data1 = new JSONObject(data);
                        final String orderNum = (String) data1.get("orderNum");
                        // 判断订单是否已存在于本地记录中
                        if(!OrderCliperDdHelper.getInstance().isOrderExists(orderNum)){
                            PayCodeOrderResult payCodeOrderResult = new PayCodeOrderResult();
                            payCodeOrderResult.setCorrespondingOrderId(orderNum);
                            payCodeOrderResult.setCorrespondingOrderStatus(PayCodeOrderResult.ORDER_STATUS_CREATE);
                            payCodeOrderResult.setRequirePwsd(true);
                            // This local payCode is the code string from the push and hides the
                            // PayCode field inside this block.
                            final String payCode = (String) data1.get("payCode");
                            // The order id is kept and the subclass told only when
                            // hasUpdatePayCodeState returns true for this code string and the
                            // CREATE result that is marked as needing a password.
                            if (payCodeStateQueue.hasUpdatePayCodeState(payCode, payCodeOrderResult)) {
                                orderId = orderNum;
                                onOrderPending();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CodeOnPayConstant.TTADE_RESULT:
                    String payStartJsonString = msg.getData().getString("customContent");
                    try {
                        // 判断订单是否已存在于本地记录中
                        JSONObject payStart1 = new JSONObject(payStartJsonString);
                        String data = payStart1.getString("data");
                        JSONObject data1 = new JSONObject(data);
                        String orderNum = (String) data1.get("orderNum");
                        if(!OrderCliperDdHelper.getInstance().isOrderExists(orderNum)){
                            PayCodeOrderResult payCodeOrderResult = new PayCodeOrderResult();
                            payCodeOrderResult.setCorrespondingOrderId(orderNum);
                            try {
                                // time arrives as a string; a value that is not numeric leaves the
                                // completion time unset, and the order is still marked as paid.
                                final long time = Long.parseLong((String) data1.get("time"));
                                payCodeOrderResult.setCorrespondingOrderCompleteTime(time);
                            } catch (NumberFormatException e) {
                                // 完成时间无效时忽略
                            }
                            payCodeOrderResult.setCorrespondingOrderStatus(PayCodeOrderResult.ORDER_STATUS_PAYSUCCESS);
                            final String payCode = (String) data1.get("payCode");
                            if (payCodeStateQueue.hasUpdatePayCodeState(payCode, payCodeOrderResult)) {
                                // The order is finished, so the checker is stopped before the
                                // result goes back; a later parsePayCode starts a new one.
                                if (null != paycodeChecker) { // 订单完成，关闭验证
                                    paycodeChecker.stopTask();
                                    paycodeChecker = null;
                                }
                                orderId = orderNum;
                                // Operation "2" sends the order id back to the main activity, and
                                // this activity ends when that activity's handler is registered.
                                backOrderForResult("2", orderNum);
                            }
                        }
                        } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Message types not listed here go to BaseActivity.
                default:
                    super.handleMsg(msg);
                    break;
            }
        }

    }

    /**
     * 向服务请求支付码信息
     */
    private void requestPayCode() {
        // The reply returns as REQUEST_NET_CODE_INFO and goes through the retry logic in
        // handleMsg.
        sendServiceRequest(CodeOnPayConstant.REQUEST_NET_CODE_INFO, null);
    }

    public String getmOrderId() {
        // An empty order id is returned as null, so callers need only a null check.
        if(!StringUtil.isEmpty(orderId)){
            return orderId;
        }
        return null;
    }

    private SqAlertDialog errorDialog;

    /**
     * The dialog cannot be cancelled and its only button finishes the activity, so every error
     * shown here ends the screen; the reference is kept for dismissErrorDialog.
     */
    private void showErrorDialog(String message) {
        errorDialog = new SqAlertDialog(this).builder().setMsg(message)
                .setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setCancelable(false);
        errorDialog.show();
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    public void dismissErrorDialog() {
        if (null != errorDialog) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeOnPayManager = CodeOnPayManager.getModuleManager();
        hasResumed = false;
        // With saved data both requests run: the cached reply is parsed as local data and the
        // server reply as server data, each through parsePayCode.
        if (PreferenceManager.getCodeInfoSavedFlag(codeOnPayManager.getMemberCode())) {
            sendServiceRequest(CodeOnPayConstant.REQUEST_READ_CODE_INFO, null);
            requestPayCode();
        } else {
            requestPayCode();
        }
        // handleMsg reaches payCodeStateQueue in the push and cancel cases, so the queue is
        // created before the handler that calls handleMsg.
        payCodeStateQueue = new PayCodeStateQueue();
        mUIhandler = new UIHandler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate is skipped because onCreate already asked for data;
        // later resumes with saved data re-parse the current code, rechecking the offline deadline
        // and, when a code is built, recreating the checker that onStop cleared.
        if (PreferenceManager.getCodeInfoSavedFlag(codeOnPayManager.getMemberCode())
                && hasResumed) {
            parsePayCode(true);
        }
        hasResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The checker, the service and the timer all stop here; nulling the fields lets
        // parsePayCode and scheduleRefreshTimer create new ones later.
        if (null != paycodeChecker) {
            paycodeChecker.stopTask();
            paycodeChecker = null;
        }

        Intent intent = new Intent(this, CodeOnPayService.class);
        stopService(intent);

        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (null != refreshTask) {
            refreshTask.cancel();
            refreshTask = null;
        }

    }

    /**
     * 定时发送刷新支付码的消息
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Posts the same message as the anonymous task in scheduleRefreshTimer and is used
            // whenever an existing timer gets a new task.
            if(mUIhandler != null){
                Message msg = new Message();
                msg.what = CodeOnPayConstant.REQUEST_REFRESH_QR_CODE;
                mUIhandler.sendMessage(msg);
            }

        }

    }

    /**
     * 把payCode中的字符串构造为二维码所需的动态支付码，然后添加到动态支付码队列。二维码写入方法实现。
     * 参数为true，从本地读取的数据。false表示从服务器读取的数据
     */
    public void parsePayCode(boolean isFromLocal) {
        boolean canUse = true;
        if (isFromLocal) {
            // The deadline is saved as offlineExp times 1000 and compared with
            // System.currentTimeMillis, so offlineExp is read as seconds on the epoch clock.
            final long offLineTimeStamp = PreferenceManager.getCodeOnPayOffLineTimeStamp(codeOnPayManager.getMemberCode());
            // 现在时间已经超过保存离线使用时间
            if (System.currentTimeMillis() - offLineTimeStamp > 0) {
                if(!NetworkState.isNetworkAvailable(this)){
                    // 弹框提醒
                    canUse = false;
                } else {
                    // 重新请求支付码
                    requestPayCode();
                }
            }
        }
        if (!canUse) {
            showErrorDialog(getResources().getString(R.string.sq_code_on_pay_offline_tip));
            return;
        }
        String payCodeString = null;

        // 解析payCode的数据是否完整
        boolean payStatus = payCode != null
                ? (StringUtil.isEmpty(payCode.getDevBindId()) ? false
                : StringUtil.isEmpty(payCode.getShareKey()) ? false
                : StringUtil.isEmpty(payCode.getRsaPublicKey()) ? false
                : StringUtil.isEmpty(payCode.getPayNumber()) ? false
                : StringUtil.isEmpty(payCode.getDecryptPayNum()) ? false
                : payCode.getRefreshRate() == null ? false
                : payCode.getOfflineExp() == null ? false
                : payCode.getbPointStatus() == null ? false : payCode.getbRedPacketStatus() == null ? false : payCode.getKeyExp() == null ? false : true
        ) : false;

        // payStatus is true only when payCode exists, its five string fields are non-empty and its
        // five nullable fields are non-null; card index and server date are not checked.
        if (payStatus) {
                // The two status booleans are passed as 1 or 0.
                payCodeString = generatePayCode(payCode.getRsaPublicKey(), payCode.getDecryptPayNum(), payCode.getShareKey(), payCode.getbPointStatus() ? 1 : 0, payCode.getbRedPacketStatus() ? 1 : 0, payCode.getDevBindId(), payCode.getCardIndex());
                // A failed build clears the result and asks the server again, so this parse leaves
                // mQRPayCode empty rather than holding an older code.
                if (StringUtil.isEmpty(payCodeString)) {
                    requestPayCode();
                    payCodeString = null;
                }
        } else {
            requestPayCode();
            payCodeString = null;
        }
        // mQRPayCode is replaced on every parse that passes the offline check, so onPayCodeReady
        // runs only for a freshly built, non-empty code.
        mQRPayCode = payCodeString;
        SQLog.d(TAG, " parsePayCode mPayCode " + payCode);

        if (!StringUtil.isEmpty(mQRPayCode)) {
            onPayCodeReady();
            // Only one checker exists at a time; it is built once with the server date of the
            // payCode current then, and later codes only replace its latest string.
            if (null == paycodeChecker) {
                paycodeChecker = new PaycodeChecker(AbsCodeOnPayActivity.this, payCodeStateQueue, codeOnPayManager.getMemberCode(), payCode.getServerDate());
                paycodeChecker.setLatestPayCodeString(mQRPayCode);
                paycodeChecker.execute();
            } else {
                paycodeChecker.setLatestPayCodeString(mQRPayCode);
            }
            // Only server data moves the offline deadline, so re-parsing saved data does not
            // extend it.
            if (!isFromLocal) {
                PreferenceManager.saveCodeOnPayOffLineTimeStamp(payCode.getOfflineExp() * 1000L,codeOnPayManager.getMemberCode());
            }
        }
    }

    /**
     * 处理支付码状态，根据订单结果进入待处理状态或返回结果
     *
     * @param payCodeState
     *            the pay code state
     */
    public void processPayCodeState(PayCodeState payCodeState) {
        // A state without an order result is ignored. An unfinished order keeps its id for the
        // cancel path and waits; any other result goes to backOrderForResult with operation "2".
        final PayCodeOrderResult orderResult = payCodeState.getOrderResult();
        if(orderResult != null){
            if(orderResult.isOrderUncomplete()){

                // Order is not complete yet, keep its id and wait.
                this.orderId = orderResult.getCorrespondingOrderId();

                onOrderPending();
            }else{
                backOrderForResult("2",orderResult.getCorrespondingOrderId());
            }
        }
    }

    // 返回结果给主界面，operation不为"0"时附带订单号
    public void backOrderForResult(String operation, String orderId){
        // For ("2", "A1"), the result text holds "operation":"2" and "data":{"orderId":"A1"};
        // operation "0" carries no data object.
        JSONObject object = new JSONObject();
        try {
            object.put("operation", operation);
            if(!operation.equals("0")){
                JSONObject arg = new JSONObject();
                arg.put("orderId", orderId);
                object.put("data", arg);
            }
            Intent intent = new Intent();
            intent.putExtra("result",object.toString());
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The result is wrapped in an Intent extra "result", and that Intent in the message
            // Bundle under "request_for_activity_switch", the form sent with MSG_ACTIVITY_SWITCH.
            bundle.putParcelable("request_for_activity_switch", intent);
            msg.what = ValueAddedStandardMainActivity.MSG_ACTIVITY_SWITCH;
            msg.setData(bundle);
            Handler handler = UIHandlerManger.getInstance().getSpecifiedHandler(ValueAddedStandardMainActivity.class.getName());
            // Without a registered handler for ValueAddedStandardMainActivity, nothing is sent,
            // onOrderFinished is not called and the activity stays open; the log line runs in both
            // cases.
            if (handler != null) {
                handler.sendMessage(msg);
                onOrderFinished();
                finish();
            }
            SQLog.d(TAG, "  result  " + object);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
