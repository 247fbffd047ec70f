// Stand-in for the DLPay (掌灵云) SDK's DLPayManager: no DLPay service runs here; startDLPaysdk answers "-1"
// (支付未完成) unless a test set a result code with setNextResult, which answers the next payment only.
package com.mtdl.dlpaysdk.activity;

import android.app.Activity;

import com.mtdl.dlpaysdk.callback.DLCallBack;

public class DLPayManager {

    private static DLPayManager instance;
    private static String nextResultCode;

    private DLPayManager() {
    }

    public static void isDebugOn(boolean debug) {
    }

    public static synchronized DLPayManager getInstance(Activity activity, String appId) {
        if (instance == null) {
            instance = new DLPayManager();
        }
        return instance;
    }

    // for tests: the result code the next startDLPaysdk answers ("0" paid, "1" cancelled, "2" pending)
    public static synchronized void setNextResult(String resultCode) {
        nextResultCode = resultCode;
    }

    // the caller hands the result on to its own handler, so the callback is answered at once, on the caller's thread
    public void startDLPaysdk(String appkey, String subject, int amount, String body, String mchntOrderNo,
            String notifyUrl, String arg6, String arg7, String arg8, String payType, DLCallBack callBack) {
        String code;
        synchronized (DLPayManager.class) {
            code = nextResultCode;
            nextResultCode = null;
        }
        if (code == null) {
            callBack.dlPayResult("-1", "支付未完成");
        } else {
            callBack.dlPayResult(code, "");
        }
    }
}
