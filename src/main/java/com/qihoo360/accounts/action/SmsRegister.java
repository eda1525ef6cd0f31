/*
 * Registers an account by SMS. register checks the password, network and certificate time, then
 * derives randCode from the current time and the device id. It builds a message body of the hashed
 * password, randCode and the source id, and calls sendSms. sendSms registers a
 * SmsSendResultReceiver for the SENT_SMS_ACTION broadcast once and sends the text through
 * SmsManager, or through SmsUtils when options are given. CheckResultRunnable queries the
 * registration result with a request built from randCode. cancel unregisters the receiver, removes
 * pending checkRunnable posts from the inherited handler and clears result.
 */
package com.qihoo360.accounts.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.StateException;
import com.qihoo360.accounts.api.action.listener.SmsRegisterListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.CheckSmsRegRequest;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.util.HashUtils;
import com.qihoo360.accounts.base.util.SmsOptions;
import com.qihoo360.accounts.base.util.SmsUtils;

public class SmsRegister extends BaseRequest {

    /**
     * Destination number for the registration text, passed to sendSms by register.
     */
    private static final String SMS_NUMBER = "10690133603";
    private static final String TAG = "ACCOUNT.UpSmsRegister";

    private static final int TIMEOUT_MS = 35000;
    private static final int CHECK_INTERVAL_MS = 5000;

    /// core variables
    SmsSendResultReceiver smsReceiver = null;
    /**
     * Built and cached by CheckResultRunnable on its first run; cancel does not reset it.
     */
    CheckSmsRegRequest checkTask = null;
    /**
     * Set anew on each register call; the same value goes into the SMS body and the check request,
     * which ties the two together.
     */
    String randCode = null;
    long sendTime = 0;
    /**
     * Read once in the constructor and not refreshed, so isSimAvailable reports the state at
     * construction.
     */
    private boolean simAvailable = false;
    /**
     * Returned by getResult; cancel resets it to null.
     */
    TokenInfo result = null;

    /**
     * A single instance, so removeCallbacks in cancel matches every post of it.
     */
    final Runnable checkRunnable = new CheckResultRunnable(this);

    /// user's callback
    final SmsRegisterListener callback;

    public SmsRegister(Context context, ApiRequest params, SmsRegisterListener callback) {
        super(context, params);

        this.callback = callback;

        SmsUtils.init(context);
        simAvailable = SmsUtils.isSimAvailable(context);
    }

    public void registerWithPassword(String password) {
        if (password == null) {
            // A null password throws on the calling thread instead of reaching the callback;
            // register then rejects an empty one the same way.
            throw new StateException("Parameter 'Password' not set before call register");
        }

        if (debug) {
            Log.d(TAG, "[register]password:******");
        }

        // Null options select the plain SmsManager path in sendSms.
        register(password, null);
    }

    public void register(String password, SmsOptions options) {
        // Bad input throws a StateException; environment problems below go to the callback
        // instead.
        if (TextUtils.isEmpty(password)) {
            if (debug) {
                Log.d(TAG, "password is empty");
            }

            throw new StateException("password is empty");
        }

        if (!NetCheckUtil.isNetworkAvailable(context)) {
            if (debug) {
                Log.d(TAG, "network not available");
            }
            if (callback != null) {
                // The callback is called directly on the calling thread with 10002/20100, whereas
                // the handler-based senders report no network as 10001/20100.
                callback.onError(10002, 20100, null, null);
            }
            return;
        }
        if (!CertValidity.isValid()) {
            if (debug) {
                Log.d(TAG, "invalid device date, can't make ssl session");
            }
            if (callback != null) {
                callback.onError(10002, 20012, null, null);
            }
            return;
        }

        this.password = password;

        // Stays "" if getDeviceId throws, for example SecurityException; if it returns null,
        // string concatenation below adds the text "null".
        String imei = "";
        try {
            TelephonyManager telephone = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephone.getDeviceId();
        } catch (Throwable t) {
            if (debug) {
                Log.e(TAG, "exception", t);
            }
        }

        // The millisecond time plus the device id gives a new code per call, and each call
        // overwrites the previous randCode.
        this.randCode = HashUtils.hash(Long.toString(System.currentTimeMillis()) + imei);

        String msgContent = this.buildSmsContent(this.password, this.randCode);

        if (debug) {
            Log.d(TAG, "starting send sms: content=" + msgContent + " len="
                    + msgContent.length() + " randCode=" + this.randCode);
        }

        this.sendSms(SMS_NUMBER, msgContent, options);
    }

    /**
     * Safe to call repeatedly, since the receiver is only unregistered while the field is
     * non-null; randCode and checkTask are left as they are.
     */
    public void cancel() {
        if (this.smsReceiver != null) {
            context.unregisterReceiver(this.smsReceiver);
            this.smsReceiver = null;
        }

        this.handler.removeCallbacks(checkRunnable);

        this.result = null;
    }

    public boolean isSimAvailable() {
        return simAvailable;
    }

    public boolean checkSmsResult(SmsOptions options) {
        return SmsUtils.checkSmsResult(context, options);
    }

    public TokenInfo getResult() {
        return result;
    }

    /**
     * Builds "hash(password)##rand##sourceId##no", or "auto##rand##sourceId##no" when password is
     * null or empty. Through register the password is never empty, so the hash form is always used
     * there.
     */
    private String buildSmsContent(String password, String rand) {
        StringBuffer sb = new StringBuffer();
        if (password != null && !"".equals(password)) {
            sb.append(HashUtils.hash(password));
        } else {
            sb.append("auto");
        }
        sb.append("##").append(rand).append("##").append(params.sourceId).append("##")
                .append("no");

        return sb.toString();
    }

    private void sendSms(String phoneNumber, String sms, SmsOptions options) {
        if (debug) {
            Log.d(TAG, "[sendSMS]receiverNumber:" + phoneNumber + " msg:" + sms);
        }

        // The receiver is registered once and reused across sends. On API 33 and higher it is
        // registered not exported, so only broadcasts from this app reach it.
        if (smsReceiver == null) {
            smsReceiver = new SmsSendResultReceiver(this);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(smsReceiver, smsReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(smsReceiver, smsReceiver.getIntentFilter());
            }
        }

        Intent intent = new Intent("SENT_SMS_ACTION");
        // Sent to this app only, as its receiver is not exported.
        intent.setPackage(context.getPackageName());
        // The same action and request code give the same PendingIntent from the system on every
        // send.
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Only this SmsManager branch catches send errors and unregisters the receiver; the
        // SmsUtils branch does neither here.
        if (options == null) {
            try {
                SmsManager sm = SmsManager.getDefault();
                sm.sendTextMessage(phoneNumber, null, sms, sentPI, null);
                if (debug) {
                    Log.d(TAG, "[sendSMS]send sms:" + phoneNumber + " text:" + sms);
                }
            } catch (Exception e) {
                if (debug) {
                    Log.e(TAG, "[sendSMS]Cannot send sms - Exception:" + e.toString());
                }

                // sending failed, so the send-result receiver is no longer needed
                if (smsReceiver != null) {
                    context.unregisterReceiver(smsReceiver);
                    smsReceiver = null;
                }
                if (callback != null) {
                    // Reported with 10002/20005 straight to the callback; no handler message is
                    // involved.
                    callback.onError(10002, 20005, null, null);
                }
            }
        } else {
            SmsUtils.sendSms(context, phoneNumber, sms, sentPI, options);
        }

    }
}
